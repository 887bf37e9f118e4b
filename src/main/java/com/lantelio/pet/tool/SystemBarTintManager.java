/*
 * Sets the status bar colour of the given activity's window.
 */
package com.lantelio.pet.tool;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity.
 */
public class SystemBarTintManager {
    private final Activity mActivity;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintColor(int color) {
        // The window must not be translucent and must draw system bar backgrounds, or
        // setStatusBarColor has no effect.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mActivity.getWindow().setStatusBarColor(color);
    }
}
