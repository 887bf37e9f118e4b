/*
 * A titleless, centred dialog for choosing or editing a single time point on hour and minute
 * wheels, with confirm, cancel and delete actions. Every action is forwarded to one optional
 * listener, and none of them dismisses the dialog. The constructors store the starting time. The
 * third constructor can also turn on a label that shows that starting time as HH:MM. onCreate
 * builds the window, then runs initView, initData and initEvent in that order, because each step
 * relies on the views found by the one before. Tapping outside does not close it.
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

public class HagenSetSingleTimingDialog extends Dialog implements NumberPicker.OnScrollListener,
        NumberPicker.OnValueChangeListener {

    private String mMsg;
    private Context context;
    private CustomNumberPicker mStartHour, mStartMin;
    private TextView mQuerenTv, mQuxiaoTv,mMsgTv,mWrokTimeTv;
    private int startHour = 0;
    private int startMin = 0;
    private String mTime;
    /**
     * Defaults to false, so only the five-argument constructor can make the work_time_tv label
     * visible.
     */
    private boolean isShowTimeTip;

    public HagenSetSingleTimingDialog(Context context, String mMsg) {
        super(context);
        this.context = context;
        this.mMsg = mMsg;
    }

    public HagenSetSingleTimingDialog(Context context, String mMsg, int startHour, int startMin) {
        super(context);
        this.context = context;
        this.mMsg = mMsg;
        this.startHour = startHour;
        this.startMin = startMin;
    }

    public HagenSetSingleTimingDialog(Context context, String mMsg, int startHour, int startMin,boolean isShowTimeTip) {
        super(context);
        this.context = context;
        this.mMsg = mMsg;
        this.startHour = startHour;
        this.startMin = startMin;
        this.isShowTimeTip = isShowTimeTip;
    }

    public void setTimingOnclickListener(onTimingOnclickListener mOnTimingOnclickLlistener) {
        this.mOnTimingOnclickLlistener = mOnTimingOnclickLlistener;
    }

    /**
     * Null until setTimingOnclickListener is called. Each of the three click handlers checks for
     * null before forwarding.
     */
    private onTimingOnclickListener mOnTimingOnclickLlistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A BitmapDrawable with no bitmap draws nothing, so the default window frame is replaced
        // and only the layout's own background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.hagen_set_single_timing_dialog);
        setCanceledOnTouchOutside(false);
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
        mWrokTimeTv=(TextView)findViewById(R.id.work_time_tv);
    }

    private void initData() {

        // Ranges are set before the values so the stored hour and minute are checked against 0–23
        // and 0–59.
        mStartHour.setMaxValue(23);
        mStartHour.setMinValue(0);
        mStartHour.setValue(startHour);
        mStartHour.setNumberPickerDividerColor(mStartHour);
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
        // The label is filled once from the starting values, for example 7 and 5 become "07:05".
        // It does not follow the wheels afterwards, since onValueChange only logs.
        if (isShowTimeTip){
            mWrokTimeTv.setVisibility(View.VISIBLE);
            mWrokTimeTv.setText(StaticUtils.stringFormat("%02d:%02d",startHour,startMin));
        }
    }

    private void initEvent() {

        mQuerenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTimingOnclickLlistener != null) {
                    // Hour and minute are sent as unpadded decimal strings, for example "7" and
                    // "5" for 07:05.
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
        // delete_tv is looked up here rather than in initView. Its only job is to forward the
        // tapped view to onDeleteItemClick.
        findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTimingOnclickLlistener!=null){
                    mOnTimingOnclickLlistener.onDeleteItemClick(v);
                }
            }
        });
    }

    @Override
    public void onValueChange(NumberPicker view, int oldVal, int newVal) {
        // Both wheels report here; the only effect is a log line under the tag "aaa".
        switch (view.getId()) {
            case R.id.start_hour:
                Log.i("aaa", "oldval" + oldVal + ",newval:" + newVal);
                break;
            case R.id.start_min:
                Log.i("aaa", "oldval" + oldVal + ",newval:" + newVal);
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
        void onTimingconfirmClick(String startHour, String startMin);

        void onTimingCancelClick(View v);
        /**
         * Called when delete_tv is tapped. Any removal and closing of the dialog is left to the
         * implementer.
         */
        void onDeleteItemClick(View v);
    }
}
