package com.lantelio.pet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hold-to-talk button of the Hagen camera feeder.
 */
public class HagenMiniIpcWaterButtonLayout extends WaterButtonLayout1 {
    public HagenMiniIpcWaterButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
