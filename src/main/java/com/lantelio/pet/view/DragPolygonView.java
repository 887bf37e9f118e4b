/*
 * Draws a rectangle over the view and lets a finger drag it. The rectangle is stored as fractions
 * of the view's size (0 to 1), so it keeps its place when the view is resized. Each move shifts it
 * by the finger's delta and is clamped so it stays inside the view. getArea and setArea turn the
 * rectangle into and from a percent string.
 */
package com.lantelio.pet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * The motion zone drawn over the live picture; a finger drags it about.
 */
public class DragPolygonView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The zone in view fractions; it starts as the middle quarter of the area. Dragging never
     * changes its size; only setArea does.
     */
    private final RectF mArea = new RectF(0.25f, 0.25f, 0.75f, 0.75f);

    public DragPolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(0xFF1F6FB2);
    }

    /**
     * The previous touch position in pixels. The first event of a gesture only records it, so the
     * drag starts from where the finger lands.
     */
    private float mLastX;
    private float mLastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && getWidth() > 0) {
            // Turns the pixel delta into a fraction and clamps it so the zone cannot leave the
            // view. At width 400 with left .25 and right .75, a 200-pixel move right asks for .5
            // but gets .25, so the zone ends at 1.0.
            float dx = Math.max(-mArea.left, Math.min(1 - mArea.right, (event.getX() - mLastX) / getWidth()));
            float dy = Math.max(-mArea.top, Math.min(1 - mArea.bottom, (event.getY() - mLastY) / getHeight()));
            mArea.offset(dx, dy);
            invalidate();
        }
        mLastX = event.getX();
        mLastY = event.getY();
        // Claims every event so the move events of the gesture keep arriving here.
        return true;
    }

    /** The zone as "x,y,width,height" in percent of the picture. */
    public String getArea() {
        // Rounds to whole percent. The default zone gives "25,25,50,50".
        return String.format(Locale.ENGLISH, "%d,%d,%d,%d", Math.round(mArea.left * 100), Math.round(mArea.top * 100),
                Math.round(mArea.width() * 100), Math.round(mArea.height() * 100));
    }

    /** Places the zone that getArea gave, "x,y,width,height" in percent. */
    public void setArea(String area) {
        // Expects four comma-separated numbers. Too few throws ArrayIndexOutOfBoundsException and
        // a non-number throws NumberFormatException. Values are taken as given, without clamping.
        String[] parts = area.split(",");
        float left = Float.parseFloat(parts[0]) / 100;
        float top = Float.parseFloat(parts[1]) / 100;
        mArea.set(left, top, left + Float.parseFloat(parts[2]) / 100, top + Float.parseFloat(parts[3]) / 100);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scales the fractions back to pixels for the current size.
        canvas.drawRect(mArea.left * getWidth(), mArea.top * getHeight(), mArea.right * getWidth(),
                mArea.bottom * getHeight(), mPaint);
    }
}
