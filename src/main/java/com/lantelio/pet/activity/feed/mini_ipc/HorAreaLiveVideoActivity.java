package com.lantelio.pet.activity.feed.mini_ipc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * The motion zone over the camera's live picture, across the screen.
 */
public class HorAreaLiveVideoActivity extends AreaLiveVideoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }
}
