/*
 * Shows a bottom-anchored confirm/cancel sheet with an optional title and message, and forwards
 * button taps to a caller-supplied listener. The constructors only store the strings. onCreate
 * inflates the layout, looks up the views, binds the text and then wires the two buttons, in that
 * order. Neither button dismisses the dialog, so the listener decides when to close it.
 */
package com.lantelio.pet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantelio.pet.R;

public class CancelUserDialog extends Dialog {

    private TextView mQuerenTv;
    private TextView mQuxiaoTv;

    private TextView mMsgTv;
    private TextView mTitleTv;
    /**
     * Defaults to "" so initData's equals check works with the one-argument constructor; any msg
     * passed in must not be null, since initData calls equals on it.
     */
    private String mMsg = "";
    private String mTitle = "";


    /**
     * Optional; when unset, both buttons do nothing on tap.
     */
    private onDeleteOnclickListener mOnDeleteOnclickListener;

    public void setOnDeleteOnclickListener(onDeleteOnclickListener onDeleteOnclickListener) {
        this.mOnDeleteOnclickListener = onDeleteOnclickListener;
    }

    public CancelUserDialog(Context context) {
        super(context);
    }

    public CancelUserDialog(Context context, String msg) {
        super(context);
        mMsg = msg;
    }

    public CancelUserDialog(Context context, String title, String msg) {
        super(context);
        mTitle = title;
        mMsg = msg;
    }

    public CancelUserDialog(Context context, int theme, String title, String msg) {
        super(context, theme);
        mTitle = title;
        mMsg = msg;
    }

    public CancelUserDialog(Context context,String title,String msg,boolean showTitle) {
        super(context);
        mTitle = title;
        mMsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.cancel_user_dialog, null);
        // Full width and wrap-content height, combined with BOTTOM gravity below, lay the content
        // out as a strip along the bottom of the screen.
        addContentView(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        // initView must run first because initData and initEvent dereference the views it looks
        // up.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mQuerenTv = (TextView) findViewById(R.id.queren_tv);
        mQuxiaoTv = (TextView) findViewById(R.id.quxiao_tv);
        mMsgTv = (TextView) findViewById(R.id.msg_tv);
        mTitleTv = findViewById(R.id.title);
    }

    private void initData() {
        // An empty message leaves whatever text the layout defines in msg_tv.
        if (!mMsg.equals("")) {
            mMsgTv.setText(mMsg);
        }
        // TextUtils.isEmpty covers both null and "", so for example the two-argument constructor
        // leaves mTitle as "" and the title view is GONE.
        mTitleTv.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mTitleTv.setText(mTitle);
    }

    private void initEvent() {
        mQuerenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Confirm maps to queren_tv and cancel maps to quxiao_tv; each callback runs once per tap.
     */
    public interface onDeleteOnclickListener {
        void onConfirmClick();

        void onCancelClick();
    }

}
