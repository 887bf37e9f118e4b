/*
 * Stores the title, message and optional button texts from the constructors and applies them in
 * onCreate, which runs when the dialog is first shown. The title hides when empty. A null cancel
 * text keeps the layout's default button, and an empty one hides that button. Each button
 * dismisses the dialog first and then calls the optional listener. A touch outside does not close
 * it.
 */
package com.lantelio.pet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.lantelio.pet.R;

/**
 * A question with cancel and confirm; the button texts can be given, and an empty cancel text hides it.
 */
public class SimpleDialog extends Dialog {
    private String mTitle;
    private String mMsg;
    /**
     * Null keeps the layout's default cancel button, an empty string hides it, and any other text
     * replaces its label.
     */
    private String mCancelText;
    /**
     * Null or empty keeps the layout's default confirm text.
     */
    private String mConfirmText;
    /**
     * Read at click time, so it may be set any time before a button is tapped, even after show.
     */
    private onSimpleOnclickListener mOnSimpleOnclickListener;

    public SimpleDialog(Context context, String msg) {
        super(context);
        mMsg = msg;
    }

    public SimpleDialog(Context context, String title, String msg) {
        // The constructors chain, so each longer form also sets everything the shorter ones do.
        this(context, msg);
        mTitle = title;
    }

    public SimpleDialog(Context context, String title, String msg, String cancelText, String confirmText) {
        this(context, title, msg);
        mCancelText = cancelText;
        mConfirmText = confirmText;
    }

    public void setSimpleOnclickListener(onSimpleOnclickListener listener) {
        mOnSimpleOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set. Calling this after
        // setContentView would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delete_dialog);
        setCanceledOnTouchOutside(false);
        TextView title = findViewById(R.id.title);
        title.setText(mTitle);
        // Hidden when the title is null or empty, which is the case for the message-only
        // constructor.
        title.setVisibility(TextUtils.isEmpty(mTitle) ? TextView.GONE : TextView.VISIBLE);
        ((TextView) findViewById(R.id.msg_tv)).setText(mMsg);
        TextView cancel = findViewById(R.id.quxiao_tv);
        TextView confirm = findViewById(R.id.queren_tv);
        if (mCancelText != null) {
            cancel.setText(mCancelText);
            // Only a non-null cancel text reaches here. An empty one hides the button, and any
            // other text shows it.
            cancel.setVisibility(mCancelText.isEmpty() ? TextView.GONE : TextView.VISIBLE);
        }
        if (!TextUtils.isEmpty(mConfirmText)) {
            confirm.setText(mConfirmText);
        }
        cancel.setOnClickListener(v -> {
            // Dismisses before notifying, so a listener that opens another dialog does not stack
            // it over this one.
            dismiss();
            if (mOnSimpleOnclickListener != null) {
                mOnSimpleOnclickListener.onCancel();
            }
        });
        confirm.setOnClickListener(v -> {
            dismiss();
            if (mOnSimpleOnclickListener != null) {
                mOnSimpleOnclickListener.onConfirm();
            }
        });
    }

    public interface onSimpleOnclickListener {
        void onCancel();

        void onConfirm();
    }
}
