/*
 * Clips the normal image drawing to the largest circle centred in the view, so the picture shows
 * round. The clip path is rebuilt on every draw, so size changes are picked up.
 */
package com.lantelio.pet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cut to a circle.
 */
public class CircularImageView extends AppCompatImageView {
    private final Path mPath = new Path();

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // Uses half the smaller side as the radius, so a non-square view still gets a full circle
        // touching its shorter edges.
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The save and restore pair keeps the clip from affecting anything drawn after this view's
        // content.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
