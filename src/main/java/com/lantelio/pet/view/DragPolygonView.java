package com.lantelio.pet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The motion zone drawn over the live picture.
 */
public class DragPolygonView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArea = new RectF(0.25f, 0.25f, 0.75f, 0.75f);

    public DragPolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(0xFF1F6FB2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mArea.left * getWidth(), mArea.top * getHeight(), mArea.right * getWidth(),
                mArea.bottom * getHeight(), mPaint);
    }
}
