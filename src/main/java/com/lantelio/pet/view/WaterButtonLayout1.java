/*
 * A frame showing a "hold to talk" label, whose background switches between normal and pressed
 * drawables as the finger goes down and comes up. Each press reports onPressDown and each release
 * or cancel reports onPressUp to an optional listener. It consumes every touch event so it always
 * sees the end of the gesture.
 */
package com.lantelio.pet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantelio.pet.R;

/**
 * The hold-to-talk button: pressing it starts talking and lifting stops, and it is lit while held.
 */
public class WaterButtonLayout1 extends FrameLayout {
    /**
     * Optional. Without it, a press only changes the background.
     */
    private OnBtnPressListener mListener;

    public interface OnBtnPressListener {
        void onPressDown();

        void onPressUp();
    }

    public WaterButtonLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText(R.string.hold_to_talk);
        label.setGravity(Gravity.CENTER);
        // The padding sets the button's size around the label.
        label.setPadding(24, 24, 24, 24);
        addView(label);
        setBackgroundResource(R.drawable.bg_btn_normal);
    }

    public void setOnBtnPressListener(OnBtnPressListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // The background changes before the listener runs, so the pressed look shows even if
            // the listener does slow work.
            case MotionEvent.ACTION_DOWN:
                setBackgroundResource(R.drawable.bg_btn_press);
                if (mListener != null) {
                    mListener.onPressDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel also ends talking, for example when a parent takes over the gesture, so
            // onPressUp still follows every onPressDown.
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(R.drawable.bg_btn_normal);
                if (mListener != null) {
                    mListener.onPressUp();
                }
                return true;
            default:
                // Consumes moves and other events so the up or cancel that follows still reaches
                // this view.
                return true;
        }
    }
}
