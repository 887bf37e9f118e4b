/*
 * Shows a dialog with two number wheels, hours 0–23 and minutes 0–59, for picking one time of day,
 * preset from the constructor arguments. onCreate sets up the window, then finds the views, fills
 * the wheels and message, and wires the two buttons, in that order because each step uses fields
 * the one before assigned. The confirm and cancel buttons only forward to the listener registered
 * through setTimingOnclickListener, and the dialog never dismisses itself, so the caller has to do
 * that inside the callbacks. Wheel value changes are only logged.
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
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.view.CustomNumberPicker;

/**
 * 描述：添加单个定时界面
 */

public class SetSingleTimingDialog extends Dialog implements NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener{
    private String mTime;
    private TextView mQuerenTv;
    private TextView mQuxiaoTv;
    /**
     * Receives both button clicks; while it is null the two buttons do nothing.
     */
    private onTimingOnclickListener mOnTimingOnclickLlistener;
    private String mMsg;
    private TextView mMsgTv;
    private TextView mWrokTimeTv;
    private CustomNumberPicker mStartHour;
    private CustomNumberPicker mStartMin;
    private int startHour=0;
    private int startMin=0;
    private Context context;
    /**
     * When true, initData reveals the time line showing the preset start time; the two shorter
     * constructors leave it false.
     */
    private boolean isShowTimeTip;

    /**
     * Callback for the two buttons; confirm gets the wheel values as plain decimal strings without
     * padding, e.g. 7 and 5 arrive as "7" and "5".
     */
    public interface onTimingOnclickListener{
        void onTimingconfirmClick(String hour,String min);
        void onTimingCancelClick(View view);
    }


    /**
     * 构造方法
     * @param context
     * @param message
     */
    public SetSingleTimingDialog(Context context,String message){
        // With this constructor the wheels start at 0:00 and the time line stays hidden.
        super(context);
        this.context=context;
        this.mMsg=message;
    }

    public SetSingleTimingDialog(Context context,String message,int startHour,int startMin){
        super(context);
        this.context=context;
        this.mMsg=message;
        this.startHour=startHour;
        this.startMin=startMin;
    }

    public SetSingleTimingDialog(Context context,String message,int startHour,int startMin,boolean isShow){
        super(context);
        this.context=context;
        this.mMsg=message;
        this.startHour=startHour;
        this.startMin=startMin;
        this.isShowTimeTip=isShow;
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
        setContentView(R.layout.set_single_timing_dialog);
        // Only outside taps are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();

    }

    private void initView() {
        mStartHour=findViewById(R.id.start_hour);
        mStartMin=findViewById(R.id.start_min);
        mQuerenTv=findViewById(R.id.queren_tv);
        mQuxiaoTv=findViewById(R.id.quxiao_tv);
        mMsgTv=findViewById(R.id.work_msg_tv);
        mWrokTimeTv=findViewById(R.id.work_time_tv);
    }


    private void initData() {

        mStartHour.setMaxValue(23);
        mStartHour.setMinValue(0);
        mStartHour.setValue(startHour);
        mStartHour.setNumberPickerDividerColor(mStartHour);
        // Keeps the wheel's inner text field from taking focus, so the value changes by scrolling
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
        mMsgTv.setText(mMsg);
        // The time line shows the constructor's start values, not the wheels, and is set only
        // here, so scrolling afterwards leaves it unchanged.
        if(isShowTimeTip){
            mWrokTimeTv.setVisibility(View.VISIBLE);
            mWrokTimeTv.setText(StaticUtils.stringFormat("%02d:%02d",startHour,startMin));
        }
    }

    private void initEvent() {
        mQuerenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnTimingOnclickLlistener!=null){
                    // Reads the wheels at click time, so the result includes any scrolling since
                    // the dialog opened.
                    mOnTimingOnclickLlistener.onTimingconfirmClick(String.valueOf(mStartHour.getValue()),String.valueOf(mStartMin.getValue()));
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
        // Only logs each change; the dialog keeps no copy of the values, which confirm reads
        // straight from the wheels.
        switch (picker.getId()){
            case R.id.start_hour:
                Log.i("aaa","oldval"+oldVal+",newval:"+newVal);
                break;
            case R.id.start_min:
                Log.i("aaa","oldval"+oldVal+",newval:"+newVal);
                break;
        }

    }
}
