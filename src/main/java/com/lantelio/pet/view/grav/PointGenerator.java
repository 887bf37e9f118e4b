package com.lantelio.pet.view.grav;

import android.graphics.PointF;

import java.util.List;

/**
 * Places count particles in a view of the given size.
 */
public interface PointGenerator {
    List<PointF> generatePoints(int count, int width, int height);
}
