/*
 * Specializes the device page for the camera feeder. Settings open the feeder settings screen with
 * isIpc set, and a live video entry opens LiveVideoActivity.
 */
package com.lantelio.pet.activity.feed.ipc;

import android.content.Intent;

import com.lantelio.pet.R;
import com.lantelio.pet.activity.DeviceInfoActivity;
import com.lantelio.pet.activity.feed.ordinary.FeedDeviceSettingActivity;

/**
 * The camera feeder's page, with its live video.
 */
public class IPCFeedDeviceInfoActivity extends DeviceInfoActivity {
    @Override
    protected Intent settingIntent() {
        Intent intent = new Intent(this, FeedDeviceSettingActivity.class);
        intent.putExtra("isIpc", true);
        return intent;
    }

    @Override
    protected void addEntries() {
        // The device's one id is passed as both ipcDevId and feedDevId.
        addEntry(R.string.live_video, new Intent(this, LiveVideoActivity.class).putExtra("ipcDevId", mInfo.getDevId())
                .putExtra("feedDevId", mInfo.getDevId()).putExtra("devName", mInfo.getName()));
    }
}
