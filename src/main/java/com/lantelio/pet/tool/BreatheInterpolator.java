package com.lantelio.pet.tool;

import android.animation.TimeInterpolator;

/**
 * Breathing: rises and falls once over the animation, slow at both ends.
 */
public class BreatheInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) ((1 - Math.cos(2 * Math.PI * input)) / 2);
    }
}
