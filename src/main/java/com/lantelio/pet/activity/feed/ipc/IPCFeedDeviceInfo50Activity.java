package com.lantelio.pet.activity.feed.ipc;

import android.content.Intent;

import com.lantelio.pet.activity.DeviceInfoActivity;
import com.lantelio.pet.activity.feed.ordinary.IPCFeedDevice50SettingActivity;

/**
 * The 50 camera feeder's page.
 */
public class IPCFeedDeviceInfo50Activity extends DeviceInfoActivity {
    @Override
    protected Intent settingIntent() {
        Intent intent = new Intent(this, IPCFeedDevice50SettingActivity.class);
        return intent;
    }
}
