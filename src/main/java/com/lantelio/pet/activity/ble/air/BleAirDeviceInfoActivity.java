/*
 * Specializes the generic device page: the power dp is "1", and settings open the shared BLE
 * settings screen with the is_can_not_share flag set.
 */
package com.lantelio.pet.activity.ble.air;

import android.content.Intent;

import com.lantelio.pet.activity.BleTuyaDeviceSettingActivity;
import com.lantelio.pet.activity.DeviceInfoActivity;

/**
 * The BLE air purifier's page.
 */
public class BleAirDeviceInfoActivity extends DeviceInfoActivity {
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
