package com.lantelio.pet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hold-to-talk button of the camera feeder screens.
 */
public class WaterButtonLayout extends WaterButtonLayout1 {
    public WaterButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
