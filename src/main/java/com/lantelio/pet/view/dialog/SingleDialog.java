/*
 * Shows a notice built from the force_dialog layout that a touch outside does not close. The
 * constructors only store the title and message, and onCreate copies them into the views and wires
 * the confirm button. setData can replace the message before or after the views exist. The confirm
 * button calls the registered listener when there is one, and otherwise dismisses the dialog, so a
 * listener that wants the dialog closed has to call dismiss itself.
 */
package com.lantelio.pet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.lantelio.pet.R;

/**
 * A notice with an optional title, a message and one confirm button.
 */
public class SingleDialog extends Dialog {
    private final String mTitle;
    private String mMsg;
    private onSimpleOnclickListener mOnSimpleOnclickListener;

    public SingleDialog(Context context, String msg) {
        this(context, null, msg);
    }

    public SingleDialog(Context context, String title, String msg) {
        super(context);
        mTitle = title;
        mMsg = msg;
    }

    /**
     * A new message, shown at once when the dialog is already built.
     */
    public void setData(String msg) {
        mMsg = msg;
        // When the message view is not found, as before onCreate has set the content view, only
        // mMsg changes and onCreate shows the new text later.
        TextView msgTv = findViewById(R.id.tishi_msg_tv);
        if (msgTv != null) {
            msgTv.setText(msg);
        }
    }

    public void setSimpleOnclickListener(onSimpleOnclickListener listener) {
        mOnSimpleOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.force_dialog);
        setCanceledOnTouchOutside(false);
        TextView title = findViewById(R.id.name_tv);
        title.setText(mTitle);
        // Only a null title hides the title view; an empty string still leaves an empty visible
        // row.
        title.setVisibility(mTitle == null ? TextView.GONE : TextView.VISIBLE);
        ((TextView) findViewById(R.id.tishi_msg_tv)).setText(mMsg);
        findViewById(R.id.confirm_tv).setOnClickListener(v -> {
            if (mOnSimpleOnclickListener != null) {
                mOnSimpleOnclickListener.onConfirm();
            } else {
                dismiss();
            }
        });
    }

    public interface onSimpleOnclickListener {
        void onConfirm();
    }
}
