/*
 * Sets an activity's status bar colour from a colour resource and switches the status bar icons
 * between dark and light.
 */
package com.lantelio.pet.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarUtil {
    /**
     * Colours the status bar, with dark icons on a light colour.
     */
    public static void setStatusBarMode(Activity activity, boolean darkText, int colorRes) {
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds,
        // so the flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit is changed; the other flags already set stay, such as the
        // layout flags from ImmersionTools.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
