/*
 * Specializes the device page for the 50 camera feeder. Settings open its own settings screen, and
 * one extra entry opens its live video, passing the whole info object plus its id and name.
 */
package com.lantelio.pet.activity.feed.ipc;

import android.content.Intent;

import com.lantelio.pet.R;
import com.lantelio.pet.activity.DeviceInfoActivity;
import com.lantelio.pet.activity.feed.ordinary.IPCFeedDevice50SettingActivity;
import com.lantelio.pet.activity.single_ipc.LiveVideo50DeviceActivity;

/**
 * The 50 camera feeder's page, with its live video.
 */
public class IPCFeedDeviceInfo50Activity extends DeviceInfoActivity {
    @Override
    protected Intent settingIntent() {
        Intent intent = new Intent(this, IPCFeedDevice50SettingActivity.class);
        return intent;
    }

    @Override
    protected void addEntries() {
        addEntry(R.string.live_video, new Intent(this, LiveVideo50DeviceActivity.class).putExtra("deviceInfo", mInfo)
                .putExtra("devId", mInfo.getDevId()).putExtra("devName", mInfo.getName()));
    }
}
