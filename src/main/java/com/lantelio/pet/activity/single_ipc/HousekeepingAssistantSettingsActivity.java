/*
 * Shows and edits the motion-monitoring settings of one device: the monitor switch, zone
 * sensitivity, alarm interval and the active time period. onCreate reads the device bean from the
 * launching intent, opens a device handle, registers a listener for live data-point changes and
 * then fills the screen from the cached data points. The cache load and the listener apply the
 * same keys to the same fields, so both paths leave the view in the same state. User edits go back
 * to the device through StaticUtils.controlDp, and the time and zone rows open other screens.
 * onDestroy unregisters the listener and releases the handle.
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

import com.lantelio.pet.R;
import com.lantelio.pet.activity.feed.mini_ipc.AreaLiveVideoActivity;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.single_ipc.HousekeepingAssistantSettingsDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.logger.ILogger;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.Map;

public class HousekeepingAssistantSettingsActivity extends ActivityPresenter<HousekeepingAssistantSettingsDelegate> implements View.OnClickListener {

    /**
     * Comes from the "deviceInfo" intent extra; when it is null, no handle, listener or data is
     * set up, so the views keep their layout defaults.
     */
    private TuYaDeviceBean mDeviceInfo;
    /**
     * Created only when a device bean is present; onDestroy null-checks it for that reason.
     */
    private IThingDevice mTuyaDevice;

    @Override
    protected Class<HousekeepingAssistantSettingsDelegate> getDelegateClass() {
        return HousekeepingAssistantSettingsDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        if (mDeviceInfo != null) {
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            devListener();
            setData();
        }
    }


    /**
     * Value of data point "106", used as an index into RES_ID_ARR: "0" low, "1" medium, "2" high.
     */
    private String mSensitivity = "0";
    /**
     * Mirrors data point "134" and decides whether the bottom settings panel is visible.
     */
    private boolean isMotionMonitorOpen;

    /**
     * Alarm interval in minutes from data point "133", stored as a string; the dialog maps it
     * through ALARM_ARR.
     */
    private String mAlarmInterval = "1";
    /**
     * Raw time period from data point "114"; it stays null until a value arrives, and setTimeData
     * formats it.
     */
    private String mMotionPeriod;
    /**
     * True when the period is 11 characters long; such values are shown with "|" replaced by "-",
     * so "08:00|18:00" becomes "08:00-18:00".
     */
    private boolean isNewFormat;

    /**
     * Mirrors data point "135"; when it is false, the time text is blanked whatever the period
     * holds.
     */
    private boolean isHousekeeperTimeSwitch;
    /**
     * Indexed by the parsed sensitivity value, for example "2" gives high_sensitivity.
     */
    public static final int[] RES_ID_ARR = {R.string.low_sensitivity, R.string.medium_sensitivity, R.string.high_sensitivity};
    /**
     * Indexed by the dialog choice: 0 gives "1", 1 gives "3", 2 gives "5".
     */
    public static final String[] ALARM_ARR = {"1", "3", "5"};

    /**
     * Fills the views from the cached data points of this device; each key is optional, and the
     * casts expect booleans for "134" and "135" and strings for the rest.
     */
    private void setData() {
        Map<String, Object> dps = StaticUtils.getDps(mDeviceInfo.getDevId());
        if (dps != null) {
            // "135" is read before "114" so that setTimeData, called further down, already sees
            // the current switch state.
            if (dps.containsKey("135")) {
                isHousekeeperTimeSwitch = (boolean) dps.get("135");
                if (!isHousekeeperTimeSwitch) {
                    viewDelegate.mHousekeepingTimeTv.setText("");
                }
            }
            if (dps.containsKey("134")) {
                isMotionMonitorOpen = (boolean) dps.get("134");
                viewDelegate.mHousekeeperSwitch.setChecked(isMotionMonitorOpen);
                viewDelegate.mBottomLl.setVisibility(isMotionMonitorOpen ? View.VISIBLE : View.INVISIBLE);
            }
            if (dps.containsKey("106")) {
                mSensitivity = (String) dps.get("106");
                viewDelegate.mZoneSensitivitySettingTv.setText(getText(RES_ID_ARR[StaticUtils.parseInt(mSensitivity)]));
            }
            if (dps.containsKey("133")) {
                mAlarmInterval = (String) dps.get("133");
                // The value "1" takes the singular unit and any other value the plural, so "3"
                // shows as "3 minutes".
                viewDelegate.mAlarmIntervalTv.setText(mAlarmInterval + " " + getString(mAlarmInterval.equals("1") ? R.string.minute : R.string.minutes));
            }

            if (dps.containsKey("114")) {
                mMotionPeriod = (String) dps.get("114");
                isNewFormat = mMotionPeriod.length() == 11;
                setTimeData();
            }
        }
    }

    private void devListener() {
        // dpStr is a JSON object holding only the data points that changed, so each key is applied
        // only if present.
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.e("setDatesetDate11111", "onDpUpdate" + devId + "    " + dpStr);
                Map<String, Object> s = CommonUtils.json2map(dpStr);
                if (s.containsKey("114")) {
                    mMotionPeriod = (String) s.get("114");

                    isNewFormat = mMotionPeriod.length() == 11;
                    setTimeData();
                }
                if (s.containsKey("135")) {
                    isHousekeeperTimeSwitch = (boolean) s.get("135");
                    // A change of the time switch alone must still redraw the time text, because
                    // setTimeData blanks or formats it depending on the switch.
                    setTimeData();
                }

                if (s.containsKey("134")) {
                    isMotionMonitorOpen = (boolean) s.get("134");
                    viewDelegate.mHousekeeperSwitch.setChecked(isMotionMonitorOpen);
                    viewDelegate.mBottomLl.setVisibility(isMotionMonitorOpen ? View.VISIBLE : View.INVISIBLE);
                }
                if (s.containsKey("106")) {
                    mSensitivity = (String) s.get("106");
                    viewDelegate.mZoneSensitivitySettingTv.setText(getText(RES_ID_ARR[StaticUtils.parseInt(mSensitivity)]));
                }
                if (s.containsKey("133")) {
                    mAlarmInterval = (String) s.get("133");
                    viewDelegate.mAlarmIntervalTv.setText(mAlarmInterval + " " + getString(mAlarmInterval.equals("1") ? R.string.minute : R.string.minutes));
                }

            }

            @Override
            public void onRemoved(String devId) {
                CommonUtils.showTipDialog(HousekeepingAssistantSettingsActivity.this, getResources().getString(R.string._dev_deleted_online), false);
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

    /**
     * Renders the time period: blank when the switch is off, otherwise one of two string formats;
     * a null or unrecognised period leaves the text as it was.
     */
    private void setTimeData() {
        if (!isHousekeeperTimeSwitch) {
            viewDelegate.mHousekeepingTimeTv.setText("");
            return;
        }
        // isNewFormat is true only after a length check on a non-null value, so mMotionPeriod
        // cannot be null here.
        if (isNewFormat && mMotionPeriod.contains("|")) {
            viewDelegate.mHousekeepingTimeTv.setText(mMotionPeriod.replace("|", "-"));
        } else if (mMotionPeriod != null && mMotionPeriod.length() == 8) {
            // Eight digits are read as HHMMHHMM, so "08001800" becomes "08:00-18:00".
            viewDelegate.mHousekeepingTimeTv.setText(mMotionPeriod.substring(0, 2) + ":" + mMotionPeriod.substring(2, 4) + "-" + mMotionPeriod.substring(4, 6) + ":" + mMotionPeriod.substring(6, 8));
        }
    }

    /**
     * Request 100 is the time-settings screen; its "time" extra is shown as returned, and an empty
     * value leaves the current text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String time = data.getStringExtra("time");
            if (!TextUtils.isEmpty(time)) {
                viewDelegate.mHousekeepingTimeTv.setText(time);
            }
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.housekeeping_time_rl);
        viewDelegate.setOnClickListener(this, R.id.zone_sensitivity_setting_rl);
        viewDelegate.setOnClickListener(this, R.id.push_type_rl);
        viewDelegate.setOnClickListener(this, R.id.alarm_interval_rl);
        viewDelegate.setOnClickListener(this, R.id.sensing_and_privacy_zone_settings_rl);
        viewDelegate.mHousekeeperSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out the setChecked calls made by setData and the listener, so
                // only a real user tap writes data point "134".
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "134", isChecked);
                    viewDelegate.mBottomLl.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });

        viewDelegate.mAlarmMessagePushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {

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
            case R.id.push_type_rl:
                break;
            case R.id.alarm_interval_rl:
                // Turns the stored interval into the preselected dialog row; an unmatched value
                // leaves mAlarmWhich at its previous value, which starts at 0.
                if (mAlarmInterval.equals("1")) {
                    mAlarmWhich = 0;
                } else if (mAlarmInterval.equals("3")) {
                    mAlarmWhich = 1;
                } else if (mAlarmInterval.equals("5")) {
                    mAlarmWhich = 2;
                }
                // The row listener only records the pending choice; the device and view change
                // only when OK is pressed, so Cancel leaves mAlarmInterval untouched.
                new AlertDialog.Builder(this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{"1 " + getString(R.string.minute), "3 " + getString(R.string.minutes), "5 " + getString(R.string.minutes)},
                                mAlarmWhich,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mAlarmWhich = which;
                                    }
                                })
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mAlarmWhich == 0) {
                                    mAlarmInterval = "1";
                                } else if (mAlarmWhich == 1) {
                                    mAlarmInterval = "3";
                                } else if (mAlarmWhich == 2) {
                                    mAlarmInterval = "5";
                                }
                                // Choosing row 2, for example, shows "5 minutes" and sends "5" for
                                // data point "133".
                                viewDelegate.mAlarmIntervalTv.setText(ALARM_ARR[mAlarmWhich] + " " + getString(mAlarmWhich == 0 ? R.string.minute : R.string.minutes));
                                StaticUtils.controlDp(mTuyaDevice, "133", mAlarmInterval);

                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
                break;
            case R.id.zone_sensitivity_setting_rl:
                // The current sensitivity string becomes the preselected row, for example "1"
                // selects medium.
                mWhich = StaticUtils.parseInt(mSensitivity);

                new AlertDialog.Builder(this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{getString(R.string.low_sensitivity), getString(R.string.medium_sensitivity), getString(R.string.high_sensitivity)},
                                mWhich,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mWhich = which;
                                    }
                                })
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen index is sent back as a string, so picking high (2)
                                // writes "2" to data point "106".
                                mSensitivity = String.valueOf(mWhich);
                                viewDelegate.mZoneSensitivitySettingTv.setText(getString(RES_ID_ARR[mWhich]));
                                StaticUtils.controlDp(mTuyaDevice, "106", mSensitivity);

                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
                break;
            case R.id.housekeeping_time_rl:
                Intent intent = new Intent(this, HouseKeepingTimeSettingsActivity.class);
                intent.putExtra("devId", mDeviceInfo.getDevId());
                // Request code 100 matches the check in onActivityResult that shows the returned
                // time.
                startActivityForResult(intent, 100);
                break;
            case R.id.sensing_and_privacy_zone_settings_rl:
                Intent intent1 = new Intent(this, AreaLiveVideoActivity.class);
                // The area screen takes the device id under "ipcDevId" and its name under
                // "devName".
                intent1.putExtra("ipcDevId", mDeviceInfo.getDevId());
                intent1.putExtra("devName",mDeviceInfo.getName());
                startActivity(intent1);
                break;
        }
    }
    /**
     * Pending choices of the sensitivity and alarm-interval dialogs; they are overwritten each
     * time a dialog opens.
     */
    private int mWhich;
    private int mAlarmWhich;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle exists only when a device bean was supplied.
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }
}
