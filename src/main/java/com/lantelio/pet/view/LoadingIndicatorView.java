package com.lantelio.pet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A busy indicator that shows while the screen waits for the device.
 */
public class LoadingIndicatorView extends ProgressBar {
    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The indicator's style by name; this view draws every style as a spinner. */
    public void setIndicator(String indicator) {
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
