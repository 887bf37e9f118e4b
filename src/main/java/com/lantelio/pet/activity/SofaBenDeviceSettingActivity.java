package com.lantelio.pet.activity;

/**
 * The sofa bed's settings.
 */
public class SofaBenDeviceSettingActivity extends DeviceSettingActivity {
}
