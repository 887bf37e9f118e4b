/*
 * Shows the same playback in landscape.
 */
package com.lantelio.pet.activity.single_ipc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Plays an SD-card recording across the screen.
 */
public class FullScreenHistoryPlaybackActivity extends HistoryPlaybackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the screen is built already turned.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }
}
