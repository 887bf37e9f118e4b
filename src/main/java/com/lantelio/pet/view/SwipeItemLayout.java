/*
 * Lays out the first child across the full width and places the remaining children to its right,
 * off-screen, each as tall as the first. A horizontal drag past the touch slop claims the gesture
 * from the parent list. Moves then scroll the row by the finger's delta, clamped between closed
 * and fully open. On release or cancel the row jumps open if it was past halfway and shut
 * otherwise. The code assumes at least one child.
 */
package com.lantelio.pet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is its content and whose other children are menu buttons laid to
 * its right: dragging the row left reveals them, and it snaps open or shut on release.
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * The platform's minimum movement before a touch counts as a drag.
     */
    private final int mTouchSlop;
    private float mDownX;
    /**
     * The finger's last x position. Each move event scrolls by the change since this point.
     */
    private float mLastX;
    private boolean mDragging;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sums the widths measured in onMeasure, so it only holds after a measure pass.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        // The content is forced to exactly the row's width. Its measured height then becomes the
        // row's height.
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = content.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            // Menu buttons choose their own width and must match the content's height.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Placing children side by side from zero puts every menu beyond the right edge until
            // the row scrolls.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new gesture starts undragged and records where the finger went down.
            mDownX = mLastX = event.getX();
            mDragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            // Stops the parent list from taking the gesture back while the row is being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left increases the scroll. With scroll at 100 and the finger
                // going from 200 to 150, x becomes 150.
                int x = (int) (getScrollX() + mLastX - event.getX());
                // Clamps between 0 (closed) and the total menu width (fully open).
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Jumps with no animation. With menus 300 wide, a scroll of 160 opens fully, while
                // 140 closes.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                return true;
            default:
                // Every event is consumed so the gesture keeps coming here.
                return true;
        }
    }

    public void close() {
        // Jumps shut at once with no animation.
        scrollTo(0, 0);
    }
}
