/*
 * Settings screen for a device's housekeeping schedule: an on/off switch (data point "135") and a
 * start/end time window (data point "114"). The screen is filled from the cached data points when
 * it opens and again on each update the device pushes, and both paths parse the window through
 * setTimeData into the four hour/minute fields. The two time dialogs edit those same fields.
 * Saving writes both data points back, with the window in whichever string format the device last
 * sent, and returns a display string to the caller.
 */
package com.lantelio.pet.activity.single_ipc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.lantelio.pet.R;
import com.lantelio.pet.deletages.single_ipc.HousekeepingTimeSettingsDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.dialog.BottomSetTimingDialog;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.Locale;
import java.util.Map;

/**
 * 看家定时设置页面
 */
public class HouseKeepingTimeSettingsActivity extends ActivityPresenter<HousekeepingTimeSettingsDelegate> implements View.OnClickListener {

    /**
     * Created from the intent's "devId" in onCreate and released in onDestroy; both data point
     * writes in onClick go through it.
     */
    private IThingDevice mTuyaDevice;
    private String devId;
    /**
     * Built once in onCreate and re-seeded by setTimeData, so each picker opens on the device's
     * current value.
     */
    private BottomSetTimingDialog mStarttimingDialog, mEndtimingDialog;
    /**
     * Shared by setTimeData, the dialog confirm callbacks and the save branch. They start at 0, so
     * saving before any data arrives and without picking writes a 00:00 to 00:00 window, which the
     * equal-time check rejects.
     */
    private int mStartHor = 0, mStartMin = 0, mEndHor = 0, mEndMin = 0;//开始结束时间的时分
    private boolean isHousekeeperTimeSwitch;//是否开启看家定时开关
    /**
     * An 11-character value counts as the colon format and an 8-character value as the packed
     * format, for example "10:00|11:00" and "10001100" for the same window.
     */
    private String mMotionPeriod;//运行时间段;格式：10:00|11:00 或 10001100
    /**
     * Stays false until data point "114" arrives, so a screen that never received it saves in the
     * packed 8-digit format.
     */
    private boolean isNewFormat;//是否是新格式的时间数据 HH:MM|HH:MM

    @Override
    protected Class<HousekeepingTimeSettingsDelegate> getDelegateClass() {
        return HousekeepingTimeSettingsDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devId = getIntent().getStringExtra("devId");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        mStarttimingDialog = new BottomSetTimingDialog(this, "", 0, 0);
        mEndtimingDialog = new BottomSetTimingDialog(this, "", 0, 0);
        // The listener is registered before setData so pushes that arrive during setup also reach
        // the UI.
        devListener();

        setData();
    }

    private void setData() {
        Map<String, Object> dps = StaticUtils.getDps(devId);
        // Without cached data points the screen keeps its defaults until the first push arrives.
        if (dps == null) return;
        Log.e("setDatesetDate", "onDpUpdate    dps" + dps.toString());
        if (dps.containsKey("135")) {
            isHousekeeperTimeSwitch = (boolean) dps.get("135");
            viewDelegate.mHousekeeperTimeSwitch.setChecked(isHousekeeperTimeSwitch);
            viewDelegate.mBottomLl.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.INVISIBLE);
        }
        if (dps.containsKey("114")) {
            mMotionPeriod = (String) dps.get("114");
            isNewFormat = mMotionPeriod.length() == 11;
            setTimeData();
        }
    }


    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String dpsJson) {
                Log.e("setDatesetDate", "onDpUpdate" + s + "    " + dpsJson);
                Map<String, Object> dps = CommonUtils.json2map(dpsJson);
                // Repeats setData's handling because a push may carry only one of the two data
                // points. Each key is updated only when present.
                if (dps.containsKey("135")) {
                    isHousekeeperTimeSwitch = (boolean) dps.get("135");
                    viewDelegate.mHousekeeperTimeSwitch.setChecked(isHousekeeperTimeSwitch);
                    viewDelegate.mBottomLl.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.INVISIBLE);
                }
                if (dps.containsKey("114")) {
                    mMotionPeriod = (String) dps.get("114");
                    isNewFormat = mMotionPeriod.length() == 11;
                    setTimeData();
                }
            }

            @Override
            public void onRemoved(String s) {
                CommonUtils.showTipDialog(HouseKeepingTimeSettingsActivity.this, getResources().getString(R.string._dev_deleted_online), false);
            }

            @Override
            public void onStatusChanged(String s, boolean b) {

            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onDevInfoUpdate(String s) {
                ILogger.d("onDpUpdate:s:" + s + ",s1:" + s);
            }
        });
    }

    /**
     * @desc 控件的事件监听，除了布局中关联的之外的其它事件监听
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.title_right_tv);
        viewDelegate.setOnClickListener(this, R.id.starting_time_rl);
        viewDelegate.setOnClickListener(this, R.id.end_time_rl);
        // setChecked calls from setData and onDpUpdate also fire this listener. The isPressed
        // check lets only a user tap change the pending switch state.
        viewDelegate.mHousekeeperTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    isHousekeeperTimeSwitch = isChecked;
                    viewDelegate.mBottomLl.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.title_right_tv:
                // A window whose start equals its end is refused before anything is sent to the
                // device.
                if (mStartHor == mEndHor && mStartMin == mEndMin) {
                    new ToastUtil().Short(this, R.string._err_same_time).show();
                    return;
                }
                // Locale.US keeps the digits ASCII for the device. For example, 22:30 to 06:00 is
                // sent as "22:30|06:00" in the colon format or "22300600" in the packed format.
                StaticUtils.controlDp(mTuyaDevice, "114", String.format(Locale.US, isNewFormat ? "%02d:%02d|%02d:%02d" : "%02d%02d%02d%02d", mStartHor, mStartMin, mEndHor, mEndMin));
                // The switch is written after the window in the same save, and both sends are
                // issued without waiting for a reply before the screen closes.
                StaticUtils.controlDp(mTuyaDevice, "135", isHousekeeperTimeSwitch);
                Intent intent = new Intent();
                // The caller receives the window as "HH:MM-HH:MM", for example "22:30-06:00",
                // whatever format was sent to the device.
                intent.putExtra("time", String.format(Locale.getDefault(), "%02d:%02d-%02d:%02d", mStartHor, mStartMin, mEndHor, mEndMin));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.starting_time_rl:
                showStartTimeDialog();
                break;
            case R.id.end_time_rl:
                showEndTimeDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTuyaDevice != null) {
            // Unregistering first stops callbacks from reaching views of a destroyed activity.
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }


    /**
     * 显示设置开始时间的dialog
     */
    private void showStartTimeDialog() {
        if (null == mStarttimingDialog) {
            return;
        }
        mStarttimingDialog.show();
        // A fresh listener is attached on each opening. Confirm only updates the fields and the
        // label; nothing reaches the device until the save button is pressed.
        mStarttimingDialog.setTimingOnclickListener(new BottomSetTimingDialog.onTimingOnclickListener() {
            @Override
            public void onTimingCancelClick(View view) {
                mStarttimingDialog.dismiss();
            }

            @Override
            public void onTimingconfirmClick(String hour, String minute) {
                // The picker's strings are converted with StaticUtils.parseInt before being stored
                // in the shared fields read by the save branch.
                mStartHor = StaticUtils.parseInt(hour);
                mStartMin = StaticUtils.parseInt(minute);
                viewDelegate.mStartTimeTv.setText(String.format(Locale.getDefault(), "%02d : %02d", mStartHor, mStartMin));
                mStarttimingDialog.dismiss();
            }
        });
    }

    /**
     * 显示设置结束时间的dialog
     */
    private void showEndTimeDialog() {
        if (null == mEndtimingDialog) {
            return;
        }
        mEndtimingDialog.show();
        mEndtimingDialog.setTimingOnclickListener(new BottomSetTimingDialog.onTimingOnclickListener() {
            @Override
            public void onTimingCancelClick(View view) {
                mEndtimingDialog.dismiss();
            }

            @Override
            public void onTimingconfirmClick(String hour, String minute) {
                mEndHor = StaticUtils.parseInt(hour);
                mEndMin = StaticUtils.parseInt(minute);
                viewDelegate.mEndTimeTv.setText(String.format(Locale.getDefault(), "%02d : %02d", mEndHor, mEndMin));
                mEndtimingDialog.dismiss();
            }
        });
    }

    private void setTimeData() {
        // Both the length flag and a "|" are required, so an 11-character value without the
        // separator matches neither branch and leaves the fields unchanged.
        if (isNewFormat && mMotionPeriod.contains("|")) {
            // String.split takes a regex, so the pipe must be escaped; an unescaped "|" would
            // split between every character.
            String[] split = mMotionPeriod.split("\\|");
            if (split == null || split.length != 2) return;
            // The first and second elements that strSplitArr returns for each half are taken as
            // hour and minute.
            mStartHor = StaticUtils.parseInt(StaticUtils.strSplitArr(split[0])[0]);
            mStartMin = StaticUtils.parseInt(StaticUtils.strSplitArr(split[0])[1]);
            mEndHor = StaticUtils.parseInt(StaticUtils.strSplitArr(split[1])[0]);
            mEndMin = StaticUtils.parseInt(StaticUtils.strSplitArr(split[1])[1]);
            mStarttimingDialog.setData(mStartHor, mStartMin);
            mEndtimingDialog.setData(mEndHor, mEndMin);
            // The labels show the raw halves, such as "10:00", while every other path formats them
            // as "10 : 00".
            viewDelegate.mStartTimeTv.setText(split[0]);
            viewDelegate.mEndTimeTv.setText(split[1]);
        } else if (mMotionPeriod.length() == 8) {
            // 旧格式 HHMMHHMM
            mStartHor = StaticUtils.parseInt(mMotionPeriod.substring(0, 2));
            mStartMin = StaticUtils.parseInt(mMotionPeriod.substring(2, 4));
            mEndHor = StaticUtils.parseInt(mMotionPeriod.substring(4, 6));
            mEndMin = StaticUtils.parseInt(mMotionPeriod.substring(6, 8));
            mStarttimingDialog.setData(mStartHor, mStartMin);
            mEndtimingDialog.setData(mEndHor, mEndMin);
            viewDelegate.mStartTimeTv.setText(String.format(Locale.getDefault(), "%02d : %02d", mStartHor, mStartMin));
            viewDelegate.mEndTimeTv.setText(String.format(Locale.getDefault(), "%02d : %02d", mEndHor, mEndMin));
        }
    }
}
