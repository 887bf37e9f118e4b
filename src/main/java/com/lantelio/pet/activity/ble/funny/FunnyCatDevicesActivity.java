/*
 * Specializes the generic device page: the power dp is "1", and settings open the shared BLE
 * settings screen with the is_can_not_share flag set.
 */
package com.lantelio.pet.activity.ble.funny;

import android.content.Intent;

import com.lantelio.pet.activity.BleTuyaDeviceSettingActivity;
import com.lantelio.pet.activity.DeviceInfoActivity;

/**
 * The Smart Dot toy's page.
 */
public class FunnyCatDevicesActivity extends DeviceInfoActivity {
    @Override
    protected String powerDp() {
        return "1";
    }

    @Override
    protected Intent settingIntent() {
        Intent intent = new Intent(this, BleTuyaDeviceSettingActivity.class);
        intent.putExtra("is_can_not_share", true);
        return intent;
    }
}
