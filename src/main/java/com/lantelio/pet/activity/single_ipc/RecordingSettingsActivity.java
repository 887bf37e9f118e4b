/*
 * Shows and edits a camera device's recording settings: SD card status and capacity, recording
 * mode, a scheduled time window with its on/off switch, and SD card formatting with a progress
 * dialog. onCreate picks the data point key for the time window from the device type, setData
 * applies the cached data points from StaticUtils.getDps, and the listener registered in
 * devListener applies the same parsing to updates pushed later. User choices are published back to
 * the device as data points, and saving the time window closes the screen once the publish
 * succeeds. mHandler moves the format progress forward on a timer between device reports and hides
 * the dialog after it reaches 100.
 */
package com.lantelio.pet.activity.single_ipc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.single_ipc.RecordingSettingsDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.view.dialog.BottomSetTimingDialog;
import com.lantelio.pet.view.dialog.CircleProgressBarDialog;
import com.lantelio.pet.view.dialog.SimpleDialog;
import com.lantelio.pet.view.dialog.SingleDialog;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 录像设置
 */
public class RecordingSettingsActivity extends ActivityPresenter<RecordingSettingsDelegate> implements View.OnClickListener {

    /**
     * Device handle built from mDevId. Listener registration and every write go through it, and
     * onDestroy unregisters and destroys it.
     */
    private IThingDevice mTuyaDevice;
    private String mDevId = "";
    /**
     * True when the time window string has 11 characters ("HH:MM|HH:MM"); otherwise the 8-digit
     * "HHMMHHMM" form is assumed. Both setTimeData parsing and the save format in onClick depend
     * on this flag.
     */
    private boolean isNewFormat;
    /**
     * Raw time window value last read under MOTION_TIMER_SETTING_KEY. It stays null until one
     * arrives, and setTimeData does nothing while it is null.
     */
    private String mMotionPeriod;
    /**
     * 1-based mode string; mode n is shown as mRecordModeArr[n - 1]. "3" is also forced locally
     * whenever the switch under key 150 is off.
     */
    private String mRecordMode = "1";
    /**
     * Last known value of the recording switch under key 150. It decides whether a chosen mode can
     * be sent directly or must wait for the switch to be turned on.
     */
    private boolean isRecordOpen = false;
    /**
     * Labels indexed by mode minus one. The order must match the single-choice list built in
     * onClick.
     */
    private String[] mRecordModeArr;
    private double mSDStatus = 0;   // sd 卡状态；1，STATUS_NORMAL : 正常  2，STATUS_ABNORMAL : 异常  3，STATUS_NOT_ENOUGH_SPACE : 空间不足  4，STATUS_FORMATTING ： 正在格式化  5，STATUS_NO_SD : 没有SD卡
    /**
     * Start and end hour and minute of the time window. setTimeData or the timing dialogs fill
     * them, and the save click compares and formats them.
     */
    private int mStartHor = 0;
    private int mStartMin = 0;
    private int mEndHor = 0;
    private int mEndMin = 0;
    /**
     * Created once in onCreate and reused, so the values that setTimeData loads stay as the
     * pickers' preset.
     */
    private BottomSetTimingDialog mStarttimingDialog;
    private BottomSetTimingDialog mEndtimingDialog;
    /**
     * Expected as three '|'-separated byte counts: total, used, remaining.
     */
    private String mSDStorage;
    private boolean isHousekeeperTimeSwitch;
    /**
     * 0-based index in the mode dialog, kept in a field so the OK button reads what the
     * single-choice list last set.
     */
    private int mWhich;
    /**
     * Created lazily on the first format confirmation. While it is null, onDpUpdate ignores
     * progress reports.
     */
    private CircleProgressBarDialog mProgressBarDialog;
    /**
     * Time window data point key. onCreate chooses it before setData or the listener can read it.
     */
    private String MOTION_TIMER_SETTING_KEY;
    /**
     * Format progress percentage. It is set from each device report and raised by mHandler between
     * reports.
     */
    private double mCurProgress;

    /**
     * Tells the presenter base which delegate class supplies the views reached through
     * viewDelegate.
     */
    @Override
    protected Class<RecordingSettingsDelegate> getDelegateClass() {
        return RecordingSettingsDelegate.class;
    }

    /**
     * Order matters: the key, the labels and both timing dialogs must exist before setData runs,
     * because setData may call setTimeData, which writes into both dialogs and indexes
     * mRecordModeArr.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("devId");
        String productId = StaticUtils.getProductId(mDevId);
        int doorbell = DeviceUtil.getTuyaDeviceType(productId);
        // Device type 9 reads key "114"; any other type, including an unrecognised one, uses
        // "233".
        if (doorbell != 9) {
            MOTION_TIMER_SETTING_KEY = "233";
        } else {
            MOTION_TIMER_SETTING_KEY = "114";
        }
        mRecordModeArr = new String[]{getString(R.string.motion_detection_settings), getString(R.string.continuous_video), getString(R.string.disabled)};
        mStarttimingDialog = new BottomSetTimingDialog(this, "", 0, 0);
        mEndtimingDialog = new BottomSetTimingDialog(this, "", 0, 0);
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDevId);
        setData();
        devListener();
    }

    /**
     * Applies the cached data points to the views once at start. Each key is handled on its own,
     * and key 150 is checked after 151, so a switched-off recorder overrides the stored mode with
     * "3". A null map leaves every default in place.
     */
    private void setData() {
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDevId);
        Map<String, Object> bean = StaticUtils.getDps(mDevId);
        Log.e("NASStorageSetting", "setDate:" + bean);
        if (bean != null) {
            if (bean.containsKey(MOTION_TIMER_SETTING_KEY)) {
                mMotionPeriod = (String) bean.get(MOTION_TIMER_SETTING_KEY);
                // For example, "08:00|18:30" has length 11 and sets the new format; "08001830" has
                // length 8 and does not.
                isNewFormat = mMotionPeriod.length() == 11;
                setTimeData();
            }
            if (bean.containsKey("110")) {
                mSDStatus = (int) bean.get("110");
                Log.e("NASStorageSetting", "mSDStatus:" + mSDStatus);
                viewDelegate.mNasStatusTv.setText(getNasStatus());
            }
            if (bean.containsKey("151")) {
                mRecordMode = (String) bean.get("151");
                // Mode "2" displays mRecordModeArr[1], the continuous video label.
                viewDelegate.mVideoStorageTv.setText(mRecordModeArr[StaticUtils.parseInt(mRecordMode) - 1]);
            }
            if (bean.containsKey("150")) {
                isRecordOpen = (boolean) bean.get("150");
                if (!isRecordOpen) {
                    mRecordMode = "3";
                    viewDelegate.mVideoStorageTv.setText(mRecordModeArr[StaticUtils.parseInt(mRecordMode) - 1]);
                }
            }
            if (bean.containsKey("109")) {
                Log.e("获取存储卡容量", " setDate:" + bean.get("109"));
                mSDStorage = (String) bean.get("109");
                setStorage();
            }
            if (bean.containsKey("135")) {
                isHousekeeperTimeSwitch = (boolean) bean.get("135");
                viewDelegate.mHousekeeperTimeSwitch.setChecked(isHousekeeperTimeSwitch);
                viewDelegate.mTitleRight.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.GONE);
                viewDelegate.mBottomLl.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.GONE);
                // The save button and the bottom area are shown only while the switch is on. The
                // window is parsed again so its views are filled.
                setTimeData();
            }
        }
    }

    /**
     * For example, "1024|512|512" fills total, used and remaining with the converted sizes of
     * those byte counts. An empty string, anything not split into exactly three parts, or a total
     * of "0" leaves the fields unchanged, and parse errors are caught.
     */
    private void setStorage() {
        try {
            if (TextUtils.isEmpty(mSDStorage)) return;
            String[] splitStorage = mSDStorage.split("\\|");
            if (splitStorage == null || splitStorage.length != 3 || splitStorage[0].equals("0")) {
                return;
            }
            viewDelegate.mTotalTv.setText(StaticUtils.byteToKB(StaticUtils.str2Long(splitStorage[0])));
            viewDelegate.mUsedTv.setText(StaticUtils.byteToKB(StaticUtils.str2Long(splitStorage[1])));
            viewDelegate.mRemainingTv.setText(StaticUtils.byteToKB(StaticUtils.str2Long(splitStorage[2])));
        } catch (Exception e) {
            Log.e("", "");
        }
    }

    /**
     * s1 is a JSON object holding the changed keys, so each key is handled only when present.
     * Unlike setData, an update to 151 is replaced by "3" while the last known switch is off, so a
     * disabled recorder keeps showing the disabled label.
     */
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                Log.e("NASStorageSetting", " onDpUpdate:" + s + "    s1:" + s1);
                Map<String, Object> map = CommonUtils.json2map(s1);
                if (map.containsKey(MOTION_TIMER_SETTING_KEY)) {
                    mMotionPeriod = (String) map.get(MOTION_TIMER_SETTING_KEY);
                    isNewFormat = mMotionPeriod.length() == 11;
                    setTimeData();
                }
                if (map.containsKey("110")) {
                    mSDStatus = (double) map.get("110");
                    viewDelegate.mNasStatusTv.setText(getNasStatus());
                }
                if (map.containsKey("151")) {
                    mRecordMode = (String) map.get("151");
                    if (!isRecordOpen) {
                        mRecordMode = "3";
                    }
                    viewDelegate.mVideoStorageTv.setText(mRecordModeArr[StaticUtils.parseInt(mRecordMode) - 1]);
                }
                if (map.containsKey("150")) {
                    isRecordOpen = (boolean) map.get("150");
                    if (!isRecordOpen) {
                        mRecordMode = "3";
                        viewDelegate.mVideoStorageTv.setText(mRecordModeArr[StaticUtils.parseInt(mRecordMode) - 1]);
                    }
                }
                if (map.containsKey("109")) {
                    mSDStorage = (String) map.get("109");
                    setStorage();
                }
                // Progress reports matter only after the user started a format, which creates
                // mProgressBarDialog. Without the dialog the return also skips the key 135
                // handling below for this update. Otherwise pending ticks are removed and one
                // immediate tick is queued, so the handler redraws from the reported value instead
                // of the interpolated one.
                if (map.containsKey("117")) {
                    if (mProgressBarDialog == null) return;
                    mHandler.removeMessages(UPDATE_PROGRESS);
                    double progress = (double) map.get("117");
                    Log.e("IPC_SD_FORMAT_STATE_KEY", " progress:" + progress);
                    mCurProgress = progress;
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 0);
                }
                if (map.containsKey("135")) {
                    isHousekeeperTimeSwitch = (boolean) map.get("135");
                    viewDelegate.mHousekeeperTimeSwitch.setChecked(isHousekeeperTimeSwitch);
                    viewDelegate.mTitleRight.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.GONE);
                    viewDelegate.mBottomLl.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.GONE);
                    setTimeData();
                }
            }

            // Removal of the device shows a tip dialog. The status, network and info callbacks do
            // nothing.
            @Override
            public void onRemoved(String s) {
                CommonUtils.showTipDialog(RecordingSettingsActivity.this, getResources().getString(R.string._dev_deleted_online), false);
            }

            @Override
            public void onStatusChanged(String s, boolean b) {

            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onDevInfoUpdate(String s) {

            }
        });
    }

    /**
     * Sends clicks on the listed views to onClick. The switch listener reacts only when
     * buttonView.isPressed(), so setChecked calls from setData or onDpUpdate do not publish key
     * 135 back to the device.
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.memory_card_format_tv);
        viewDelegate.setOnClickListener(this, R.id.video_storage_rl);
        viewDelegate.setOnClickListener(this, R.id.title_right_tv);
        viewDelegate.setOnClickListener(this, R.id.starting_time_rl);
        viewDelegate.setOnClickListener(this, R.id.end_time_rl);
        viewDelegate.setOnClickListener(this, R.id.sd_card_status_rl);
        viewDelegate.mHousekeeperTimeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                isHousekeeperTimeSwitch = isChecked;
                StaticUtils.controlDp(mTuyaDevice, "135", isHousekeeperTimeSwitch);

                viewDelegate.mTitleRight.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.GONE);
                viewDelegate.mBottomLl.setVisibility(isHousekeeperTimeSwitch ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Save is refused only when start equals end. Example: 08:00 to 18:30 publishes "08:00|18:30"
     * in the new format and "08001830" in the old one. Success closes the screen through
     * controlDp.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv:
                if (mStartHor != mEndHor || mStartMin != mEndMin) {
                    controlDp(mTuyaDevice, MOTION_TIMER_SETTING_KEY, String.format(Locale.getDefault(), isNewFormat ? "%02d:%02d|%02d:%02d" : "%02d%02d%02d%02d", mStartHor, mStartMin, mEndHor, mEndMin));
                    return;
                }
                new ToastUtil().Short(this, R.string._err_same_time).show();
                break;
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.memory_card_format_tv:
                // Status 5 (no card) blocks formatting with a toast.
                if (mSDStatus == 5) {
                    new ToastUtil().Short(this, R.string.no_sd_card_status).show();
                    return;
                }
                SimpleDialog formatDialog = new SimpleDialog(this, getString(R.string.format_sd_card));
                formatDialog.show();
                formatDialog.setSimpleOnclickListener(new SimpleDialog.onSimpleOnclickListener() {
                    @Override
                    public void onCancel() {
                        formatDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // Publishes true under key 111, then shows a non-cancelable progress
                        // dialog. Its progress then comes from key 117 updates, which mHandler
                        // processes.
                        StaticUtils.controlDp(mTuyaDevice, "111", true);
                        formatDialog.dismiss();
                        if (mProgressBarDialog == null) {
                            mProgressBarDialog = new CircleProgressBarDialog(RecordingSettingsActivity.this);
                        }
                        mProgressBarDialog.setCancelable(false);
                        mProgressBarDialog.show();
                    }
                });

                break;
            case R.id.video_storage_rl:
                // Preselects the current mode; for example, "3" preselects index 2, the disabled
                // item.
                mWhich = StaticUtils.parseInt(mRecordMode) - 1;
                //设置单选
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyDialogStyle);
                dialog.setSingleChoiceItems(new String[]{getString(R.string.motion_detection_settings), getString(R.string.continuous_video), getString(R.string.disabled)}, mWhich, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWhich = which;
                        Log.e("NASStorageSetting", "mWhich:" + mWhich);
                    }
                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK converts the index back to a mode string; index 0 becomes "1".
                        mRecordMode = String.valueOf(mWhich + 1);
                        viewDelegate.mVideoStorageTv.setText(mRecordModeArr[mWhich]);
                        // Disabled is sent as the switch off (key 150 false), not as a mode value.
                        // Another mode goes straight to 151 if recording is on; otherwise
                        // setRecordSwitch turns on 150 first and sends the mode only after that
                        // succeeds.
                        if (mWhich == 2) {
                            StaticUtils.controlDp(mTuyaDevice, "150", false);
                        } else {
                            if (isRecordOpen) {
                                StaticUtils.controlDp(mTuyaDevice, "151", mRecordMode);
                            } else {
                                setRecordSwitch(mTuyaDevice, "150", true);
                            }
                        }
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
                break;
            case R.id.sd_card_status_rl:
                // Only status 2 (abnormal) opens an explanation dialog; any other status ignores
                // the tap.
                if (mSDStatus == 2) {
                    SingleDialog singleDialog = new SingleDialog(this, getString(R.string.sd_card_wrong_tip));
                    singleDialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
                        @Override
                        public void onConfirm() {
                            singleDialog.dismiss();
                        }
                    });
                    singleDialog.show();
                }
                break;
            case R.id.starting_time_rl:
                showStartTimeDialog();
                break;
            case R.id.end_time_rl:
                showEndTimeDialog();
                break;
        }
    }

    /**
     * Unregisters the device listener and drops pending handler messages, so no callback or tick
     * reaches the views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resets the color and hides the icon first, so a previous abnormal state does not linger;
     * only status 2 sets them again. The double is cast to int, and values outside 1 to 5 yield an
     * empty string.
     */
    private String getNasStatus() {
        String status = "";
        viewDelegate.mNasStatusTv.setTextColor(getResources().getColor(R.color.textColor));
        viewDelegate.mNasStatusIv.setVisibility(View.GONE);
        switch ((int) mSDStatus) {
            case 1:
                status = getString(R.string.normal_status);
                break;
            case 2:
                status = getString(R.string.abnormal_status);
                viewDelegate.mNasStatusTv.setTextColor(getResources().getColor(R.color.red));
                viewDelegate.mNasStatusIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                status = getString(R.string.not_enough_space_status);
                break;
            case 4:
                status = getString(R.string.formatting);
                break;
            case 5:
                status = getString(R.string.no_sd_card_status);
                break;
        }
        return status;
    }

    /**
     * The confirm listener is set again on each call to the reused dialog. Confirming stores the
     * parsed hour and minute and shows them as, for example, "08 : 05"; nothing is sent to the
     * device until save.
     */
    private void showStartTimeDialog() {
        if (mStarttimingDialog == null) return;
        mStarttimingDialog.show();
        mStarttimingDialog.setTimingOnclickListener(new BottomSetTimingDialog.onTimingOnclickListener() {
            @Override
            public void onTimingCancelClick(View v) {
                mStarttimingDialog.dismiss();
            }

            @Override
            public void onTimingconfirmClick(String hour, String minute) {
                mStartHor = StaticUtils.parseInt(hour);
                mStartMin = StaticUtils.parseInt(minute);
                viewDelegate.mStartTimeTv.setText(String.format(Locale.getDefault(), "%02d : %02d", mStartHor, mStartMin));
                mStarttimingDialog.dismiss();
            }
        });
    }

    /**
     * Mirrors showStartTimeDialog for the end of the window, writing mEndHor and mEndMin.
     */
    private void showEndTimeDialog() {
        if (mEndtimingDialog == null) return;
        mEndtimingDialog.show();
        mEndtimingDialog.setTimingOnclickListener(new BottomSetTimingDialog.onTimingOnclickListener() {
            @Override
            public void onTimingCancelClick(View v) {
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

    /**
     * Accepts two shapes. "08:00|18:30" splits on '|' into halves, StaticUtils.strSplitArr splits
     * each half into hour and minute, and the halves are shown as they are. "08001830" is cut into
     * 08, 00, 18, 30 and shown formatted. Any other value leaves the fields and views unchanged.
     * Both dialogs are preset so the pickers open at the current values.
     */
    private void setTimeData() {
        if (mMotionPeriod == null) return;
        if (isNewFormat && mMotionPeriod.contains("|")) {
            String[] timerSplit = mMotionPeriod.split("\\|");
            if (timerSplit == null || timerSplit.length != 2) return;
            mStartHor = StaticUtils.parseInt(StaticUtils.strSplitArr(timerSplit[0])[0]);
            mStartMin = StaticUtils.parseInt(StaticUtils.strSplitArr(timerSplit[0])[1]);

            mEndHor = StaticUtils.parseInt(StaticUtils.strSplitArr(timerSplit[1])[0]);
            mEndMin = StaticUtils.parseInt(StaticUtils.strSplitArr(timerSplit[1])[1]);
            mStarttimingDialog.setData(mStartHor, mStartMin);
            mEndtimingDialog.setData(mEndHor, mEndMin);
            viewDelegate.mStartTimeTv.setText(timerSplit[0]);
            viewDelegate.mEndTimeTv.setText(timerSplit[1]);
        } else if (mMotionPeriod.length() == 8) {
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

    /**
     * Publishes a one-key map as JSON, for example {"233":"08:00|18:30"}, behind a loading
     * indicator. An error only closes the indicator; success also finishes the activity. Only the
     * save path uses this, and the other writes use StaticUtils.controlDp.
     */
    private <T> void controlDp(IThingDevice device, String dpCode, T item) {
        Tip.showLoadDialog(MyApplication.getInstance());
        if (device == null) {
            return;
        }

        HashMap<String, T> message = new HashMap<>();
        message.put(dpCode, item);
        device.publishDps(JSON.toJSONString(message), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Tip.closeLoadDialog();
            }

            @Override
            public void onSuccess() {
                Tip.closeLoadDialog();
                finish();
            }
        });
    }

    /**
     * Publishes like controlDp, but on success sends mRecordMode under key 151. This chains the
     * writes so the mode goes out only after the switch write succeeds, and mRecordMode is read at
     * success time.
     */
    private <T> void setRecordSwitch(IThingDevice tuyaDevice, String dpCode, T item) {
        Tip.showLoadDialog(MyApplication.getInstance());
        if (tuyaDevice == null) {
            return;
        }

        HashMap<String, T> message = new HashMap<>();
        message.put(dpCode, item);
        tuyaDevice.publishDps(JSON.toJSONString(message), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Tip.closeLoadDialog();
            }

            @Override
            public void onSuccess() {
                Tip.closeLoadDialog();
                StaticUtils.controlDp(tuyaDevice, "151", mRecordMode);
            }
        });
    }

    /**
     * what codes for mHandler messages: a progress tick and a delayed dismissal.
     */
    public static final int UPDATE_PROGRESS = 1;
    public static final int UPDATE_DISMISS = 2;

    /**
     * Each UPDATE_PROGRESS tick shows mCurProgress, adds 1 and queues the next tick 5 seconds
     * later. A report of 40 shows 40, then 41 after 5 s and 42 after 10 s, until the next report
     * replaces it. A negative value stops ticking. At 100 or more the bar shows 100 and
     * UPDATE_DISMISS follows 4 seconds later; it resets progress to 0 for the next format and
     * hides the dialog.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DISMISS:
                    if (mProgressBarDialog != null) {
                        mCurProgress = 0;
                        mProgressBarDialog.dismiss();
                    }
                    break;
                case UPDATE_PROGRESS:
                    if (mCurProgress < 0) {
                        mHandler.removeMessages(UPDATE_PROGRESS);
                    } else if (mCurProgress >= 100) {
                        mProgressBarDialog.setProgress(100);
                        mHandler.removeMessages(UPDATE_PROGRESS);
                        mHandler.sendEmptyMessageDelayed(UPDATE_DISMISS, 4000);
                    } else {
                        if (mProgressBarDialog != null) {
                            Log.e("UPDATE_PROGRESS", " mCurProgress:" + mCurProgress);
                            mProgressBarDialog.setProgress((int) mCurProgress);
                            mCurProgress++;
                            // 每次更新间隔时间
                            mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 5000);
                        }
                        Tip.closeLoadDialog();
                    }
                    break;
            }
            return false;
        }
    });
}
