package com.lantelio.pet.activity;

/**
 * The socket mini UV fountain's settings.
 */
public class SocMiniUvDeviceSettingActivity extends DeviceSettingActivity {
}
