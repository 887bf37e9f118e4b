/*
 * Builds a centered title/message dialog with confirm and cancel buttons, with an alternate layout
 * selected by isEn. The constructors store the text, and onCreate sets up the window, inflates the
 * chosen layout, binds views, fills text and wires the buttons in that order. Button taps go only
 * to the optional listener; the dialog itself closes only on an outside touch or through the
 * caller.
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

public class DeleteDialog extends Dialog {

    private TextView mQuerenTv;
    private TextView mQuxiaoTv;

    private TextView mMsgTv;
    private TextView mTitleTv;
    private String mMsg = "";
    private String mTitle = "";
    /**
     * When true, selects the alternate layout and skips binding title and message in initData.
     */
    private boolean isEn;

    private onDeleteOnclickListener mOnDeleteOnclickListener;

    public void setOnDeleteOnclickListener(onDeleteOnclickListener onDeleteOnclickListener) {
        this.mOnDeleteOnclickListener = onDeleteOnclickListener;
    }

    public DeleteDialog(Context context) {
        super(context);
    }

    /**
     * With true, the message comes from a string resource; with false, mMsg stays "" and the
     * layout's own msg_tv text shows.
     */
    public DeleteDialog(Context context,boolean isCancelUse) {
        super(context);
        if(isCancelUse){
            mMsg = context.getString(R.string.removesharedevice);
        }

    }

    public DeleteDialog(Context context, String msg) {
        super(context);
        mMsg = msg;
    }

    public DeleteDialog(Context context, String title, String msg) {
        super(context);
        mTitle = title;
        mMsg = msg;
    }

    public DeleteDialog(Context context,String title,String msg,boolean isEn) {
        super(context);
        mTitle = title;
        mMsg = msg;
        this.isEn = isEn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this precedes
        // the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An empty BitmapDrawable replaces the theme's window background, so only the layout's own
        // background is drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(isEn? R.layout.air_master_leave_mode_dialog:R.layout.delete_dialog);
        setCanceledOnTouchOutside(true);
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

        // In the alternate layout, no text is set, but initEvent still needs queren_tv and
        // quxiao_tv to exist there.
        if(!isEn){
            if (!mMsg.equals("")) {
                mMsgTv.setText(mMsg);
            }
            // Title is hidden for null or "" and shown otherwise; for example, the (context, msg)
            // constructor always hides it.
            mTitleTv.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
            mTitleTv.setText(mTitle);

        }

    }

    private void initEvent() {
        mQuerenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener turns the tap into a no-op; the dialog stays open.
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
