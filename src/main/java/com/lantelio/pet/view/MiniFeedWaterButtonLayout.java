package com.lantelio.pet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hold-to-talk button of the mini camera feeder.
 */
public class MiniFeedWaterButtonLayout extends WaterButtonLayout1 {
    public MiniFeedWaterButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
