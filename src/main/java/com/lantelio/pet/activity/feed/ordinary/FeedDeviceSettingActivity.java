package com.lantelio.pet.activity.feed.ordinary;

/**
 * The feeder's settings: the first commit's feeder settings, which read "isIpc".
 */
public class FeedDeviceSettingActivity extends HagenIPCNewFeedDeviceSettingActivity {
}
