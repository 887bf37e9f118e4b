/*
 * An Android screen for editing a device's housekeeping time window (dp "241") and its on/off
 * switch (dp "135"). On creation it applies the cached dps, then listens for device reports; both
 * paths parse the period string into four hour/minute fields, preset the two time-picker dialogs
 * and fill the labels. The user picks start and end times and toggles the switch. Saving writes
 * both dps in the period format the device last reported and returns an "HH:mm-HH:mm" string to
 * the caller. onDestroy unregisters the listener and releases the device handle.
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

public class HouseKeepingTime50SettingsActivity extends ActivityPresenter<HousekeepingTimeSettingsDelegate> implements  View.OnClickListener
{
    /**
     * 设置时间
     */
    private BottomSetTimingDialog mStarttimingDialog;
    /**
     * Like the start dialog, created once in onCreate and reused, so setTimeData can preset it
     * before it is ever shown.
     */
    private BottomSetTimingDialog mEndtimingDialog;
    private String devId;
    private IThingDevice mTuyaDevice;
    private boolean isHousekeeperTimeSwitch;

    /**
     * Working copy of the window. These stay 0 until a dp 241 value is parsed or a dialog is
     * confirmed, so saving with neither hits the 00:00 == 00:00 check and is refused.
     */
    private int mStartHor = 0,mStartMin = 0,mEndHor = 0,mEndMin =0;
    private String mMotionPeriod;
    /**
     * True when the last period string had exactly 11 characters, e.g. "08:30|17:45". It picks
     * both the parsing branch in setTimeData and the pattern written on save; with no dp 241 it
     * stays false and the 8-digit pattern is used.
     */
    private boolean isNewFormat;



    @Override
    protected Class<HousekeepingTimeSettingsDelegate> getDelegateClass() {
        return HousekeepingTimeSettingsDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry devId; it keys both the device instance and the
        // StaticUtils.getDps cache lookup.
        devId = getIntent().getStringExtra("devId");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // The dialogs must exist before setData runs, because setTimeData calls setData on both.
        mStarttimingDialog = new BottomSetTimingDialog(this,"",0,0);
        mEndtimingDialog = new BottomSetTimingDialog(this,"",0,0);
        devListener();
        setData();
    }

    private void setData()
    {
        Map<String, Object> map = StaticUtils.getDps(devId);
        if (map != null) {
            Log.e("setDatesetDate", "onDpUpdate" + "    dps" + map.toString());
            // dp 135: housekeeping time switch
            if (map.containsKey("135")) {
                // The cast requires dp 135 to be held as a Boolean.
                isHousekeeperTimeSwitch = (boolean) map.get("135");
                viewDelegate.mHousekeeperTimeSwitch.setChecked(isHousekeeperTimeSwitch);
                // INVISIBLE hides the time rows but keeps their space in the layout.
                viewDelegate.mBottomLl .setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.INVISIBLE);
            }
            // dp 241: housekeeping time period, "HH:mm|HH:mm" (new format) or "HHmmHHmm"
            if (map.containsKey("241")) {
                mMotionPeriod = (String) map.get("241");
                // Length 11 matches "HH:mm|HH:mm"; a length of 8 is handled as "HHmmHHmm", and any
                // other length leaves the fields unchanged.
                isNewFormat = mMotionPeriod.length() == 11;
                setTimeData();
            }
        }
    }

    private void devListener() {

        mTuyaDevice.registerDevListener( new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.e("setDatesetDate", "onDpUpdate" + devId + "    " + dpStr);

                Map<String, Object> map = CommonUtils.json2map(dpStr);
                // Repeats setData's handling, so reports pushed by the device refresh the same
                // fields and views.
                if (map.containsKey("135")) {
                    isHousekeeperTimeSwitch = (boolean) map.get("135");
                    viewDelegate.mHousekeeperTimeSwitch.setChecked(isHousekeeperTimeSwitch);
                    viewDelegate.mBottomLl.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.INVISIBLE);
                }
                if (map.containsKey("241")) {
                    mMotionPeriod = (String) map.get("241");
                    isNewFormat = mMotionPeriod.length() == 11;
                    setTimeData();
                }


            }

            @Override
            public void onRemoved(String devId) {
                // Only tells the user the device was deleted; the screen itself stays open.
                CommonUtils.showTipDialog(HouseKeepingTime50SettingsActivity.this,getResources().getString(R.string._dev_deleted_online),false);
            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onDevInfoUpdate(String s) {
                ILogger.d("onDpUpdate:s:"+s+",s1:"+s);
            }

            @Override
            public void onStatusChanged(String s, boolean b) {

            }

        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        StatusBarUtil.setStatusBarMode(this, true, R.color.white);

        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.title_right_tv);

        viewDelegate.setOnClickListener(this, R.id.starting_time_rl);
        viewDelegate.setOnClickListener(this, R.id.end_time_rl);
        viewDelegate.mHousekeeperTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // isPressed filters out the setChecked calls made by setData and the listener, so
                // only a user tap changes the pending value. Nothing is sent until save.
                if(buttonView.isPressed()) {
                    isHousekeeperTimeSwitch = isChecked;
                    viewDelegate.mBottomLl.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.title_left_iv:
                finish();
                break;

            case R.id.title_right_tv:
                // A start equal to the end, e.g. 08:00 to 08:00, is rejected. An end earlier than
                // the start, such as 22:00 to 06:00, passes.
                if(mStartHor == mEndHor && mStartMin == mEndMin){
                    new ToastUtil().Short(this,R.string._err_same_time).show();
                    return;
                }
                // Locale.US keeps the digits ASCII in the device payload. For 8:05 to 17:30 this
                // gives "08:05|17:30" in the new format and "08051730" in the old one.
                String time = String.format(Locale.US,isNewFormat ? "%02d:%02d|%02d:%02d" : "%02d%02d%02d%02d", mStartHor, mStartMin, mEndHor, mEndMin);
                StaticUtils.controlDp(mTuyaDevice, "241", time);
                // Both dps are sent on every save, whether or not they changed.
                StaticUtils.controlDp(mTuyaDevice, "135", isHousekeeperTimeSwitch);

                Intent intent = new Intent();
                // The caller always gets the dashed form in the default locale, whatever the
                // device format.
                intent.putExtra("time",String.format(Locale.getDefault(),"%02d:%02d-%02d:%02d",mStartHor, mStartMin, mEndHor, mEndMin));
                setResult(RESULT_OK,intent);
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
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters the listener before releasing the device, so no further callbacks reach this
        // finished activity.
        if (mTuyaDevice!=null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }

    private void showStartTimeDialog()
    {
        if(mStarttimingDialog == null)
        {
            return;
        }
        mStarttimingDialog.show();
        // A new listener is attached on each show. Confirm passes the hour as "date" and the
        // minute as "time".
        mStarttimingDialog.setTimingOnclickListener(new BottomSetTimingDialog.onTimingOnclickListener() {
            @Override
            public void onTimingCancelClick(View view) {
                mStarttimingDialog.dismiss();
            }
            @Override
            public void onTimingconfirmClick(String date, String time) {
                mStartHor = StaticUtils.parseInt(date);
                mStartMin = StaticUtils.parseInt(time);

                // This label form, "08 : 05" with spaces, differs from the new-format branch of
                // setTimeData, which shows the raw "08:05".
                viewDelegate.mStartTimeTv.setText(String.format(Locale.getDefault(),"%02d : %02d", mStartHor,mStartMin));
                mStarttimingDialog.dismiss();
            }
        });
    }
    private void showEndTimeDialog()
    {
        if(mEndtimingDialog == null)
        {
            return;
        }
        mEndtimingDialog.show();
        mEndtimingDialog.setTimingOnclickListener(new BottomSetTimingDialog.onTimingOnclickListener() {
            @Override
            public void onTimingCancelClick(View view) {
                mEndtimingDialog.dismiss();
            }
            @Override
            public void onTimingconfirmClick(String date, String time) {
                // The end time is not checked against the start here; only equality is refused at
                // save.
                mEndHor = StaticUtils.parseInt(date);
                mEndMin = StaticUtils.parseInt(time);
                viewDelegate.mEndTimeTv.setText(String.format(Locale.getDefault(),"%02d : %02d", mEndHor,mEndMin));
                mEndtimingDialog.dismiss();
            }
        });
    }

    private void setTimeData()
    {
        // The new format needs both the 11-character length and a '|'. An 11-character string
        // without '|' fails this test and the 8-length test, so the fields keep their old values.
        if(isNewFormat &&  mMotionPeriod.contains("|"))
        {
            String []arr = mMotionPeriod.split("\\|");
            if (arr == null || arr.length !=2)
                return;

            // Each half is indexed as hour at [0] and minute at [1], so "08:30" yields 8 and 30.
            mStartHor = StaticUtils.parseInt(StaticUtils.strSplitArr(arr[0])[0]);
            mStartMin = StaticUtils.parseInt(StaticUtils.strSplitArr(arr[0])[1]);
            mEndHor = StaticUtils.parseInt(StaticUtils.strSplitArr(arr[1])[0]);
            mEndMin = StaticUtils.parseInt(StaticUtils.strSplitArr(arr[1])[1]);
            // Presetting the dialogs makes them open at the device's current times.
            mStarttimingDialog.setData(mStartHor,mStartMin);
            mEndtimingDialog.setData(mEndHor,mEndMin);
            viewDelegate.mStartTimeTv.setText(arr[0]);
            viewDelegate.mEndTimeTv.setText(arr[1]);
        }else if(mMotionPeriod.length() == 8)
        {
            mStartHor = StaticUtils.parseInt(mMotionPeriod.substring(0, 2));
            mStartMin = StaticUtils.parseInt(mMotionPeriod.substring(2, 4));
            mEndHor = StaticUtils.parseInt(mMotionPeriod.substring(4, 6));
            mEndMin = StaticUtils.parseInt(mMotionPeriod.substring(6, 8));
            mStarttimingDialog.setData(mStartHor,mStartMin);
            mEndtimingDialog.setData(mEndHor,mEndMin);
            viewDelegate.mStartTimeTv.setText(String.format(Locale.getDefault(),"%02d : %02d", mStartHor,mStartMin));
            viewDelegate.mEndTimeTv.setText(String.format(Locale.getDefault(),"%02d : %02d", mEndHor,mEndMin));
        }
    }
}
