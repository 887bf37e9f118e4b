/*
 * A dialog for choosing a time range: start and end hour wheels (0–23) and start and end minute
 * wheels (0–59). The constructors store up to four starting values, and initData seeds each wheel
 * from them. In initData a stored hour of 0 counts as not given and is replaced by the matching
 * StaticUtils helper; a minute of 0 is replaced only when its hour is also 0. As a result, an
 * explicit hour 0 is treated the same as no value.
 * onCreate runs initView, initData and initEvent in order. The confirm and cancel taps go to an
 * optional listener, and neither one dismisses the dialog.
 */
package com.lantelio.pet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.view.CustomNumberPicker;

public class MiniSetTimingDialog extends Dialog implements NumberPicker.OnScrollListener,
        NumberPicker.OnValueChangeListener {

    private String mMsg;
    private Context context;
    private CustomNumberPicker mStartHour, mStartMin, mEndHour, mEndMin;
    private TextView mQuerenTv, mQuxiaoTv, mMsgTv;
    /**
     * All four default to 0, so with the two-argument constructor every wheel takes its starting
     * value from StaticUtils.
     */
    private int startHour = 0, startMin = 0, endHour = 0, endMin = 0;

    public MiniSetTimingDialog(Context context, String mMsg) {
        super(context);
        this.context = context;
        this.mMsg = mMsg;
    }

    public MiniSetTimingDialog(Context context, String mMsg, int startHour, int startMin, int endHour, int endMin) {
        super(context);
        this.context = context;
        this.mMsg = mMsg;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
    }

    public void setTimingOnclickListener(onTimingOnclickListener mOnTimingOnclickLlistener) {
        this.mOnTimingOnclickLlistener = mOnTimingOnclickLlistener;
    }

    /**
     * Null until setTimingOnclickListener is set; while it is null, taps do nothing.
     */
    private onTimingOnclickListener mOnTimingOnclickLlistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A BitmapDrawable with no bitmap draws nothing, so only the layout's own background is
        // visible.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.settiming_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mStartHour = (CustomNumberPicker) findViewById(R.id.start_hour);
        mStartMin = (CustomNumberPicker) findViewById(R.id.start_min);
        mEndHour = (CustomNumberPicker) findViewById(R.id.end_hour);
        mEndMin = (CustomNumberPicker) findViewById(R.id.end_min);
        mQuerenTv = (TextView) findViewById(R.id.queren_tv);
        mQuxiaoTv = (TextView) findViewById(R.id.quxiao_tv);
        mMsgTv = (TextView) findViewById(R.id.work_msg_tv);
    }

    private void initData() {

        mStartHour.setMaxValue(23);
        mStartHour.setMinValue(0);
        // Each field falls back on its own; for example, passing startHour 0 and startMin 30 takes
        // the hour from getAfter60Minutes2Hour() but keeps minute 30.
        mStartHour.setValue(startHour == 0 ? StaticUtils.getAfter60Minutes2Hour() : startHour);
        mStartHour.setNumberPickerDividerColor(mStartHour);
        mStartHour.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        mStartHour.setOnScrollListener(this);
        mStartHour.setOnValueChangedListener(this);
        mStartMin.setMaxValue(59);
        mStartMin.setMinValue(0);
        mStartMin.setValue(startMin == 0 && startHour == 0 ? StaticUtils.getAfter60Minutes2Minute() : startMin);
        mStartMin.setOnScrollListener(this);
        mStartMin.setOnValueChangedListener(this);

        mStartMin.setNumberPickerDividerColor(mStartMin);
        mStartMin.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);


        mEndHour.setMaxValue(23);
        mEndHour.setMinValue(0);
        // The end wheels follow the same rule with the getAfter120Minutes helpers. End hour 0 with
        // end minute 15 keeps 15 and takes the hour from getAfter120Minutes2Hour().
        mEndHour.setValue(endHour == 0 ? StaticUtils.getAfter120Minutes2Hour() : endHour);
        mEndHour.setNumberPickerDividerColor(mStartHour);
        mEndHour.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        mEndHour.setOnScrollListener(this);
        mEndHour.setOnValueChangedListener(this);

        mEndMin.setMaxValue(59);
        mEndMin.setMinValue(0);
        mEndMin.setValue(endMin == 0 && endHour == 0 ? StaticUtils.getAfter120Minutes2Minute() : endMin);
        mEndMin.setOnScrollListener(this);
        mEndMin.setOnValueChangedListener(this);
        mEndMin.setNumberPickerDividerColor(mStartMin);
        mEndMin.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);


        mMsgTv.setText(mMsg);
    }

    private void initEvent() {

        mQuerenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTimingOnclickLlistener != null) {
                    // Sends the four current wheel values as unpadded decimal strings in the order
                    // start hour, start minute, end hour, end minute. The order of start and end
                    // is not compared here.
                    mOnTimingOnclickLlistener.onTimingconfirmClick(String.valueOf(mStartHour.getValue()), String.valueOf(mStartMin.getValue()),
                            String.valueOf(mEndHour.getValue()), String.valueOf(mEndMin.getValue()));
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
        // All four wheels report here; each case only logs under the tag "aaa".
        switch (view.getId()) {
            case R.id.end_hour:
                Log.i("aaa", "oldval" + oldVal + ",newval:" + newVal);
                break;
            case R.id.end_min:
                Log.i("aaa", "oldval" + oldVal + ",newval:" + newVal);
                break;
            case R.id.start_hour:
                Log.i("aaa", "oldval" + oldVal + ",newval:" + newVal);
                break;
            case R.id.start_min:
                Log.i("aaa", "oldval" + oldVal + ",newval:" + newVal);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
    }


    /**
     * 接口回调：定时确定的点击事件的接口
     */
    public interface onTimingOnclickListener {
        /**
         * Receives the four values as unpadded decimal strings in the order start hour, start
         * minute, end hour, end minute.
         */
        void onTimingconfirmClick(String startHour, String startMin, String endHour, String endMin);

        void onTimingCancelClick(View v);
    }
}
