package com.lantelio.pet.activity.feed.mini;

/**
 * The Wi-Fi feeder's page.
 */
public class BleWifiFeedDeviceInfoActivity extends MiniFeedDeviceInfoActivity {
}
