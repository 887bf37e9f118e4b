package com.lantelio.pet.view.grav;

import android.animation.ValueAnimator;

/**
 * Makes the animator that moves a particle inside a view of the given size.
 */
public interface GravAnimatorGenerator {
    ValueAnimator generateGravAnimator(Grav grav, int width, int height);
}
