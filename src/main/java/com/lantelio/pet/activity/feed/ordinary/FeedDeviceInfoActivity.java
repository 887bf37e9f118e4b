/*
 * Picks the settings screen for the feeder's device page and passes on any linked camera.
 */
package com.lantelio.pet.activity.feed.ordinary;

import android.content.Intent;
import android.text.TextUtils;

import com.lantelio.pet.activity.DeviceInfoActivity;
import com.lantelio.pet.utils.StaticUtils;

/**
 * The feeder's page.
 */
public class FeedDeviceInfoActivity extends DeviceInfoActivity {
    @Override
    protected Intent settingIntent() {
        Intent intent = new Intent(this, FeedDeviceSettingActivity.class);
        // With no linked camera id the settings intent carries no extras, so "isBind" is absent
        // rather than false.
        if (!TextUtils.isEmpty(mInfo.getLinkIPCdevId())) {
            intent.putExtra("isBind", true);
            intent.putExtra("ipcDivId", mInfo.getLinkIPCdevId());
            intent.putExtra("ipcName", StaticUtils.getTuyaName(mInfo.getLinkIPCdevId()));
        }
        return intent;
    }
}
