/*
 * Shows a permission prompt that reuses the delete_dialog layout with its confirm button relabeled
 * to the setting string, and an optional title and message. The constructors store the text, and
 * onCreate sets up the window, inflates, binds views, fills text and wires buttons in that order.
 * The dialog ignores outside touches, and neither button dismisses it, so the listener must close
 * it.
 */
package com.lantelio.pet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantelio.pet.R;

public class PermissionDialog extends Dialog {

    private TextView mQuerenTv;
    private TextView mQuxiaoTv;

    private TextView mMsgTv;
    private TextView mTitleTv;
    /**
     * Defaults to "" for the one-argument constructor; a null msg would fail the equals check in
     * initData.
     */
    private String mMsg = "";
    private String mTitle = "";


    private onDeleteOnclickListener mOnDeleteOnclickListener;

    public void setOnDeleteOnclickListener(onDeleteOnclickListener onDeleteOnclickListener) {
        this.mOnDeleteOnclickListener = onDeleteOnclickListener;
    }

    public PermissionDialog(Context context) {
        super(context);
    }

    public PermissionDialog(Context context, String msg) {
        super(context);
        mMsg = msg;
    }

    public PermissionDialog(Context context, String title, String msg) {
        super(context);
        mTitle = title;
        mMsg = msg;
    }

    public PermissionDialog(Context context, String title, String msg, boolean showTitle) {
        super(context);
        // With showTitle false, the title becomes "", which initData turns into a GONE title view.
        mTitle = showTitle ? title : "";
        mMsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.delete_dialog);
        // Outside taps do nothing, so the dialog ends only through the listener or the back key.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mQuerenTv = (TextView) findViewById(R.id.queren_tv);
        // Overrides the layout's confirm label, while the cancel button keeps its layout text.
        mQuerenTv.setText(R.string.setting);
        mQuxiaoTv = (TextView) findViewById(R.id.quxiao_tv);
        mMsgTv = (TextView) findViewById(R.id.msg_tv);
        mTitleTv = findViewById(R.id.title);
    }

    private void initData() {
        // An empty message keeps the layout's default msg_tv text.
        if (!mMsg.equals("")) {
            mMsgTv.setText(mMsg);
        }
        // Title is hidden for null or "", for example with the one- and two-argument constructors.
        mTitleTv.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mTitleTv.setText(mTitle);
    }

    private void initEvent() {
        mQuerenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes both buttons no-ops, leaving the dialog open.
                if (mOnDeleteOnclickListener != null) {
                    mOnDeleteOnclickListener.onConfirmClick();
                }
            }
        });

        mQuxiaoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteOnclickListener != null) {
                    mOnDeleteOnclickListener.onCancelClick();
                }
            }
        });
    }

    public interface onDeleteOnclickListener {
        void onConfirmClick();

        void onCancelClick();
    }

}
