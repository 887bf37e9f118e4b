/*
 * Shows and edits a camera's motion-detection settings, which are stored on the device as data
 * points keyed by numeric strings. onCreate builds a device handle from the "devId" extra and
 * registers a listener, then setData fills the views from the cached points. onDpUpdate applies
 * the same key-to-view mapping to changes pushed by the device, so fields such as mSensitivity and
 * mAlarmInterval follow the device. User edits go through switches and single-choice dialogs,
 * which update the view at once and publish the new value with StaticUtils.controlDp. This screen
 * also opens the zone and housekeeping-time screens; the time screen returns a label through
 * onActivityResult, and onDestroy releases the listener and the handle.
 */
package com.lantelio.pet.activity.single_ipc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.feed.mini_ipc.AreaLiveVideoActivity;
import com.lantelio.pet.deletages.single_ipc.NewMotionDetection56SettingsDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.dialog.SetTimingDialog;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NewMotionDetectionSettingsActivity extends ActivityPresenter<NewMotionDetection56SettingsDelegate> implements View.OnClickListener {
    /**
     * Device id taken from the "devId" extra. It is used for cache lookups, for the device handle
     * and as an extra for the screens opened from here.
     */
    private String mDevId = "";
    private IThingDevice mTuyaDevice;
    private boolean isMotionMonitorOpen;
    /**
     * Sensitivity level in the form the device sends it: a string index "0", "1" or "2" into
     * RES_ID_ARR. It stays "0" until data arrives.
     */
    private String mSensitivity = "0";
    /**
     * Alarm interval in minutes, held as a string. The interval dialog maps "1", "3" and "5" to
     * rows 0, 1 and 2.
     */
    private String mAlarmInterval = "1";
    /**
     * Maps a row of the alarm-interval dialog to its value; row 1 shows and publishes "3".
     */
    public static final String[] ALARM_ARR = {"1", "3", "5"};
    /**
     * Row picked in the sensitivity dialog. It holds the choice between the row click and the OK
     * press.
     */
    private int mWhich;
    /**
     * Row picked in the alarm-interval dialog, kept the same way as mWhich.
     */
    private int mAlarmWhich;
    private boolean isOpenAlarmZoneSwitch;
    private SetTimingDialog mSetTimingDialog;
    /**
     * Raw value of data point "241": two times separated by "|", which setTimeData parses.
     */
    private String mMotionPeriod;
    /**
     * Start and end hour and minute parsed from mMotionPeriod. They stay 0 until a two-part period
     * has been parsed.
     */
    private int mStartHor = 0, mStartMin = 0, mEndHor = 0, mEndMin = 0;
    private boolean isNewFormat;
    private boolean isHousekeeperTimeSwitch;
    /**
     * Sensitivity labels indexed by level, so level "2" shows high_sensitivity.
     */
    public static final int[] RES_ID_ARR = {
            R.string.low_sensitivity,
            R.string.medium_sensitivity,
            R.string.high_sensitivity
    };

    @Override
    protected Class<NewMotionDetection56SettingsDelegate> getDelegateClass() {
        return NewMotionDetection56SettingsDelegate.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mDevId = intent.getStringExtra("devId");
        // The handle must exist before devListener registers on it and before any switch or dialog
        // publishes through it.
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDevId);
        devListener();
        // Filling the views after the listener is registered means cached values are shown first,
        // and any later pushes then overwrite them.
        setData();
    }

    /**
     * Reads the cached data-point map and pushes each known point into its view. A key missing
     * from the map leaves both the field default and the view untouched, and a null map changes
     * nothing.
     */
    private void setData() {
        Map<String, Object> dps = StaticUtils.getDps(mDevId);
        if (dps != null) {
            // Point "134" drives the housekeeper switch and whether its options block is shown.
            if (dps.containsKey("134")) {
                isMotionMonitorOpen = (boolean) dps.get("134");
                viewDelegate.mHousekeeperSwitch.setChecked(isMotionMonitorOpen);
                viewDelegate.mHousekeeperLl.setVisibility(isMotionMonitorOpen ? View.VISIBLE : View.GONE);
            }
            if (dps.containsKey("106")) {
                mSensitivity = (String) dps.get("106");
                // The string level is parsed to an index into RES_ID_ARR; "1", for example, shows
                // medium_sensitivity.
                viewDelegate.mZoneSensitivitySettingTv.setText(getText(RES_ID_ARR[StaticUtils.parseInt(mSensitivity)]));
            }
            if (dps.containsKey("133")) {
                mAlarmInterval = (String) dps.get("133");
                // Only "1" takes the singular unit, so the labels read "1 minute" and "5 minutes".
                viewDelegate.mAlarmIntervalTv.setText(mAlarmInterval + " " + (getString((mAlarmInterval.equals("1") ? R.string.minute : R.string.minutes))));
            }
            if (dps.containsKey("168")) {
                // Point "168" drives the alarm-zone switch and whether the bottom block is shown.
                isOpenAlarmZoneSwitch = (boolean) dps.get("168");
                viewDelegate.mAlarmZoneSwitch.setChecked(isOpenAlarmZoneSwitch);
                viewDelegate.mBottomLl.setVisibility(isOpenAlarmZoneSwitch ? View.VISIBLE : View.GONE);
            }
            if (dps.containsKey("241")) {
                mMotionPeriod = (String) dps.get("241");
                isNewFormat = mMotionPeriod.length() == 11;
                // setTimeData reads mMotionPeriod, so it has to run after the assignment above.
                setTimeData();
            }
            if (dps.containsKey("135")) {
                isHousekeeperTimeSwitch = (boolean) dps.get("135");
                // INVISIBLE hides the time label but keeps its space in the layout.
                viewDelegate.mTimeTv.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Changes pushed by the device arrive as the JSON string s1. It is parsed into a map and
     * applied exactly as in setData, so any change to the key mapping has to be made in both
     * places.
     */
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                Log.e("setDatesetDate11111", "onDpUpdate" + s + "    " + s1);
                Map<String, Object> map = CommonUtils.json2map(s1);
                if (map.containsKey("134")) {
                    isMotionMonitorOpen = (boolean) map.get("134");
                    viewDelegate.mHousekeeperSwitch.setChecked(isMotionMonitorOpen);
                    viewDelegate.mHousekeeperLl.setVisibility(isMotionMonitorOpen ? View.VISIBLE : View.GONE);
                }
                if (map.containsKey("106")) {
                    mSensitivity = (String) map.get("106");
                    viewDelegate.mZoneSensitivitySettingTv.setText(getText(RES_ID_ARR[StaticUtils.parseInt(mSensitivity)]));
                }
                if (map.containsKey("133")) {
                    mAlarmInterval = (String) map.get("133");
                    viewDelegate.mAlarmIntervalTv.setText(mAlarmInterval + " " + (getString((mAlarmInterval.equals("1") ? R.string.minute : R.string.minutes))));
                }
                if (map.containsKey("168")) {
                    isOpenAlarmZoneSwitch = (boolean) map.get("168");
                    viewDelegate.mAlarmZoneSwitch.setChecked(isOpenAlarmZoneSwitch);
                    viewDelegate.mBottomLl.setVisibility(isOpenAlarmZoneSwitch ? View.VISIBLE : View.GONE);
                }
                if (map.containsKey("241")) {
                    mMotionPeriod = (String) map.get("241");
                    isNewFormat = mMotionPeriod.length() == 11;
                    setTimeData();
                }
                if (map.containsKey("135")) {
                    isHousekeeperTimeSwitch = (boolean) map.get("135");
                    viewDelegate.mTimeTv.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.INVISIBLE);
                }
            }

            @Override
            public void onRemoved(String s) {
                // When the device is removed, a tip dialog tells the user.
                CommonUtils.showTipDialog(NewMotionDetectionSettingsActivity.this, getResources().getString(R.string._dev_deleted_online), false);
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

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        StatusBarUtil.setStatusBarMode(NewMotionDetectionSettingsActivity.this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.zone_sensitivity_setting_rl);
        viewDelegate.setOnClickListener(this, R.id.alarm_interval_rl);
        viewDelegate.setOnClickListener(this, R.id.sensing_and_privacy_zone_settings_rl);
        viewDelegate.setOnClickListener(this, R.id.housekeeping_time_rl);

        // The toggle applies to the device and to the local layout at the same time.
        viewDelegate.mHousekeeperSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed is true only for a user touch. setChecked calls from setData and
                // onDpUpdate also fire this listener, and this check stops those values from being
                // sent back to the device.
                if (compoundButton.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "134", b);
                    // The options block is shown or hidden at once, without waiting for the device
                    // to echo the change.
                    viewDelegate.mHousekeeperLl.setVisibility(b ? View.VISIBLE : View.GONE);
                }
            }
        });
        viewDelegate.mAlarmZoneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed()) {
                    // Point "168" is published and the bottom block toggled, following the same
                    // isPressed rule as the housekeeper switch.
                    StaticUtils.controlDp(mTuyaDevice, "168", b);
                    viewDelegate.mBottomLl.setVisibility(b ? View.VISIBLE : View.GONE);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used to launch HouseKeepingTime50SettingsActivity. Only an OK
        // result with a non-empty "time" extra replaces the label.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String time = data.getStringExtra("time");
            if (!TextUtils.isEmpty(time)) {
                viewDelegate.mTimeTv.setText(time);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.zone_sensitivity_setting_rl:
                // The dialog preselects the current level, so the row shown matches the device
                // value.
                mWhich = StaticUtils.parseInt(mSensitivity);
                new AlertDialog.Builder(this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{
                                getString(R.string.low_sensitivity),
                                getString(R.string.medium_sensitivity),
                                getString(R.string.high_sensitivity)
                        }, mWhich, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A row click only records the choice; nothing is sent until OK is
                                // pressed.
                                mWhich = which;
                            }
                        }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen row becomes the level string. For example, row 1
                                // gives "1", which shows medium_sensitivity and is published as
                                // point "106".
                                mSensitivity = String.valueOf(mWhich);
                                viewDelegate.mZoneSensitivitySettingTv.setText(getString(RES_ID_ARR[mWhich]));
                                StaticUtils.controlDp(mTuyaDevice, "106", mSensitivity);

                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            // Cancel publishes nothing. The next time the dialog opens, mWhich is
                            // reset from mSensitivity.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create().show();
                break;
            case R.id.alarm_interval_rl:
                // Any interval other than "1", "3" or "5" leaves mAlarmWhich at its last value,
                // which is 0 at first.
                if (mAlarmInterval.equals("1")) {
                    mAlarmWhich = 0;
                } else if (mAlarmInterval.equals("3")) {
                    mAlarmWhich = 1;
                } else if (mAlarmInterval.equals("5")) {
                    mAlarmWhich = 2;
                }
                new AlertDialog.Builder(this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{
                                "1 " + getString(R.string.minute),
                                "3 " + getString(R.string.minutes),
                                "5 " + getString(R.string.minutes)
                        }, mAlarmWhich, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlarmWhich = which;
                            }
                        }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Row 2 gives "5", shows "5 minutes" and publishes point "133" as
                                // "5".
                                if (mAlarmWhich == 0) {
                                    mAlarmInterval = "1";
                                } else if (mAlarmWhich == 1) {
                                    mAlarmInterval = "3";
                                } else if (mAlarmWhich == 2) {
                                    mAlarmInterval = "5";
                                }
                                viewDelegate.mAlarmIntervalTv.setText(ALARM_ARR[mAlarmWhich] + " " + (getString((mAlarmWhich == 0 ? R.string.minute : R.string.minutes))));
                                StaticUtils.controlDp(mTuyaDevice, "133", mAlarmInterval);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create().show();
                break;
            case R.id.sensing_and_privacy_zone_settings_rl:
                // The zone settings screen receives the id under "ipcDevId", together with the
                // device's display name.
                Intent intent = new Intent(this, AreaLiveVideoActivity.class);
                intent.putExtra("ipcDevId", mDevId);
                intent.putExtra("devName", StaticUtils.getTuyaName(mDevId));
                startActivity(intent);
                break;
            case R.id.housekeeping_time_rl:
                // This launch is matched in onActivityResult by request code 100.
                Intent houseKeeper = new Intent(this, HouseKeepingTime50SettingsActivity.class);
                houseKeeper.putExtra("devId", mDevId);
                startActivityForResult(houseKeeper, 100);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the handle is destroyed.
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }


    /**
     * Acts only when the value contains "|" and splits into exactly two parts; otherwise the
     * previous label stays. The first two pieces that StaticUtils.strSplitArr returns for each
     * half are taken as hour and minute and formatted with %02d. Hour 8, minute 5 to hour 20,
     * minute 0 shows as "08:05 ~ 20:00".
     */
    private void setTimeData() {
        if (mMotionPeriod.contains("|")) {
            String[] period = mMotionPeriod.split("\\|");
            if (period != null && period.length == 2) {
                mStartHor = StaticUtils.parseInt(StaticUtils.strSplitArr(period[0])[0]);
                mStartMin = StaticUtils.parseInt(StaticUtils.strSplitArr(period[0])[1]);
                mEndHor = StaticUtils.parseInt(StaticUtils.strSplitArr(period[1])[0]);
                mEndMin = StaticUtils.parseInt(StaticUtils.strSplitArr(period[1])[1]);
                viewDelegate.mTimeTv.
                        setText(String.format(Locale.getDefault(), "%02d:%02d ~ %02d:%02d", mStartHor, mStartMin, mEndHor, mEndMin));
            }
        }
    }

    /**
     * 下发
     *
     * @param dpKey
     * @param dpValue
     */
    private <T> void controlDp(IThingDevice tuyaDevice, String dpKey, T dpValue) {
        Tip.showLoadDialog(MyApplication.getInstance());
        if (tuyaDevice == null)
            return;
        Map map = new HashMap<String, T>();
        map.put(dpKey, dpValue);
        tuyaDevice.publishDps(JSON.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Tip.closeLoadDialog();
            }

            @Override
            public void onSuccess() {
                Tip.closeLoadDialog();
                finish();
            }

        });
    }

}
