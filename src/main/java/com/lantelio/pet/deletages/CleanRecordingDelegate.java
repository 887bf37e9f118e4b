/*
 * Names the clean-recording layout and, after the base setup in initWidget, finds by id its title,
 * confirm text, clean-long text and view pager. Each field is null before that.
 */
package com.lantelio.pet.deletages;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class CleanRecordingDelegate extends AppDelegate {
    public TextView mTitleCenterTv;
    public TextView mConfirm;
    public TextView mCleanLongTv;
    public ViewPager mViewpager;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_clean_recording;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleCenterTv = get(R.id.title_center_tv);
        mConfirm = get(R.id.confirm);
        mCleanLongTv = get(R.id.clean_long_tv);
        mViewpager = get(R.id.viewpager);
    }
}
