package com.lantelio.pet.activity.ble.feed;

/**
 * The multi-meal feeder's settings: the first commit holds them as the Hagen multi-meal feeder's.
 */
public class MultipleMealFeederSettingActivity extends HagenMultipleMealFeederSettingActivity {
}
