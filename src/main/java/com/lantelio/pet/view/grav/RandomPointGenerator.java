/*
 * Returns count points spread uniformly over [0, width) by [0, height), all drawn from one Random
 * kept per generator; a count of zero or less gives an empty list.
 */
package com.lantelio.pet.view.grav;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Places particles at random points of the view.
 */
public class RandomPointGenerator implements PointGenerator {
    private final Random random = new Random();

    @Override
    public List<PointF> generatePoints(int count, int width, int height) {
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            points.add(new PointF(random.nextFloat() * width, random.nextFloat() * height));
        }
        return points;
    }
}
