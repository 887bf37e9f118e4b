package com.lantelio.pet.activity.ble.feed;

import com.lantelio.pet.activity.DeviceSettingActivity;

/**
 * The multi-meal feeder's settings.
 */
public class MultipleMealFeederSettingActivity extends DeviceSettingActivity {
}
