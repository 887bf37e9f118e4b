/*
 * Animates three expanding rings from the centre while start is in effect. A ValueAnimator runs a
 * phase from 0 to 1 every two seconds, repeating. Each update stores the phase and redraws, and
 * onDraw spaces the three rings a third of a cycle apart and fades each one as it grows.
 */
package com.lantelio.pet.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The searching animation: rings that grow from the middle while a scan runs.
 */
public class RadarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Produces the phase from 0 to 1 that drives each cycle.
     */
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 1);
    private float mPhase;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(0xFF1F6FB2);
        mAnimator.setDuration(2000);
        // Repeats until stop cancels it.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
        setMinimumHeight(200);
    }

    public void start() {
        mAnimator.start();
    }

    public void stop() {
        // Cancelling leaves the rings frozen at the last phase rather than clearing them.
        mAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            // The thirds offset keeps the rings evenly spaced. At phase .5 the rings sit at .5,
            // .833 and .167 of the maximum radius.
            float radius = max * ((mPhase + i / 3f) % 1f);
            // Opacity falls as a ring grows. At half the maximum radius it is about 127, and at
            // the edge it is near 0.
            mPaint.setAlpha((int) (255 * (1 - radius / max)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
    }
}
