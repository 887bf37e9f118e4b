package com.lantelio.pet.view.grav;

import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Makes the particle for a point.
 */
public interface GravGenerator {
    Grav generate(PointF point, Paint paint);
}
