/*
 * Builds a horizontal title bar in code: a left icon and left text, a title that takes the spare
 * width, a subtitle, and a right container holding an icon and a text. The left icon and left text
 * share one click handler, and the whole right container acts as one click target. Each handler
 * forwards to a listener only if one is set, so clicks before a listener is registered are
 * ignored. Visibility only switches between VISIBLE and GONE, so a hidden part gives its space to
 * the title.
 */
package com.lantelio.pet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar: a back icon or a left text, the title, and a right icon or text, each reporting its
 * click.
 */
public class MyTitleBar extends LinearLayout {
    private final ImageView mLeftIv;
    private final TextView mLeftTv;
    private final TextView mTitleTv;
    private final TextView mSubTitleTv;
    /**
     * Wraps the right icon and text so both, and the gap between them, answer the same click.
     */
    private final LinearLayout mRightLl;
    private final ImageView mRightIv;
    private final TextView mRightTv;
    /**
     * Both listeners may stay null. Clicks are then ignored.
     */
    private OnLeftButtonClickListener mLeftListener;
    private OnRightButtonClickListener mRightListener;

    public interface OnLeftButtonClickListener {
        void onLeftButtonClick(View v);
    }

    public interface OnRightButtonClickListener {
        /**
         * The capital O is part of the interface. Implementers must match it.
         */
        void OnRightButtonClick(View v);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftIv = new ImageView(context);
        mLeftTv = new TextView(context);
        mTitleTv = new TextView(context);
        // Centred text, because the title's width is set by its layout weight rather than by its
        // text.
        mTitleTv.setGravity(Gravity.CENTER);
        mSubTitleTv = new TextView(context);
        mRightLl = new LinearLayout(context);
        mRightIv = new ImageView(context);
        mRightTv = new TextView(context);
        // Children are added left to right, and this order is their order on screen.
        addView(mLeftIv);
        addView(mLeftTv);
        // Width 0 with weight 1 gives the title all width left over by the other parts.
        addView(mTitleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mSubTitleTv);
        mRightLl.addView(mRightIv);
        mRightLl.addView(mRightTv);
        addView(mRightLl);
        // The 24-pixel padding enlarges the touch areas of the clickable parts. The title and
        // subtitle keep no padding.
        for (View view : new View[]{mLeftIv, mLeftTv, mRightIv, mRightTv}) {
            view.setPadding(24, 24, 24, 24);
        }
        // One handler is shared by both left views. The listener gets whichever view was tapped.
        OnClickListener left = v -> {
            if (mLeftListener != null) {
                mLeftListener.onLeftButtonClick(v);
            }
        };
        mLeftIv.setOnClickListener(left);
        mLeftTv.setOnClickListener(left);
        // The right icon and text have no listeners of their own, so their taps reach the
        // container.
        mRightLl.setOnClickListener(v -> {
            if (mRightListener != null) {
                mRightListener.OnRightButtonClick(v);
            }
        });
    }

    private static void show(View view, boolean visible) {
        // Uses GONE rather than INVISIBLE so a hidden part frees its space.
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Which parts show: left icon, left text, title, subtitle, right part, right icon, right text.
     */
    public void initViewsVisible(boolean leftIv, boolean leftTv, boolean title, boolean subTitle,
                                 boolean right, boolean rightIv, boolean rightTv) {
        // The arguments apply in declaration order. Hiding the right part hides both right
        // children, whatever rightIv and rightTv say.
        show(mLeftIv, leftIv);
        show(mLeftTv, leftTv);
        show(mTitleTv, title);
        show(mSubTitleTv, subTitle);
        show(mRightLl, right);
        show(mRightIv, rightIv);
        show(mRightTv, rightTv);
    }

    public void setLeftIcon(int resId) {
        mLeftIv.setImageResource(resId);
    }

    public void setAppTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setLeftTv(String text) {
        mLeftTv.setText(text);
    }

    public String getLeftTvText() {
        return mLeftTv.getText().toString();
    }

    public void setRightTitle(String text) {
        mRightTv.setText(text);
    }

    public boolean isLeftIvVisibility() {
        // True only when the view is VISIBLE. This class only ever sets VISIBLE or GONE.
        return mLeftIv.getVisibility() == VISIBLE;
    }

    public boolean isLeftTvVisibility() {
        return mLeftTv.getVisibility() == VISIBLE;
    }

    public void setLeftIvVisibility(boolean visible) {
        show(mLeftIv, visible);
    }

    public void setLeftTvVisibility(boolean visible) {
        show(mLeftTv, visible);
    }

    public void setRightTvVisibility(boolean visible) {
        show(mRightTv, visible);
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        mLeftListener = listener;
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener listener) {
        mRightListener = listener;
    }
}
