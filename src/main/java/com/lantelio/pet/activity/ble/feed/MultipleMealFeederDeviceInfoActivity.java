package com.lantelio.pet.activity.ble.feed;

import android.content.Intent;

import com.lantelio.pet.activity.DeviceInfoActivity;

/**
 * The multi-meal feeder's page.
 */
public class MultipleMealFeederDeviceInfoActivity extends DeviceInfoActivity {
    @Override
    protected String powerDp() {
        return "1";
    }

    @Override
    protected Intent settingIntent() {
        Intent intent = new Intent(this, MultipleMealFeederSettingActivity.class);
        intent.putExtra("is_can_not_share", true);
        return intent;
    }
}
