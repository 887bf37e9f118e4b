/*
 * Binds a camera settings screen that has only switches and labels: switches for status light,
 * screen flip, time watermark, flow protection and floating frame, and labels for night vision and
 * frequency. Unlike CameraAudioSettingsDelegate, it keeps no row containers.
 */
package com.lantelio.pet.deletages.single_ipc;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class CameraSettingsDelegate extends AppDelegate {
    public SwitchCompat mStatusLightSwitch;
    public SwitchCompat mScreenFlipSwitch;
    public SwitchCompat mTimeWatermarkSwitch;
    public TextView mNightVisionTv;
    public SwitchCompat mFlowProtectionSwitch;
    public TextView mHzFrequencyTv;
    public SwitchCompat mFloatingFrameSwitch;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_camera_settings;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mStatusLightSwitch = get(R.id.status_light_switch);
        mScreenFlipSwitch = get(R.id.screen_flip_switch);
        mTimeWatermarkSwitch = get(R.id.time_watermark_switch);
        mNightVisionTv = get(R.id.night_vision_tv);
        mFlowProtectionSwitch = get(R.id.flow_protection_switch);
        mHzFrequencyTv = get(R.id.hz_frequency_tv);
        // mFloatingFrameSwitch is the only view here with no counterpart in
        // CameraAudioSettingsDelegate.
        mFloatingFrameSwitch = get(R.id.floating_frame_switch);
    }
}
