package com.lantelio.pet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.lantelio.pet.R;

/**
 * A firmware update reminder: later or update now.
 */
public class RemindFirmwareDialog extends Dialog {
    private String mTitle;
    private String mMsg;
    private String mCancelText;
    private String mConfirmText;
    private onSimpleOnclickListener mOnSimpleOnclickListener;

    public RemindFirmwareDialog(Context context) {
        super(context);
    }

    public RemindFirmwareDialog(Context context, String title, String msg) {
        super(context);
        mTitle = title;
        mMsg = msg;
    }

    public void setSimpleOnclickListener(onSimpleOnclickListener listener) {
        mOnSimpleOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delete_dialog);
        setCanceledOnTouchOutside(false);
        TextView title = findViewById(R.id.title);
        title.setText(mTitle);
        title.setVisibility(TextUtils.isEmpty(mTitle) ? TextView.GONE : TextView.VISIBLE);
        ((TextView) findViewById(R.id.msg_tv)).setText(mMsg);
        TextView cancel = findViewById(R.id.quxiao_tv);
        TextView confirm = findViewById(R.id.queren_tv);
        if (mCancelText != null) {
            cancel.setText(mCancelText);
            cancel.setVisibility(mCancelText.isEmpty() ? TextView.GONE : TextView.VISIBLE);
        }
        if (!TextUtils.isEmpty(mConfirmText)) {
            confirm.setText(mConfirmText);
        }
        cancel.setOnClickListener(v -> {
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
