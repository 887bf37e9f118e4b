package com.lantelio.pet.activity.feed.ordinary;

import com.lantelio.pet.activity.single_ipc.SingleIpcDeviceSettingActivity;

/**
 * The 50 camera feeder's settings: the single camera's settings screen.
 */
public class IPCFeedDevice50SettingActivity extends SingleIpcDeviceSettingActivity {
}
