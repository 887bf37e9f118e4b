package com.lantelio.pet.activity.feed.ipc;

/**
 * The camera feeder's SD-card recordings.
 */
public class HagenCameraPlaybackActivity extends HagenSingeIPCCameraPlaybackActivity {
}
