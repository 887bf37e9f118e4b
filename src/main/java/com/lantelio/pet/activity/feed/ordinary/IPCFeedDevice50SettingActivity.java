package com.lantelio.pet.activity.feed.ordinary;

import com.lantelio.pet.activity.DeviceSettingActivity;

/**
 * The 50 camera feeder's settings.
 */
public class IPCFeedDevice50SettingActivity extends DeviceSettingActivity {
}
