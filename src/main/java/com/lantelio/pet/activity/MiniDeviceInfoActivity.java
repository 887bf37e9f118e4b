package com.lantelio.pet.activity;

/**
 * The mini fountain's page.
 */
public class MiniDeviceInfoActivity extends DeviceInfoActivity {
}
