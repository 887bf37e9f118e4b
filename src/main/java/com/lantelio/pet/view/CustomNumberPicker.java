/*
 * Recolours the divider lines of a NumberPicker with the app's main theme colour. It does this by
 * replacing a private framework field through reflection.
 */
package com.lantelio.pet.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.lantelio.pet.R;

import java.lang.reflect.Field;

/**
 * A NumberPicker whose divider takes the app's main colour.
 */
public class CustomNumberPicker extends NumberPicker {
    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Acts on the picker passed in, which need not be this view. The colour is still resolved from
     * this view's context.
     */
    public void setNumberPickerDividerColor(NumberPicker picker) {
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            // Swaps the private divider drawable for a plain colour drawable.
            field.set(picker, new ColorDrawable(ContextCompat.getColor(getContext(), R.color.mainThemeColor)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
