/*
 * Binds the views of a camera settings screen that keeps a container view next to most of its
 * controls: rows for status light, screen flip, flow protection, time watermark and intercom,
 * together with their switches or labels, plus night vision and frequency labels and a restart
 * control. Because rows and switches are separate fields, a row and the switch inside it can be
 * handled apart. Every field stays null until initWidget runs.
 */
package com.lantelio.pet.deletages.single_ipc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class CameraAudioSettingsDelegate extends AppDelegate {
    public RelativeLayout mStatusLightRl;
    public LinearLayout mScreenFlipLl;
    public RelativeLayout mFlowProtectionRl;
    public View mRestartDevice;
    public RelativeLayout mTimeWatermarkRl;
    public TextView mIntercomSettingTv;
    public SwitchCompat mStatusLightSwitch;
    public SwitchCompat mScreenFlipSwitch;
    public SwitchCompat mTimeWatermarkSwitch;
    public TextView mNightVisionTv;
    public SwitchCompat mFlowProtectionSwitch;
    public TextView mHzFrequencyTv;
    public RelativeLayout mIntercomSettingRl;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_camera_audio_settings;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mStatusLightRl = get(R.id.status_light_rl);
        // mScreenFlipLl is a LinearLayout, while the other containers are RelativeLayouts. The
        // field type must match the view class in the layout, or this assignment throws
        // ClassCastException.
        mScreenFlipLl = get(R.id.screen_flip_ll);
        mFlowProtectionRl = get(R.id.flow_protection_rl);
        mRestartDevice = get(R.id.restart_device);
        mTimeWatermarkRl = get(R.id.time_watermark_rl);
        mIntercomSettingTv = get(R.id.intercom_setting_tv);
        mStatusLightSwitch = get(R.id.status_light_switch);
        mScreenFlipSwitch = get(R.id.screen_flip_switch);
        mTimeWatermarkSwitch = get(R.id.time_watermark_switch);
        mNightVisionTv = get(R.id.night_vision_tv);
        mFlowProtectionSwitch = get(R.id.flow_protection_switch);
        mHzFrequencyTv = get(R.id.hz_frequency_tv);
        mIntercomSettingRl = get(R.id.intercom_setting_rl);
    }
}
