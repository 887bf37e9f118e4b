package com.lantelio.pet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.lantelio.pet.R;

/**
 * A small red badge on a tab, with a count or nothing.
 */
public class MaterialBadgeTextView extends AppCompatTextView {
    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.red_round_bg);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setMinWidth(24);
        setMinHeight(24);
    }
}
