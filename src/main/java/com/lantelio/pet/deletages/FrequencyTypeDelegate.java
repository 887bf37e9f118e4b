/*
 * Names the frequency layout and, in initWidget, finds by id the HZ50 and HZ60 images and the
 * centre and right title texts. Each field is null until then.
 */
package com.lantelio.pet.deletages;

import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class FrequencyTypeDelegate extends AppDelegate {
    public ImageView mHZ50Iv;
    public ImageView mHZ60Iv;
    public TextView mTitleCenter;
    public TextView mTitleRight;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_frequency_type;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mHZ50Iv = get(R.id.hz50_iv);
        mHZ60Iv = get(R.id.hz60_iv);
        mTitleCenter = get(R.id.title_center);
        mTitleRight = get(R.id.title_right_tv);
    }
}
