/*
 * Draws a battery icon in three parts: a grey outline, a small terminal cap on the right, and an
 * inner bar whose length follows the charge set through setPower. Each setPower call clamps the
 * value and asks for a redraw.
 */
package com.lantelio.pet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the charge (0-100), red when low.
 */
public class BatteryView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPower;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumWidth(60);
        setMinimumHeight(28);
    }

    public void setPower(int power) {
        // Clamps to 0..100, so 150 draws full and -5 draws empty.
        mPower = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cap takes a twelfth of the width and the body the rest. At width 60 the cap is 5 and
        // the body 55.
        float cap = getWidth() / 12f;
        float body = getWidth() - cap;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(0xFF424242);
        // Inset by 2 so the 3-pixel stroke stays inside the view bounds.
        canvas.drawRect(2, 2, body - 2, getHeight() - 2, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // The cap covers the middle third of the height, still in the outline grey.
        canvas.drawRect(body, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, mPaint);
        // At 20 or below the bar is red, and above it green.
        mPaint.setColor(mPower <= 20 ? 0xFFE53935 : 0xFF2E7D32);
        // The bar sits 5 pixels inside the outline and scales with the charge. At width 60 and
        // power 50 it runs from 5 to 5 + 45 × 0.5 = 27.5.
        canvas.drawRect(5, 5, 5 + (body - 10) * mPower / 100f, getHeight() - 5, mPaint);
    }
}
