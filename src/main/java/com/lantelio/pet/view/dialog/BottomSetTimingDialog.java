/*
 * A bottom-anchored dialog for picking one time of day, with an hour wheel (0–23) and a minute
 * wheel (0–59), that hands the result to an optional listener. The constructors or setData store
 * the starting values. onCreate then runs initView to find the widgets, initData to set the wheel
 * ranges and starting values, and initEvent to wire the buttons. The stored values reach the
 * wheels only in initData, so setData must be called before the dialog is first shown. Neither
 * confirm nor cancel dismisses the dialog, so the listener has to close it.
 */
package com.lantelio.pet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.view.CustomNumberPicker;

public class BottomSetTimingDialog extends Dialog implements NumberPicker.OnScrollListener,
        NumberPicker.OnValueChangeListener {

    /**
     * Text placed into work_msg_tv during initData; it is not updated after the dialog is created.
     */
    private String mMsg;
    private Context context;
    private CustomNumberPicker mStartHour, mStartMin;
    private TextView mQuerenTv, mQuxiaoTv,mMsgTv;
    /**
     * Starting wheel values. They default to 0, so a dialog built with the two-argument
     * constructor opens at hour 0, minute 0.
     */
    private int startHour = 0;
    private int startMin = 0;


    public BottomSetTimingDialog(Context context, String mMsg) {
        super(context);
        this.context = context;
        this.mMsg = mMsg;
    }

    public BottomSetTimingDialog(Context context, String mMsg, int startHour, int startMin) {
        super(context);
        this.context = context;
        this.mMsg = mMsg;
        this.startHour = startHour;
        this.startMin = startMin;
    }

    public void setTimingOnclickListener(onTimingOnclickListener mOnTimingOnclickLlistener) {
        this.mOnTimingOnclickLlistener = mOnTimingOnclickLlistener;
    }

    /**
     * Stays null until setTimingOnclickListener is called, and button taps are silently ignored
     * while it is null.
     */
    private onTimingOnclickListener mOnTimingOnclickLlistener;

    /**
     * Changes only the stored fields. After onCreate has run, the wheels are not refreshed by this
     * call.
     */
    public void setData(int startHour, int startMin) {
        this.startHour = startHour;
        this.startMin = startMin;
    }

    /**
     * The content is added with match-parent width and the window gravity is set to the bottom, so
     * the dialog spans the screen width at its bottom edge. Tapping outside cancels it. initView
     * must run first because initData and initEvent dereference the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.set_timing_dialog, null);
        addContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mStartHour = (CustomNumberPicker) findViewById(R.id.start_hour);
        mStartMin = (CustomNumberPicker) findViewById(R.id.start_min);
        mQuerenTv = (TextView) findViewById(R.id.queren_tv);
        mQuxiaoTv = (TextView) findViewById(R.id.quxiao_tv);
        mMsgTv=(TextView)findViewById(R.id.work_msg_tv);
    }

    private void initData() {

        // The bounds are set before setValue so the stored hour is checked against 0–23 rather
        // than the picker's default range.
        mStartHour.setMaxValue(23);
        mStartHour.setMinValue(0);
        mStartHour.setValue(startHour);
        mStartHour.setNumberPickerDividerColor(mStartHour);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // wheel is scrolled rather than typed into.
        mStartHour.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        mStartHour.setOnScrollListener(this);
        mStartHour.setOnValueChangedListener(this);
        mStartMin.setMaxValue(59);
        mStartMin.setMinValue(0);
        mStartMin.setValue(startMin);
        mStartMin.setOnScrollListener(this);
        mStartMin.setOnValueChangedListener(this);

        mStartMin.setNumberPickerDividerColor(mStartMin);
        mStartMin.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        mMsgTv.setText(mMsg);
    }

    private void initEvent() {

        mQuerenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTimingOnclickLlistener != null) {
                    // The current wheel positions are sent as plain decimal strings with no zero
                    // padding; for example, hour 7 and minute 5 arrive as "7" and "5".
                    mOnTimingOnclickLlistener.onTimingconfirmClick( String.valueOf(mStartHour.getValue()), String.valueOf(mStartMin.getValue()));
                }
            }
        });
        mQuxiaoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTimingOnclickLlistener != null) {
                    mOnTimingOnclickLlistener.onTimingCancelClick(v);
                }
            }
        });
    }

    @Override
    public void onValueChange(NumberPicker view, int oldVal, int newVal) {
        // Called for both wheels because the dialog registered itself on each; the view id tells
        // them apart, and every change is logged under the tag "aaa".
        switch (view.getId()) {
            case R.id.start_hour:
                Log.i("aaa", "oldval" + oldVal + ",newval:" + newVal);
                if (newVal == 24) {
                    mStartMin.setValue(0);
                }
                break;
            case R.id.start_min:
                Log.i("aaa", "oldval" + oldVal + ",newval:" + newVal);
                if (mStartHour.getValue() == 59) {
                    mStartMin.setValue(0);
                }
                break;
        }
    }

    /**
     * Scroll-state changes are accepted but produce no action.
     */
    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
    }


    /**
     * 接口回调：定时确定的点击事件的接口
     */
    public interface onTimingOnclickListener {
        /**
         * Receives the selected hour and minute as unpadded decimal strings.
         */
        void onTimingconfirmClick(String startHour, String startMin);

        void onTimingCancelClick(View v);
    }
}
