package com.lantelio.pet.activity.feed.ipc;

import android.content.Intent;

import com.lantelio.pet.activity.DeviceInfoActivity;
import com.lantelio.pet.activity.feed.ordinary.FeedDeviceSettingActivity;

/**
 * The camera feeder's page.
 */
public class IPCFeedDeviceInfoActivity extends DeviceInfoActivity {
    @Override
    protected Intent settingIntent() {
        Intent intent = new Intent(this, FeedDeviceSettingActivity.class);
        intent.putExtra("isIpc", true);
        return intent;
    }
}
