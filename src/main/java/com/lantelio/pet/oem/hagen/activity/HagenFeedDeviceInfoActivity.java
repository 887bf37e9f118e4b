package com.lantelio.pet.oem.hagen.activity;

import com.lantelio.pet.activity.feed.mini.MiniFeedDeviceInfoActivity;

/**
 * The mini feeder's page in the Hagen build.
 */
public class HagenFeedDeviceInfoActivity extends MiniFeedDeviceInfoActivity {
}
