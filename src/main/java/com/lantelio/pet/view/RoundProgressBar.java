/*
 * Draws a grey track ring, then a coloured arc over it whose sweep follows the progress, then a
 * centred text. The text is the state string if one is set and the percentage otherwise. Stroke
 * width, radius and text size are all derived from the smaller side on each draw, so the ring
 * scales with the view. Every setter stores its value and requests a redraw.
 */
package com.lantelio.pet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the progress (0-100), with the progress or a state text in its middle.
 */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    /**
     * When non-null this replaces the percentage text. Set it to null to show the percentage
     * again.
     */
    private String mCurrentState;
    /**
     * The track colour has no setter and stays light grey.
     */
    private int mCricleColor = Color.LTGRAY;
    private int mCricleProgressColor = 0xFF1F6FB2;
    private int mTextColor = 0xFF333333;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumWidth(200);
        setMinimumHeight(200);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100 so the arc never exceeds a full turn.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCurrentState(String state) {
        mCurrentState = state;
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        mCricleProgressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        // Takes a whole stroke off the half side. Since a stroke is centred on its path, this
        // leaves half a stroke of margin. At 240 pixels the stroke is 20, the radius 100 and the
        // outer edge 110.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mCricleColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(mCricleProgressColor);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90 degrees, which is 12 o'clock, and sweeps clockwise. A progress of 25 gives
        // a 90-degree arc.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTextColor);
        // The text size is a third of the radius, so it shrinks with the view.
        mPaint.setTextSize(radius / 3);
        mPaint.setTextAlign(Paint.Align.CENTER);
        String text = mCurrentState != null ? mCurrentState : mProgress + "%";
        // drawText places the baseline at y, so this lowers it by a third of the text size to
        // bring the text close to vertical centre.
        canvas.drawText(text, cx, cy + mPaint.getTextSize() / 3, mPaint);
    }
}
