package com.lantelio.pet.activity;

/**
 * The UV58 fountain's settings.
 */
public class MiniUv58DeviceSettingActivity extends DeviceSettingActivity {
}
