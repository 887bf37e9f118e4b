/*
 * Binds this device screen's banner area, week calendar, content pager, device image, error text,
 * loading indicator and settings icon by id in initWidget.
 */
package com.lantelio.pet.deletages.feed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.LoadingIndicatorView;
import test.wangkai.week.CalendarView;

public class HagenIPCFeedDeviceInfoDelegate extends AppDelegate {
    public RelativeLayout mBannerRl;
    public CalendarView mWeekCaledar;
    public TextView mTitleCenterTv;
    /**
     * A ViewPager shows pages only after an adapter has been set on it.
     */
    public ViewPager mContentVp;
    public ImageView mDeviceIv;
    public TextView mErrorTv;
    /**
     * Typed as the app's LoadingIndicatorView, unlike the plain View used for the loading
     * indicator on the live-video screens.
     */
    public LoadingIndicatorView mAvi;
    public ImageView mSetIv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_hagen_ipcfeed_device_info;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mBannerRl = get(R.id.banner_rl);
        mWeekCaledar = get(R.id.week_caledar);
        mTitleCenterTv = get(R.id.title_center_tv);
        mContentVp = get(R.id.content_vp);
        mDeviceIv = get(R.id.device_iv);
        mErrorTv = get(R.id.error_tv);
        mAvi = get(R.id.avi);
        mSetIv = get(R.id.set_iv);
    }
}
