package com.lantelio.pet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hold-to-talk button of the 56 camera feeder.
 */
public class WaterButton56Layout extends WaterButtonLayout1 {
    public WaterButton56Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
