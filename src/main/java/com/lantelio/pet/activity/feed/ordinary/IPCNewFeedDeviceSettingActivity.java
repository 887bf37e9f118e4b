package com.lantelio.pet.activity.feed.ordinary;

/**
 * The newer camera feeder's settings: the first commit's feeder settings, which read "isIpc".
 */
public class IPCNewFeedDeviceSettingActivity extends HagenIPCNewFeedDeviceSettingActivity {
}
