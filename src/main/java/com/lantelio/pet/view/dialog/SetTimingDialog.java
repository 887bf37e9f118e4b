/*
 * Shows a dialog with four number wheels for choosing a start and an end time of day, hours 0–23
 * and minutes 0–59, preset from the constructor. onCreate sets up the window, then finds the
 * views, fills the wheels and message, and attaches the button handlers; this order matters
 * because each step uses fields set by the one before. Confirm passes all four wheel values to the
 * registered listener and cancel passes the clicked view; neither closes the dialog, so the caller
 * dismisses it in its callbacks. Start and end are independent, so an end earlier than the start,
 * such as 22:00 to 06:00, is passed on as chosen.
 */
package com.lantelio.pet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.view.CustomNumberPicker;

/**
 * 描述：添加定时界面
 */

public class SetTimingDialog extends Dialog implements NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener{
    private CustomNumberPicker mStartHour;
    private CustomNumberPicker mStartMin;
    private CustomNumberPicker mEndHour;
    private CustomNumberPicker mEndMin;
    private TextView mQuerenTv;
    private TextView mQuxiaoTv;
    /**
     * Receives both button clicks; while it is null the two buttons do nothing.
     */
    private onTimingOnclickListener mOnTimingOnclickLlistener;
    private String mMsg;
    private TextView mMsgTv;
    private int startHour=0;
    private int startMin=0;
    private int endHour=0;
    private int endMin=0;
    private Context context;

    /**
     * Confirm values come in the order start hour, start minute, end hour, end minute, as unpadded
     * decimal strings, e.g. 9:05 to 18:30 arrives as "9", "5", "18", "30".
     */
    public interface onTimingOnclickListener{
        void onTimingconfirmClick(String startHour,String startMin,String endHour,String endMin);
        void onTimingCancelClick(View view);
    }


    /**
     * 构造方法
     * @param context
     * @param message
     */
    public SetTimingDialog(Context context, String message){
        // With this constructor all four wheels start at 0.
        super(context);
        this.context=context;
        this.mMsg=message;
    }

    public SetTimingDialog(Context context, String message,int startHour,int startMin,int endHour,int endMin){
        super(context);
        this.context=context;
        this.mMsg=message;
        this.startHour=startHour;
        this.startMin=startMin;
        this.endHour=endHour;
        this.endMin=endMin;
    }

    public void setTimingOnclickListener(onTimingOnclickListener onTimingOnclickListener){
        this.mOnTimingOnclickLlistener=onTimingOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window rejects feature requests once content is
        // set; the empty BitmapDrawable below replaces the default dialog background.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.settiming_dialog);
        // Only outside taps are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();

    }

    /**
     * All seven views come from the settiming_dialog layout; an id missing there leaves its field
     * null and initData fails on it.
     */
    private void initView() {
        mStartHour=findViewById(R.id.start_hour);
        mStartMin=findViewById(R.id.start_min);
        mEndHour=findViewById(R.id.end_hour);
        mEndMin=findViewById(R.id.end_min);
        mQuerenTv=findViewById(R.id.queren_tv);
        mQuxiaoTv=findViewById(R.id.quxiao_tv);
        mMsgTv=findViewById(R.id.work_msg_tv);
    }


    private void initData() {

        mStartHour.setMaxValue(23);
        mStartHour.setMinValue(0);
        mStartHour.setValue(startHour);
        mStartHour.setNumberPickerDividerColor(mStartHour);
        // Keeps the wheel's inner text field from taking focus, so values change by scrolling
        // rather than typing.
        mStartHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mStartHour.setOnScrollListener(this);// 滚动监听
        mStartHour.setOnValueChangedListener(this);// 数值变化监听

        mStartMin.setMaxValue(59);
        mStartMin.setMinValue(0);
        mStartMin.setValue(startMin);
        mStartMin.setOnScrollListener(this);
        mStartMin.setOnValueChangedListener(this);
        mStartMin.setNumberPickerDividerColor(mStartMin);
        mStartMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // The end wheels use the same ranges as the start wheels, and nothing ties one pair to the
        // other.
        mEndHour.setMaxValue(23);
        mEndHour.setMinValue(0);
        mEndHour.setValue(endHour);
        mEndHour.setNumberPickerDividerColor(mEndHour);
        mEndHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mEndHour.setOnScrollListener(this);// 滚动监听
        mEndHour.setOnValueChangedListener(this);// 数值变化监听

        mEndMin.setMaxValue(59);
        mEndMin.setMinValue(0);
        mEndMin.setValue(endMin);
        mEndMin.setOnScrollListener(this);
        mEndMin.setOnValueChangedListener(this);
        mEndMin.setNumberPickerDividerColor(mEndMin);
        mEndMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMsgTv.setText(mMsg);

    }

    private void initEvent() {
        mQuerenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnTimingOnclickLlistener!=null){
                    // Reads all four wheels at click time, so the result includes any scrolling
                    // since the dialog opened.
                    mOnTimingOnclickLlistener.onTimingconfirmClick(String.valueOf(mStartHour.getValue()),String.valueOf(mStartMin.getValue()),String.valueOf(mEndHour.getValue()),String.valueOf(mEndMin.getValue()));
                }
            }
        });

        mQuxiaoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnTimingOnclickLlistener!=null){
                    mOnTimingOnclickLlistener.onTimingCancelClick(view);
                }
            }
        });
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only logs each change; the dialog stores nothing, and confirm reads the wheels directly.
        switch (picker.getId()){
            case R.id.start_hour:
                Log.i("aaa","oldval"+oldVal+",newval:"+newVal);
                break;
            case R.id.start_min:
                Log.i("aaa","oldval"+oldVal+",newval:"+newVal);
                break;
            case R.id.end_hour:
                Log.i("aaa","oldval"+oldVal+",newval:"+newVal);
                break;
            case R.id.end_min:
                Log.i("aaa","oldval"+oldVal+",newval:"+newVal);
                break;
        }
    }
}
