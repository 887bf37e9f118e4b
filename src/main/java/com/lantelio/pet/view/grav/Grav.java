/*
 * Holds one particle with a fixed x and a changeable y and radius, and draws it as a filled
 * anti-aliased circle with its own Paint.
 */
package com.lantelio.pet.view.grav;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One particle: a small circle at its position, with its radius, colour and alpha.
 */
public class Grav {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float x;
    private float y;
    private float radius;

    public Grav(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Paint.setColor also replaces the alpha with the colour's own, so the current alpha is saved
     * and restored and a fade set through setAlpha survives a colour change.
     */
    public void setColor(int color) {
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void draw(Canvas canvas) {
        canvas.drawCircle(x, y, radius, paint);
    }
}
