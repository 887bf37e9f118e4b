/*
 * Two-button prompt built on the delete_dialog layout, with its title and message replaced by the
 * bl_open_ble and need_ble_permissions strings. quxiao_tv and queren_tv go to the listener's
 * cancel and confirm callbacks.
 */
package com.lantelio.pet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.lantelio.pet.R;

/**
 * Asks to turn Bluetooth on.
 */
public class OpenBleDialog extends Dialog {
    private onDeleteOnclickListener mListener;

    public OpenBleDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnDeleteOnclickListener(onDeleteOnclickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature runs before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delete_dialog);
        ((TextView) findViewById(R.id.title)).setText(R.string.bl_open_ble);
        ((TextView) findViewById(R.id.msg_tv)).setText(R.string.need_ble_permissions);
        findViewById(R.id.quxiao_tv).setOnClickListener(v -> mListener.onCancelClick());
        findViewById(R.id.queren_tv).setOnClickListener(v -> mListener.onConfirmClick());
    }

    public interface onDeleteOnclickListener {
        void onCancelClick();

        void onConfirmClick();
    }
}
