package com.lantelio.pet.dialog.fdw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.lantelio.pet.R;

/**
 * A network notice with one confirm button; cancelable or not.
 */
public class FdwTipsDialog extends Dialog {
    private final String mTitle;
    private final String mMsg;
    private onSimpleOnclickListener mOnSimpleOnclickListener;

    private final boolean mCancelable;

    public FdwTipsDialog(Context context, String msg, boolean cancelable) {
        super(context);
        mTitle = null;
        mMsg = msg;
        mCancelable = cancelable;
    }

    public void setSimpleOnclickListener(onSimpleOnclickListener listener) {
        mOnSimpleOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.force_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(mCancelable);
        TextView title = findViewById(R.id.name_tv);
        title.setText(mTitle);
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
