package com.lantelio.pet.activity;

/**
 * The socket mini UV fountain's filter and pump cleaning guide.
 */
public class SocMiniUvCleanRecordingActivity extends MiniUv58CleanRecordingActivity {
}
