package com.lantelio.pet.activity.ble.feed;

/**
 * The multi-meal feeder's page: the first commit holds it as the Hagen multi-meal feeder's page.
 */
public class MultipleMealFeederDeviceInfoActivity extends HagenMultipleMealFeederDeviceInfoActivity {
}
