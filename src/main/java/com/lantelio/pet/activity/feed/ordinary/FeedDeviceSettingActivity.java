package com.lantelio.pet.activity.feed.ordinary;

import com.lantelio.pet.activity.DeviceSettingActivity;

/**
 * The feeder's settings.
 */
public class FeedDeviceSettingActivity extends DeviceSettingActivity {
}
