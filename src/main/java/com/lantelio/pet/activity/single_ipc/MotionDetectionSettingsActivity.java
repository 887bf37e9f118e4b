/*
 * Shows and edits a camera's motion-detection settings, kept in device data points: "134" turns
 * detection on or off, "106" holds the sensitivity ("0" to "2") and "133" holds the alarm interval
 * in minutes. On start it registers a data-point listener, then fills the switch and the two rows
 * from the stored dp map. Later device reports go through the same parsing, so the views follow
 * the device. User changes are sent with StaticUtils.controlDp, and the dialog rows update their
 * text at once. The zone row opens a live-video screen.
 */
package com.lantelio.pet.activity.single_ipc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.activity.feed.mini_ipc.AreaLiveVideoActivity;
import com.lantelio.pet.activity.feed.mini_ipc.HorAreaLiveVideoActivity;
import com.lantelio.pet.deletages.single_ipc.MotionDetectionSettingsDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.logger.ILogger;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.Map;

public class MotionDetectionSettingsActivity extends ActivityPresenter<MotionDetectionSettingsDelegate> implements View.OnClickListener {
    /**
     * Sensitivity index picked in the dialog. It is reset from mSensitivity each time the dialog
     * opens, so a choice that was cancelled does not carry over.
     */
    private int mWhich;
    /**
     * Indexed by the numeric sensitivity value, so dp "106" must parse to 0, 1 or 2, or the lookup
     * throws.
     */
    public static final int[] RES_ID_ARR = {R.string.low_sensitivity, R.string.medium_sensitivity, R.string.high_sensitivity};
    private String mDevId = "";
    private IThingDevice mTuyaDevice;
    private boolean isHor = false;
    /**
     * Stays "0" (low) until the device or the cache gives a value.
     */
    private String mSensitivity = "0";//灵敏度
    private String mAlarmInterval = "1";//报警间隔
    /**
     * Position matches the alarm dialog's choice index: index 1 means "3" minutes.
     */
    public static final String[] ALARM_ARR = {"1", "3", "5"};
    /**
     * Alarm dialog index. If mAlarmInterval is not "1", "3" or "5", it keeps its last value, which
     * is 0 the first time.
     */
    private int mAlarmWhich;

    private boolean isMotionMonitorOpen;

    @Override
    protected Class<MotionDetectionSettingsDelegate> getDelegateClass() {
        return MotionDetectionSettingsDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("devId");

        isHor = getIntent().getBooleanExtra("isHor", false);
        // The device instance is needed before devListener() registers on it and before the
        // dialogs send commands through it.
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDevId);

        // The listener is registered before the cached values are applied, so later reports
        // overwrite the initial state.
        devListener();
        setData();
    }

    //初始化数据
    private void setData() {
        // If there is no map, the defaults "0" and "1" stay and the views keep their layout text.
        Map<String, Object> dps = StaticUtils.getDps(mDevId);

        if (dps != null) {

            //移动监测开关
            if (dps.containsKey("134")) {
                // The unboxing cast requires dp "134" to hold a Boolean. setChecked here is not a
                // press, so the listener set up in bindEvenListener sends nothing back.
                isMotionMonitorOpen = (boolean) dps.get("134");
                viewDelegate.mHousekeeperSwitch.setChecked(isMotionMonitorOpen);
            }

            //触发灵敏度,0:低灵敏度 1:中灵敏度 2:高灵 敏度
            if (dps.containsKey("106")) {
                mSensitivity = (String) dps.get("106");
                viewDelegate.mZoneSensitivitySettingTv.setText(getText(RES_ID_ARR[StaticUtils.parseInt(mSensitivity)]));
            }

            //报警间隔
            if (dps.containsKey("133")) {
                mAlarmInterval = (String) dps.get("133");
                // Chooses singular or plural by the value: "1" gives "1 minute" and "5" gives "5
                // minutes".
                viewDelegate.mAlarmIntervalTv.setText(mAlarmInterval + " " + getString(mAlarmInterval.equals("1") ? R.string.minute : R.string.minutes));
            }

        }
    }

    //dp回调事件
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String datapoint) {
                Log.e("setDatesetDate11111", "onDpUpdate" + devId + "    " + datapoint);
                // A report may carry only some data points. Each key is checked on its own, so
                // only the rows present in the payload change.
                Map<String, Object> mDps = CommonUtils.json2map(datapoint);

                //移动监测开关
                if (mDps.containsKey("134")) {
                    // Same cast rule as in setData: a report must carry a Boolean for "134".
                    isMotionMonitorOpen = (boolean) mDps.get("134");
                    viewDelegate.mHousekeeperSwitch.setChecked(isMotionMonitorOpen);
                }

                //触发灵敏度
                if (mDps.containsKey("106")) {
                    mSensitivity = (String) mDps.get("106");
                    // Same lookup as in setData: "2" selects high_sensitivity.
                    viewDelegate.mZoneSensitivitySettingTv.setText(getText(RES_ID_ARR[StaticUtils.parseInt(mSensitivity)]));

                }

                //报警间隔
                if (mDps.containsKey("133")) {
                    mAlarmInterval = (String) mDps.get("133");
                    viewDelegate.mAlarmIntervalTv.setText(mAlarmInterval + " " + getString(mAlarmInterval.equals("1") ? R.string.minute : R.string.minutes));

                }

            }

            @Override
            public void onRemoved(String devId) {

                // Tells the user that the device was removed. Passing false to showTipDialog is
                // left to that helper.
                CommonUtils.showTipDialog(MotionDetectionSettingsActivity.this, getResources().getString(R.string._dev_deleted_online), false);

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                ILogger.d("onDpUpdate:s:" + devId + ",s1:" + devId);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);

        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.zone_sensitivity_setting_rl);
        viewDelegate.setOnClickListener(this, R.id.alarm_interval_rl);
        viewDelegate.setOnClickListener(this, R.id.sensing_and_privacy_zone_settings_rl);
        viewDelegate.mHousekeeperSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only touches by the user reach the device. The setChecked calls made when dps
                // arrive also fire this listener, and without this check they would send the value
                // back.
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "134", isChecked);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.zone_sensitivity_setting_rl:
                // Converts the stored string into the preselected item. For example, "1"
                // preselects medium.
                mWhich = StaticUtils.parseInt(mSensitivity);
                AlertDialog.Builder builder = new AlertDialog.Builder(MotionDetectionSettingsActivity.this, R.style.MyDialogStyle);
                builder.setSingleChoiceItems(new String[]{getString(R.string.low_sensitivity), getString(R.string.medium_sensitivity), getString(R.string.high_sensitivity)}, mWhich,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only records the choice. Nothing is sent until OK is pressed.
                                mWhich = which;

                            }
                        });
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is set before the device confirms. A later dp "106"
                                // report writes the same row again.
                                mSensitivity = String.valueOf(mWhich);
                                //触发灵敏度,0:低灵敏度 1:中灵敏度 2:高灵 敏度
                                viewDelegate.mZoneSensitivitySettingTv.setText(getString(RES_ID_ARR[mWhich]));
                                StaticUtils.controlDp(mTuyaDevice, "106", mSensitivity);
                            }
                        });
                builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
                break;
            case R.id.alarm_interval_rl:
                // Maps the stored minutes to the dialog index: "3" gives 1.
                if (mAlarmInterval.equals("1")) {
                    mAlarmWhich = 0;
                } else if (mAlarmInterval.equals("3")) {
                    mAlarmWhich = 1;

                } else if (mAlarmInterval.equals("5")) {
                    mAlarmWhich = 2;
                }
                AlertDialog.Builder beatSendingModelBuilder = new AlertDialog.Builder(MotionDetectionSettingsActivity.this, R.style.MyDialogStyle);
                beatSendingModelBuilder.setSingleChoiceItems(new String[]{"1 " + getString(R.string.minute), "3 " + getString(R.string.minutes), "5 " + getString(R.string.minutes)},
                        mAlarmWhich,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlarmWhich = which;
                            }
                        });
                beatSendingModelBuilder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Turns the index back into minutes. Index 2 gives "5".
                                if (mAlarmWhich == 0) {
                                    mAlarmInterval = "1";
                                } else if (mAlarmWhich == 1) {
                                    mAlarmInterval = "3";
                                } else if (mAlarmWhich == 2) {
                                    mAlarmInterval = "5";
                                }
                                // The text is built from ALARM_ARR and uses the singular form only
                                // for index 0. For example, index 1 shows "3 minutes".
                                viewDelegate.mAlarmIntervalTv.setText(ALARM_ARR[mAlarmWhich] + " " + getString(mAlarmWhich == 0 ? R.string.minute : R.string.minutes));
                                StaticUtils.controlDp(mTuyaDevice, "133", mAlarmInterval);
                            }
                        });
                beatSendingModelBuilder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                beatSendingModelBuilder.create().show();
                break;
            case R.id.sensing_and_privacy_zone_settings_rl:
                // isHor from the launching intent picks which zone editor opens. That screen gets
                // the device id as "ipcDevId" and a display name.
                Intent intent = new Intent(this, isHor ? HorAreaLiveVideoActivity.class : AreaLiveVideoActivity
                        .class);
                intent.putExtra("ipcDevId", mDevId);
                intent.putExtra("devName", StaticUtils.getTuyaName(mDevId));
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered first so that no dp callbacks touch the views after the
        // activity is gone. Then the device instance is released.
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }
}
