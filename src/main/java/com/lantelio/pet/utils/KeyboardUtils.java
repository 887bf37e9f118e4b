/*
 * Meant to be called from an activity's touch dispatch; it hides the soft keyboard when a tap
 * lands away from the focused text field.
 */
package com.lantelio.pet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    /**
     * A touch outside the focused text field hides the soft keyboard.
     */
    public static void clickBlankArea2HideSoftInput0(Activity activity, MotionEvent event) {
        View focus = activity.getCurrentFocus();
        // Only the down event is checked, so a tap acts once; nothing happens unless the focused
        // view is an EditText.
        if (event.getAction() != MotionEvent.ACTION_DOWN || !(focus instanceof EditText)) {
            return;
        }
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        // Raw coordinates are measured on the screen, as the global visible rect is, so the two
        // can be compared directly.
        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            // Clearing focus leaves no text field focused after the keyboard hides.
            focus.clearFocus();
        }
    }
}
