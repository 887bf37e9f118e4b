/*
 * Makes an activity draw its content beneath a see-through status bar.
 */
package com.lantelio.pet.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Lays a screen under a transparent status bar.
 */
public class ImmersionTools {
    public void setImmersion(Activity activity) {
        // Content now starts under the status bar, and LAYOUT_STABLE keeps the insets fixed as the
        // system bars show or hide.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
