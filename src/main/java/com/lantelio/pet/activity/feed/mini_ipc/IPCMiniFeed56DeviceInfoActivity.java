/*
 * Supplies the settings target and one extra entry for the 56 camera feeder's device page.
 */
package com.lantelio.pet.activity.feed.mini_ipc;

import android.content.Intent;

import com.lantelio.pet.R;
import com.lantelio.pet.activity.DeviceInfoActivity;
import com.lantelio.pet.activity.feed.ipc.IPCLiveVideo56Activity;
import com.lantelio.pet.activity.feed.ordinary.IPCFeedDevice56SettingActivity;

/**
 * The 56 camera feeder's page, with its live video.
 */
public class IPCMiniFeed56DeviceInfoActivity extends DeviceInfoActivity {
    @Override
    protected Intent settingIntent() {
        Intent intent = new Intent(this, IPCFeedDevice56SettingActivity.class);
        // Marks the settings screen as opened for a camera model.
        intent.putExtra("isIpc", true);
        return intent;
    }

    @Override
    protected void addEntries() {
        // The live-video entry passes mInfo on as "deviceInfo".
        addEntry(R.string.live_video, new Intent(this, IPCLiveVideo56Activity.class).putExtra("deviceInfo", mInfo));
    }
}
