/*
 * A small notice dialog that shows a title, a message and one confirm button, and closes when the
 * button is tapped. The message can be replaced through setData whether or not the dialog has been
 * created yet.
 */
package com.lantelio.pet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantelio.pet.R;

public class HorSingleDialog extends Dialog {

    /**
     * title stays null with the two-argument constructor, so name_tv is given null and shows no
     * text.
     */
    private String mMsg,title;
    private TextView mQueren;
    private TextView mMsgTv,mTitle;

    public HorSingleDialog(Context context, String mMsg) {
        super(context);
        this.mMsg = mMsg;
    }

    public HorSingleDialog(Context context, String title, String mMsg) {
        super(context);
        this.title = title;
        this.mMsg = mMsg;
    }

    /**
     * Stores the message for initDate and, if the views already exist, also updates the visible
     * text at once. This lets it work both before and after the dialog is first shown.
     */
    public void setData(String mMsg) {
        this.mMsg=mMsg;
        if (mMsgTv!=null){
            mMsgTv.setText(mMsg);
        }
    }

    public void setSimpleOnclickListener(onSimpleOnclickListener mOnSimpleOnclickListener) {
        this.mOnSimpleOnclickListener = mOnSimpleOnclickListener;
    }

    private onSimpleOnclickListener mOnSimpleOnclickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.hor_single_dialog);
        // Tapping outside does not close the dialog; the confirm button is the way out.
        setCanceledOnTouchOutside(false);
        initView();
        initDate();
        initEvent();
    }

    private void initView() {
       mQueren =(TextView)findViewById(R.id.confirm_tv);
        mMsgTv=(TextView)findViewById(R.id.tishi_msg_tv);
        mTitle=(TextView)findViewById(R.id.name_tv);
    }

    /**
     * Runs after initView, because both text views must already be found.
     */
    private void initDate(){
        mMsgTv.setText(mMsg);
        mTitle.setText(title);
    }

    private void initEvent(){
        mQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm tap notifies the registered listener, if any, and dismisses the dialog.
                if (mOnSimpleOnclickListener != null) {
                    mOnSimpleOnclickListener.onConfirm();
                }
                dismiss();
            }
        });
    }


    /**
     * 接口回调：确定的点击事件的接口
     */
    public interface onSimpleOnclickListener {
        void onConfirm();
    }
}
