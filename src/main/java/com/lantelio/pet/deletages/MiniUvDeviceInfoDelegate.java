/*
 * Binds this device info screen's views to public fields, filled by id in initWidget after the
 * base setup; all are null before that. Its fields and ids are the same as
 * MiniUv58DeviceInfoDelegate's minus mDeviceUvStatusIv, and it loads activity_mini_uv_device_info
 * instead.
 */
package com.lantelio.pet.deletages;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class MiniUvDeviceInfoDelegate extends AppDelegate {
    public TextView mTitleCenter;
    public TextView mWorkTv;
    public TextView mWorkStatusTv;
    public TextView mConsumablesRemainingTv;
    public TextView mEffluentTv;
    public TextView mModeTv;
    public TextView mGeyserTv;
    public TextView mConsumablesPercentageTv;
    public TextView mWaterPumpTimeTv;
    public CountdownView mCvCountdownView;
    public ImageView mDeviceRedLedStatusIv;
    public ImageView mDeviceWifiLedStatusIv;
    public ImageView mDeviceIv;
    public TextView mImmediatelySterilizationTv;
    public ImageView mSetIv;
    public ImageView mEffluentIv;
    public ImageView mModeIv;
    public ImageView mGeyserIv;
    public LinearLayout mUvCountdownLl;
    public TextView mWaterPumpCleaningTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_mini_uv_device_info;
    }

    @Override
    public void initWidget() {
        // The base initWidget runs first so its setup comes before every lookup below.
        super.initWidget();
        // get is generic; the returned view is cast to the field's type at this assignment, so a
        // layout view of another class fails here with ClassCastException.
        mTitleCenter = get(R.id.title_center);
        mWorkTv = get(R.id.work_tv);
        mWorkStatusTv = get(R.id.work_status_tv);
        mConsumablesRemainingTv = get(R.id.consumables_remaining_tv);
        mEffluentTv = get(R.id.effluent_tv);
        mModeTv = get(R.id.mode_tv);
        mGeyserTv = get(R.id.geyser_tv);
        mConsumablesPercentageTv = get(R.id.consumables_percentage_tv);
        mWaterPumpTimeTv = get(R.id.water_pump_time_tv);
        mCvCountdownView = get(R.id.cv_countdown_view);
        mDeviceRedLedStatusIv = get(R.id.device_red_led_status_iv);
        mDeviceWifiLedStatusIv = get(R.id.device_wifi_led_status_iv);
        mDeviceIv = get(R.id.device_iv);
        mImmediatelySterilizationTv = get(R.id.immediately_sterilization_tv);
        mSetIv = get(R.id.set_iv);
        mEffluentIv = get(R.id.effluent_iv);
        mModeIv = get(R.id.mode_iv);
        mGeyserIv = get(R.id.geyser_iv);
        mUvCountdownLl = get(R.id.uv_countdown_ll);
        mWaterPumpCleaningTv = get(R.id.water_pump_cleaning_tv);
    }
}
