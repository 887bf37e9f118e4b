/*
 * Binds this device screen's banner, title, battery icon, low-power row, list and settings icon by
 * id in initWidget.
 */
package com.lantelio.pet.deletages.feed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class HagenMultipleMealFeederDeviceInfoDelegate extends AppDelegate {
    public RelativeLayout mBannerRl;
    public TextView mTitleCenterTv;
    /**
     * The battery is shown by an ImageView here, not by the BatteryView that
     * DoubleMealFeederDeviceInfoDelegate uses.
     */
    public ImageView mBatteryIv;
    public RelativeLayout mLowPowerRl;
    /**
     * Shows rows only once a LayoutManager and an adapter are set.
     */
    public RecyclerView mRecycleView;
    public ImageView mSetIv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_hagen_multiple_meal_feeder_device_info;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mBannerRl = get(R.id.banner_rl);
        mTitleCenterTv = get(R.id.title_center_tv);
        mBatteryIv = get(R.id.battery_iv);
        mLowPowerRl = get(R.id.low_power_rl);
        mRecycleView = get(R.id.recycle_view);
        mSetIv = get(R.id.set_iv);
    }
}
