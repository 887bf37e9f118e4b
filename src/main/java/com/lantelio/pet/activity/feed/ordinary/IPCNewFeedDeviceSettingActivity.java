package com.lantelio.pet.activity.feed.ordinary;

import com.lantelio.pet.activity.DeviceSettingActivity;

/**
 * The newer camera feeder's settings.
 */
public class IPCNewFeedDeviceSettingActivity extends DeviceSettingActivity {
}
