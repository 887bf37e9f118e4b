/*
 * Specializes the device page for the mini feeder; its settings intent carries the linked camera's
 * id and name when one is linked.
 */
package com.lantelio.pet.activity.feed.mini;

import android.content.Intent;
import android.text.TextUtils;

import com.lantelio.pet.activity.DeviceInfoActivity;
import com.lantelio.pet.utils.StaticUtils;

/**
 * The mini feeder's page.
 */
public class MiniFeedDeviceInfoActivity extends DeviceInfoActivity {
    @Override
    protected Intent settingIntent() {
        Intent intent = new Intent(this, MiniFeedDeviceSettingActivity.class);
        // Without a linked camera none of the three extras is added, so isBind is absent rather
        // than false.
        if (!TextUtils.isEmpty(mInfo.getLinkIPCdevId())) {
            intent.putExtra("isBind", true);
            intent.putExtra("ipcDivId", mInfo.getLinkIPCdevId());
            intent.putExtra("ipcName", StaticUtils.getTuyaName(mInfo.getLinkIPCdevId()));
        }
        return intent;
    }
}
