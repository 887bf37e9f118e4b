package com.lantelio.pet.activity;

/**
 * The BLE devices' settings.
 */
public class BleTuyaDeviceSettingActivity extends DeviceSettingActivity {
}
