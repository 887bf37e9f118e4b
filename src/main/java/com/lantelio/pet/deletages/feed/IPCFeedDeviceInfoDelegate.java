/*
 * Binds the views of the layout named in getRootLayoutId into public fields: a CalendarView, a
 * ViewPager, a LoadingIndicatorView, text labels, an ImageView and tappable views. Code outside
 * reads these fields directly, so each one stays null until initWidget has run.
 */
package com.lantelio.pet.deletages.feed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.LoadingIndicatorView;
import test.wangkai.week.CalendarView;

public class IPCFeedDeviceInfoDelegate extends AppDelegate {
    public CalendarView mWeekCaledar;
    public View mOpenVideo;
    public Button mOutFoodBtn;
    public TextView mNameTv;
    public ViewPager mContentVp;
    public TextView mErrorTv;
    public LoadingIndicatorView mAvi;
    public ImageView mSetIv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_ipcfeed_device_info;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Each get result is assigned to a differently typed field with no cast, so the cast
        // happens at the assignment: an id bound to another view class throws ClassCastException
        // right here.
        mWeekCaledar = get(R.id.week_caledar);
        mOpenVideo = get(R.id.open_video);
        mOutFoodBtn = get(R.id.out_food_btn);
        mNameTv = get(R.id.name_tv);
        mContentVp = get(R.id.content_vp);
        mErrorTv = get(R.id.error_tv);
        mAvi = get(R.id.avi);
        mSetIv = get(R.id.set_iv);
    }
}
