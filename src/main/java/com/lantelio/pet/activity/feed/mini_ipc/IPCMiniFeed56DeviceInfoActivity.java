package com.lantelio.pet.activity.feed.mini_ipc;

import android.content.Intent;

import com.lantelio.pet.activity.DeviceInfoActivity;
import com.lantelio.pet.activity.feed.ordinary.IPCFeedDevice56SettingActivity;

/**
 * The 56 camera feeder's page.
 */
public class IPCMiniFeed56DeviceInfoActivity extends DeviceInfoActivity {
    @Override
    protected Intent settingIntent() {
        Intent intent = new Intent(this, IPCFeedDevice56SettingActivity.class);
        intent.putExtra("isIpc", true);
        return intent;
    }
}
