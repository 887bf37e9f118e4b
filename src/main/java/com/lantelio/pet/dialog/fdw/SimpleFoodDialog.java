/*
 * Lets the user pick a quantity from 1 to 12 on a NumberPicker and passes the picked value to the
 * listener when confirm is tapped.
 */
package com.lantelio.pet.dialog.fdw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.NumberPicker;

import com.lantelio.pet.R;

/**
 * Picks a number of portions, 1 to 12, starting at the current one.
 */
public class SimpleFoodDialog extends Dialog {
    private final int mQty;
    private onDialogOnClick mOnDialogOnClick;

    public SimpleFoodDialog(Context context, int qty) {
        super(context);
        mQty = qty;
    }

    public void setOnclickListener(onDialogOnClick listener) {
        mOnDialogOnClick = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.simple_food_dialog);
        NumberPicker picker = findViewById(R.id.qty_picker);
        picker.setMinValue(1);
        picker.setMaxValue(12);
        // Clamps the starting value into range: 0 becomes 1, 20 becomes 12, and 5 stays 5.
        picker.setValue(Math.max(1, Math.min(12, mQty)));
        findViewById(R.id.quxiao_tv).setOnClickListener(v -> mOnDialogOnClick.onCancel());
        // The value is read when confirm is tapped, so it is whatever the picker shows at that
        // moment. Both buttons need the listener to be set first.
        findViewById(R.id.queren_tv).setOnClickListener(v -> mOnDialogOnClick.onQuantityBtn(picker.getValue()));
    }

    public interface onDialogOnClick {
        void onCancel();

        void onQuantityBtn(int qty);
    }
}
