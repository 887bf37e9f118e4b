package com.lantelio.pet.activity.feed.ordinary;

import android.content.Intent;
import android.view.View;

import com.lantelio.pet.R;
import com.lantelio.pet.activity.single_ipc.CameraAudio50SettingsActivity;
import com.lantelio.pet.activity.single_ipc.SingleIpcDeviceSettingActivity;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;

/**
 * The 50 camera feeder's settings: the single camera's settings screen, whose camera row opens
 * the 50's own camera settings, which read the device id from "devId".
 */
public class IPCFeedDevice50SettingActivity extends SingleIpcDeviceSettingActivity {

    @Override
    public void onClick(View v) {
        TuYaDeviceBean device = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        if (v.getId() != R.id.camera_settings_rl || device == null) {
            super.onClick(v);
            return;
        }
        Intent intent = new Intent(this, CameraAudio50SettingsActivity.class);
        intent.putExtra("devId", device.getDevId());
        startActivity(intent);
    }
}
