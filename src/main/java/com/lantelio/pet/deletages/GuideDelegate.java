/*
 * Names the guide layout and finds its ConvenientBanner by id in initWidget; mBanner is null until
 * then.
 */
package com.lantelio.pet.deletages;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class GuideDelegate extends AppDelegate {
    public ConvenientBanner mBanner;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mBanner = get(R.id.banner);
    }
}
