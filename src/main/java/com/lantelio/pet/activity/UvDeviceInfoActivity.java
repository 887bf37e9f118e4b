package com.lantelio.pet.activity;

/**
 * The UV lamp's page.
 */
public class UvDeviceInfoActivity extends DeviceInfoActivity {
}
