/*
 * Shows a single-button notice with a title and message, and reports the confirm tap to an
 * optional listener. The constructors store the strings, and onCreate strips the default window
 * title and background, inflates force_dialog, then looks up views, sets text and wires the button
 * in that order. The dialog does not dismiss on confirm; that is up to the listener, though an
 * outside touch still closes it.
 */
package com.lantelio.pet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantelio.pet.R;

public class ForceFirmwareDialog extends Dialog {

    private TextView mQueren, mTitle;
    private TextView mMsgTv;
    private String mMsg;
    /**
     * Stays null with the (context, msg) constructor; TextView.setText(null) then shows empty
     * text.
     */
    private String title;
    private onSimpleOnclickListener mOnSimpleOnclickListener;
    public void setSimpleOnclickListener(onSimpleOnclickListener onSimpleOnclickListener) {
        this.mOnSimpleOnclickListener = onSimpleOnclickListener;
    }

    public ForceFirmwareDialog(Context context, String msg) {
        super(context);
        mMsg = msg;
    }

    public ForceFirmwareDialog(Context context, String title, String msg) {
        super(context);
        this.title = title;
        this.mMsg = msg;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.force_dialog);
        // Touching outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        initView();
        // Runs after initView because it writes into the views looked up there.
        initDate();
        initEvent();
    }

    private void initView() {
        mQueren = findViewById(R.id.confirm_tv);
        mMsgTv = findViewById(R.id.tishi_msg_tv);
        mTitle = findViewById(R.id.name_tv);
    }

    private void initDate() {
        mMsgTv.setText(mMsg);
        mTitle.setText(title);
    }

    private void initEvent() {
        mQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, tapping confirm does nothing.
                if (mOnSimpleOnclickListener != null) {
                    mOnSimpleOnclickListener.onConfirm();
                }
            }
        });
    }


    public interface onSimpleOnclickListener {
        void onConfirm();
    }
}
