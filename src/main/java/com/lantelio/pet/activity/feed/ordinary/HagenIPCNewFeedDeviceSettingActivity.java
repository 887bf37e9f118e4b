/*
 * Settings screen for one feeding device with camera features. It takes the device bean from the
 * launching intent, creates an SDK device handle, fills switches and labels from cached data
 * points, and then keeps them current through a registered data-point listener. User actions
 * either publish data points to the device (feed beep, time watermark, night vision, recording,
 * manual portion) or open other settings screens with the device id or bean. Portion changes are
 * published optimistically and rolled back to the last confirmed values if publishing fails.
 * onResume re-queries firmware info every time, and onDestroy releases the listener and the handle
 * that setDate creates.
 */
package com.lantelio.pet.activity.feed.ordinary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.AboutActivity;
import com.lantelio.pet.activity.DisturbScheduleActivity;
import com.lantelio.pet.activity.HagenSetColorActivity;
import com.lantelio.pet.activity.MainActivity;
import com.lantelio.pet.activity.SetColorActivity;
import com.lantelio.pet.activity.UpdateDeviceActivity;
import com.lantelio.pet.activity.WebViewActivity;
import com.lantelio.pet.activity.shareDevice.SharedManagementActivity;
import com.lantelio.pet.activity.single_ipc.CameraAudioSettingsActivity;
import com.lantelio.pet.activity.single_ipc.MotionDetectionSettingsActivity;
import com.lantelio.pet.activity.single_ipc.RecordingSettingsActivity;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.feed.HagenIPCNewFeedDeviceSettingDelegate;
import com.lantelio.pet.dialog.DeleteDialog;
import com.lantelio.pet.dialog.fdw.SimpleFoodDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.dialog.RenameDialog;
import com.lantelio.pet.view.dialog.SingleDialog;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HagenIPCNewFeedDeviceSettingActivity extends ActivityPresenter<HagenIPCNewFeedDeviceSettingDelegate> implements View.OnClickListener {

    private RenameDialog mDialog;
    private DeleteDialog mDeleteDialog;
    private IThingDevice mTuyaDevice;
    private TuYaDeviceBean mDeviceInfo;
    /**
     * Manual-portion flag shown in the UI; it can run ahead of what the device has accepted until
     * setManualNum's publish succeeds.
     */
    private boolean isManual;
    /**
     * Portion count shown in the UI and sent by setManualNum; it may be a pending value the device
     * has not confirmed yet.
     */
    private int mQty = 1;
    /**
     * Last manual flag known to be on the device, either read from a data point in setFeedSum or
     * confirmed by a successful publish; setManualNum's error path restores the UI from this.
     */
    private boolean mConfirmedManual;
    /**
     * Last portion count known to be on the device; it is paired with mConfirmedManual for
     * rollback.
     */
    private int mConfirmedQty = 1;
    /**
     * Chooses the data-point key for the portion setting: "205" when true, "110" otherwise.
     */
    private boolean isIpcFeedDevice;
    private boolean isFeedBeep;
    private boolean isOpenTimeWatermark;
    /**
     * Night-vision mode as the device reports it, "0", "1" or "2", which map to automatic, off and
     * on in getInfraredNightValue.
     */
    private String mInfraredNightValue;
    /**
     * Index selected in the night-vision dialog; it is only sent to the device when the positive
     * button is pressed.
     */
    private int mWhich;
    /**
     * Raw light-color string from data point 232; setLightColor expects 8 hex characters, RGB
     * followed by alpha.
     */
    private String mLightColorValue;

    /**
     * Mirrors the recording state the device last reported through data point 238; it decides
     * whether the record button sends start or stop.
     */
    private boolean isRecording;

    /**
     * Set only by a successful firmware query that reports an upgrade; the firmware row opens the
     * upgrade screen only while this is true.
     */
    private boolean isNeedUpdateVer;

    @Override
    protected Class<HagenIPCNewFeedDeviceSettingDelegate> getDelegateClass() {
        return HagenIPCNewFeedDeviceSettingDelegate.class;
    }

    /**
     * The offline-reminder row is first set from the intent extras so it shows something at once;
     * setDate then starts a live query that can override both its visibility and the switch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        isIpcFeedDevice = getIntent().getBooleanExtra("isIpc", false);
        boolean isSupport = getIntent().getBooleanExtra("isSupport", false);//是否支持离线
        boolean isOpen = getIntent().getBooleanExtra("isOpen", false);//是否已开启离线
        viewDelegate.mOfflineReminderRl.setVisibility(isSupport ? View.VISIBLE : View.GONE);
        viewDelegate.mOfflineReminderSwitch.setChecked(isOpen);
        setDate();
    }

    /**
     * Does nothing when no device bean was passed, so mTuyaDevice stays null in that case.
     * Otherwise it creates the device handle, starts the offline-reminder and share-owner queries,
     * registers the live listener, and then seeds the UI from cached data points.
     */
    private void setDate() {
        if (mDeviceInfo != null) {
            // This handle is used by every later publish, rename, reset and listener call, and
            // onDestroy releases it.
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            setOfflineReminderStatus(mTuyaDevice,mDeviceInfo.getDevId());
            viewDelegate.mNameTv.setText(mDeviceInfo.getName());
            viewDelegate.mFeedBeepRl.setVisibility(View.VISIBLE);
            // Shared devices show "remove share" instead of delete and a master label instead of
            // the share arrow; getMaster fills that label in asynchronously.
            if (mDeviceInfo.isShare()) {
                viewDelegate.mDeleteTv.setText(getString(R.string.removeshare));
                viewDelegate.mShareDevIv.setVisibility(View.GONE);
                viewDelegate.mShareDevTv.setText(getString(R.string.master));
                getMaster();
            }
            // The listener is registered before the cached values are read, so updates that arrive
            // during startup are also applied.
            devListener();
            // Cached data points keyed by data-point id. The casts below assume each value already
            // has the Java type used here (Integer, Boolean or String).
            Map<String, Object> dp = StaticUtils.getDps(mDeviceInfo.getDevId());
            Log.e("setDatesetDate", "dp" + dp);
            if (dp != null) {
                // Both portion keys go through setFeedSum; if both are cached, the "205" value is
                // applied last and wins.
                if (dp.containsKey("110")) {
                    setFeedSum((Integer) dp.get("110"));
                }
                if (dp.containsKey("205")) {
                    setFeedSum((Integer) dp.get("205"));
                }
                if (dp.containsKey("231")) {//投喂响声
                    isFeedBeep = (boolean) dp.get("231");
                    viewDelegate.mFeedBeepSwitch.setChecked(isFeedBeep);
                }
                if (dp.containsKey("104")) {//时间水印
                    isOpenTimeWatermark = (boolean) dp.get("104");
                    viewDelegate.mTimeWatermarkSwitch.setChecked(isOpenTimeWatermark);
                }
                if (dp.containsKey("108")) {//红外线夜视
                    mInfraredNightValue = (String) dp.get("108");
                    viewDelegate.mInfraredNightVisionTv.setText(getInfraredNightValue());
                }
                if (dp.containsKey("232")) {//灯光颜色
                    mLightColorValue = (String) dp.get("232");
                    setLightColor();
                }
            }

        }
    }

    /**
     * Lists the users who have shared devices with this account and, for each one, asks
     * toGetDevice whether this device is among their shares. Errors are ignored, which leaves the
     * master label unchanged.
     */
    private void getMaster() {
        ThingHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> list) {
                Log.e("", "");
                for (int i = 0; i < list.size(); i++) {
                    toGetDevice(list.get(i).getMemeberId(), list.get(i).getRemarkName());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Fetches the devices the given member shared and, when one has this device's id, shows that
     * member's remark name as the master. Several matching members would each overwrite the label,
     * so the last callback wins.
     */
    private void toGetDevice(long memberId, String remarkName) {
        ThingHomeSdk.getDeviceShareInstance().getReceivedShareInfo(memberId, new IThingResultCallback<ShareReceivedUserDetailBean>() {
            @Override
            public void onSuccess(ShareReceivedUserDetailBean shareReceivedUserDetailBean) {
                if (shareReceivedUserDetailBean != null && shareReceivedUserDetailBean.getDevices().size() > 0) {
                    int size = shareReceivedUserDetailBean.getDevices().size();
                    for (int i = 0; i < size; i++) {
                        if (!TextUtils.isEmpty(shareReceivedUserDetailBean.getDevices().get(i).getDevId())
                                && shareReceivedUserDetailBean.getDevices().get(i).getDevId().equals(mDeviceInfo.getDevId())) {
                            // A missing remark name clears the label instead of leaving earlier
                            // text in place.
                            viewDelegate.mMasterTv.setText(TextUtils.isEmpty(remarkName) ? "" : remarkName);
                        }
                    }
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before each query so a stale "upgrade needed" state, for example
        // after returning from the upgrade screen, cannot open the upgrade screen again before the
        // new result arrives.
        isNeedUpdateVer = false;
        getDevVer();
    }

    /**
     * Decodes a portion data point into the manual flag and the count, then makes the result the
     * confirmed baseline for later rollbacks. Worked cases: 7 gives automatic with 7 portions; 105
     * gives manual with substring "05", so 5 portions; 100, 0, negatives and anything above 112
     * give manual with 1 portion.
     */
    private void setFeedSum(int data) {
        try {
            // Values 1 to 99 are read as automatic mode with the value itself as the count.
            if (data < 100 && data > 0) {
                isManual = false;
                mQty = data;
            } else if (data > 100 && data <= 112) {
                isManual = String.valueOf(data).substring(0, 1).equals("1") ? true : false;
                mQty = StaticUtils.parseInt(String.valueOf(data).substring(1, 3));
            } else {
                // Every value outside the two decoded ranges falls back to manual with a single
                // portion.
                isManual = true;
                mQty = 1;
            }
        } catch (Exception e) {
            // The parse failure path is the only one that falls back to automatic mode.
            isManual = false;
            mQty = 1;
        }
        // Setting the switch from code does not publish anything, because the switch listener only
        // reacts when isPressed is true.
        viewDelegate.mOutFoodSwitch.setChecked(isManual);
        setManual(isManual);
        // The values just decoded come from the device, so they become the state that
        // setManualNum's error path restores.
        mConfirmedManual = isManual;
        mConfirmedQty = mQty;
    }

    /**
     * Back returns result code 101 with the current name under "rename", the same as the title
     * back button, so the caller can refresh a renamed device.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            String deviceName = viewDelegate.mNameTv.getText().toString().trim();
            intent.putExtra("rename", TextUtils.isEmpty(deviceName) ? "" : deviceName);
            setResult(101, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the device's data-point reports to the UI as they arrive. It covers the same keys as
     * setDate's cached read except the portion keys, and adds 238, the recording feedback.
     */
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String s) {
                Log.e("setDatesetDate", "onDpUpdate" + devId + "    " + s);
                // The report is a JSON object string keyed by data-point id, and only keys present
                // in this report are applied.
                Map<String, Object> dp = CommonUtils.json2map(s);
                if (dp.containsKey("231")) {//投喂响声
                    isFeedBeep = (boolean) dp.get("231");
                    viewDelegate.mFeedBeepSwitch.setChecked(isFeedBeep);
                }
                if (dp.containsKey("104")) {//时间水印
                    isOpenTimeWatermark = (boolean) dp.get("104");
                    viewDelegate.mTimeWatermarkSwitch.setChecked(isOpenTimeWatermark);
                }
                if (dp.containsKey("108")) {//红外线夜视
                    mInfraredNightValue = (String) dp.get("108");
                    viewDelegate.mInfraredNightVisionTv.setText(getInfraredNightValue());
                }
                if (dp.containsKey("232")) {//灯光颜色
                    mLightColorValue = (String) dp.get("232");
                    setLightColor();
                }
                // Recording state changes only through this feedback, never directly from the
                // button click, so isRecording always follows the device.
                if (dp.containsKey("238")) {//录音反馈
                    setRecordingToast((String) dp.get("238"));
                }
            }

            // A removal of the device while the screen is open shows a tip dialog with the
            // "deleted" message.
            @Override
            public void onRemoved(String s) {
                CommonUtils.showTipDialog(HagenIPCNewFeedDeviceSettingActivity.this, getResources().getString(R.string._dev_deleted_online), false);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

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
     * Maps recording feedback to the button image and the countdown view. "0" and "-1" produce the
     * same stopped state. Any other value leaves the state unchanged.
     */
    private void setRecordingToast(String data) {
        switch (data) {
            case "0": //  普通录音结束
                isRecording = false;
                viewDelegate.mRecordingIv.setImageResource(R.mipmap.luyin);
                viewDelegate.mRecordingDownTime.setVisibility(View.INVISIBLE);
                viewDelegate.mRecordingDownTime.recordingStop();
                break;
            case "1": //  普通录音开启
                isRecording = true;
                viewDelegate.mRecordingDownTime.allShowZero();
                viewDelegate.mRecordingIv.setImageResource(R.mipmap.luyin_press);
                viewDelegate.mRecordingDownTime.setVisibility(View.VISIBLE);
                // The countdown is only started by mHandler after a one-second delay, and only if
                // recording is still on by then.
                mHandler.sendEmptyMessageDelayed(1, 1000);
                break;
            case "-1": //  普通录音报错
                isRecording = false;
                viewDelegate.mRecordingIv.setImageResource(R.mipmap.luyin);
                viewDelegate.mRecordingDownTime.setVisibility(View.INVISIBLE);
                viewDelegate.mRecordingDownTime.recordingStop();
                break;
        }
    }


    /**
     * Registers the rows with this class's onClick and adds the switch listeners. Each switch
     * listener checks isPressed so that setChecked calls made from data-point updates or rollbacks
     * are not sent back to the device.
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.rename_rl);
        viewDelegate.setOnClickListener(this, R.id.qty_rl);
        viewDelegate.setOnClickListener(this, R.id.about_rl);
        viewDelegate.setOnClickListener(this, R.id.delete_tv);
        viewDelegate.setOnClickListener(this, R.id.firmware_ver_rl);
        viewDelegate.setOnClickListener(this, R.id.fqa_rl);
        viewDelegate.setOnClickListener(this, R.id.share_dev_rl);
        viewDelegate.setOnClickListener(this, R.id.nas_storage_rl);
        viewDelegate.setOnClickListener(this, R.id.infrared_night_vision_rl);
        viewDelegate.setOnClickListener(this, R.id.set_light_color_rl);
        viewDelegate.setOnClickListener(this, R.id.camera_settings_rl);
        viewDelegate.setOnClickListener(this, R.id.housekeeping_settings_rl);
        viewDelegate.setOnClickListener(this, R.id.storage_settings_rl);
        viewDelegate.setOnClickListener(this, R.id.recording_iv);
        viewDelegate.setOnClickListener(this, R.id.notification_rl);
        viewDelegate.setOnClickListener(this, R.id.feed_beep_rl);
        viewDelegate.mFeedBeepSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The feed beep switch publishes data point 231 directly; the switch is later
                // re-synced by the device's report.
                if (compoundButton.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "231", b);
                }
            }
        });
        viewDelegate.mOutFoodSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Toggling manual mode changes the local state first and then publishes it with
                // the current count; on failure setManualNum puts the switch back.
                if (compoundButton.isPressed()) {
                    setManual(b);
                    setManualNum();
                }
            }
        });
        viewDelegate.mTimeWatermarkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "104", b);
                }
            }
        });
        viewDelegate.mOfflineReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both the bean and the handle are needed; without a device bean the switch does
                // nothing.
                if (compoundButton.isPressed()) {
                    if (mDeviceInfo != null && mTuyaDevice != null) {
                        mTuyaDevice.setOfflineReminderStatus(mDeviceInfo.getDevId(), b, new IResultCallback() {
                            @Override
                            public void onError(String s, String s1) {
                                // Unchecking from code here does not re-enter this listener, since
                                // the switch is not pressed at that moment.
                                viewDelegate.mOfflineReminderSwitch.setChecked(!b);
                                new ToastUtil().Short(HagenIPCNewFeedDeviceSettingActivity.this,s1).show();
                                Log.e("reminderSupportStatus","333---开启离线提醒失败");
                            }

                            @Override
                            public void onSuccess() {
                                // The confirmation dialog is shown only when the reminder was
                                // turned on, not when it was turned off.
                                if (b){
                                    showSingleDialog(getString(R.string.offline_reminder_tip));
                                }
                                Log.e("reminderSupportStatus","333---开启离线提醒成功");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Each row either publishes a data point, opens a dialog that may publish one, or starts
     * another screen with the device id or bean.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This mirrors onKeyDown: result 101 carries the trimmed name so the caller sees a
            // rename made here.
            case R.id.title_left_iv:
                Intent intent = new Intent();
                String deviceName = viewDelegate.mNameTv.getText().toString().trim();
                intent.putExtra("rename", TextUtils.isEmpty(deviceName) ? "" : deviceName);
                setResult(101, intent);
                finish();
                break;
            case R.id.rename_rl:
                // The dialog starts with the current name, and its buttons are wired by
                // renameDialog right after it is shown.
                mDialog = new RenameDialog(this, viewDelegate.mNameTv.getText().toString().trim());
                mDialog.show();
                renameDialog();
                break;
            case R.id.qty_rl:
                // The portion dialog starts at the current count; choosing a value publishes it in
                // the current mode through setManualNum.
                SimpleFoodDialog simpleFoodDialog = new SimpleFoodDialog(this, mQty);
                simpleFoodDialog.setOnclickListener(new SimpleFoodDialog.onDialogOnClick() {
                    @Override
                    public void onCancel() {
                        simpleFoodDialog.dismiss();
                    }

                    @Override
                    public void onQuantityBtn(int data) {
                        mQty = data;
                        setManualNum();
                        simpleFoodDialog.dismiss();
                    }
                });
                simpleFoodDialog.show();
                break;
            case R.id.about_rl:
                Intent intent2 = new Intent(this, AboutActivity.class);
                intent2.putExtra("pId", mDeviceInfo.getProductId());
                intent2.putExtra("devId", mDeviceInfo.getDevId());
                startActivity(intent2);
                break;
            case R.id.delete_tv:
                // The dialog is told whether the device is shared, so deleteDialog can decide
                // between removing the share and a factory reset.
                mDeleteDialog = new DeleteDialog(this, mDeviceInfo.isShare());
                mDeleteDialog.show();
                deleteDialog();
                break;
            case R.id.firmware_ver_rl:
                // The upgrade screen opens only when the last OTA query reported an upgrade and
                // the bean says the device is online; otherwise the tap does nothing.
                if (isNeedUpdateVer && mDeviceInfo.isOnline()) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("devId", mDeviceInfo.getDevId());
                    intent1.putExtra("devType", DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()));
                    intent1.putExtra("devName", mDeviceInfo.getName());
                    intent1.putExtra("productId", mDeviceInfo.getProductId());
                    intent1.setClass(MyApplication.getInstance(), UpdateDeviceActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.fqa_rl:
                Intent intent3 = new Intent(this, WebViewActivity.class);
                // Builds the help page address from the device type in square brackets and the app
                // language.
                intent3.putExtra("url", "https://support.thingsserver.com/?platform=pet&theme=white&product_id="
                        + "[" + DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) + "]&language=" + StaticUtils.getLanguage());
                intent3.putExtra("title", getString(R.string.q_and_a));
                startActivity(intent3);
                break;
            case R.id.share_dev_rl:
                // Share management only opens for devices this account owns, since shared devices
                // show the master row here instead.
                if (!mDeviceInfo.isShare()) {
                    Intent intent4 = new Intent(this, SharedManagementActivity.class);
                    intent4.putExtra("esi_Device_Info", mDeviceInfo);
                    startActivity(intent4);
                }
                break;
            case R.id.nas_storage_rl:
                Intent intent5 = new Intent(this, NASStorageSettingActivity.class);
                intent5.putExtra("esi_Device_Info", mDeviceInfo);
                startActivity(intent5);
                break;
            case R.id.infrared_night_vision_rl:

                // The stored mode string is used directly as the selected index, so "0", "1" and
                // "2" match the item order automatic, off, on.
                mWhich = StaticUtils.parseInt(mInfraredNightValue);
                new AlertDialog.Builder(this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{getString(R.string.automatic), getString(R.string.turn_off), getString(R.string.open)},
                                mWhich, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the local selection changes here; cancelling leaves
                                        // the device and mInfraredNightValue untouched.
                                        mWhich = which;
                                        Log.e("NASStorageSetting", "mWhich:" + mWhich);
                                    }
                                })
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The label is not updated here; it changes when the device
                                // reports data point 108 back through the listener.
                                mInfraredNightValue = String.valueOf(mWhich);
                                StaticUtils.controlDp(mTuyaDevice, "108", mInfraredNightValue);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();


                break;
            case R.id.set_light_color_rl:
                Intent intent6 = new Intent();
                intent6.putExtra("deviceInfo", mDeviceInfo);
                // The color screen class depends on the build flavor, and both receive the full
                // device bean.
                intent6.setClass(MyApplication.getInstance(), FlavorUtils.isHagen() ? HagenSetColorActivity.class : SetColorActivity.class);
                startActivity(intent6);
                break;
            case R.id.camera_settings_rl:
                jumpActivity(CameraAudioSettingsActivity.class);
                break;
            case R.id.housekeeping_settings_rl:
                jumpActivity(MotionDetectionSettingsActivity.class);
                break;
            case R.id.storage_settings_rl:
                jumpActivity(RecordingSettingsActivity.class);
                break;
            case R.id.recording_iv:
                // Sends start when not recording and stop when recording; the UI waits for the
                // device's 238 report before it changes.
                StaticUtils.controlDp(mTuyaDevice, "238", isRecording ? "0" : "1");
                break;
            case R.id.notification_rl:
                startActivity(new Intent(this, DisturbScheduleActivity.class));
                break;
            case R.id.feed_beep_rl:
                Intent intent7 = new Intent(this,FeedingSoundMessageActivity.class);
                intent7.putExtra("esi_Device_Info",mDeviceInfo);
                startActivity(intent7);
                break;

        }
    }

    /**
     * Opens a camera-related settings screen with the device id and the "isHor" flag set to true.
     */
    private void jumpActivity(Class claz) {
        Intent intent1 = new Intent(this, claz);
        intent1.putExtra("devId", mDeviceInfo.getDevId());
        intent1.putExtra("isHor", true);
        startActivity(intent1);
    }

    /**
     * Wires the rename dialog. An empty name shows a toast and keeps the dialog open. A non-empty
     * name starts the rename and closes the dialog before the result comes back.
     */
    private void renameDialog() {
        mDialog.setRenameOnclickListener(new RenameDialog.onRenameOnclickListener() {
            @Override
            public void onRenamecancelClick(View v) {
                mDialog.dismiss();
            }

            @Override
            public void onRenameconfirmClick(String name) {
                if (TextUtils.isEmpty(name)) {
                    new ToastUtil().Short(HagenIPCNewFeedDeviceSettingActivity.this, R.string.name_cannot_null).show();
                } else {
                    renameNet(name);
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Wires the delete dialog. A shared device has its received share removed; an owned device is
     * factory reset behind a loading dialog. On success either path restarts MainActivity with a
     * cleared task, and on error it shows the SDK message.
     */
    private void deleteDialog() {
        mDeleteDialog.setOnDeleteOnclickListener(new DeleteDialog.onDeleteOnclickListener() {
            @Override
            public void onCancelClick() {
                mDeleteDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                // Removing a share and a factory reset are different SDK calls, chosen by the same
                // isShare flag that set up the dialog text.
                if (mDeviceInfo.isShare()) {
                    ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(mDeviceInfo.getDevId(), new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(HagenIPCNewFeedDeviceSettingActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(String s, String s1) {
                            ILogger.e("delete device: s" + s + "/s1:" + s1);
                            Tip.showToast(HagenIPCNewFeedDeviceSettingActivity.this, s1);
                        }
                    });
                } else {
                    // The loading dialog is closed in both callbacks of the reset.
                    Tip.showLoadDialog(HagenIPCNewFeedDeviceSettingActivity.this);
                    mTuyaDevice.resetFactory(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            Tip.closeLoadDialog();
                            Intent intent = new Intent(HagenIPCNewFeedDeviceSettingActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(String s, String s1) {
                            Tip.closeLoadDialog();
                            ILogger.e("delete device: s" + s + "/s1:" + s1);
                            Tip.showToast(HagenIPCNewFeedDeviceSettingActivity.this, s1);
                        }
                    });
                    mDeleteDialog.dismiss();
                }
            }
        });

    }

    /**
     * Asks the SDK for OTA info. Shared devices never show the firmware row. For owned devices the
     * red dot and isNeedUpdateVer follow the upgrade check, and the row is hidden when no version
     * string is found or the query fails.
     */
    private void getDevVer() {
        if (mDeviceInfo == null) {
            return;
        }
        ThingHomeSdk.newOTAInstance(mDeviceInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                if (mDeviceInfo.isShare()) {
                    viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
                } else {
                    // isNeedUpdateVer is only ever set to true here; onResume clears it before
                    // each query.
                    if (StaticUtils.isNeedFirmwareUpgrade(list, mDeviceInfo)) {
                        viewDelegate.mDotIv.setVisibility(View.VISIBLE);
                        isNeedUpdateVer = true;
                    } else {
                        viewDelegate.mDotIv.setVisibility(View.GONE);
                    }
                    String version = StaticUtils.getFirmwareVer(list);
                    viewDelegate.mFirmwareVerRl.setVisibility(View.VISIBLE);
                    // The row is made visible first and then hidden again when the version string
                    // is empty, so an empty version leaves no blank row.
                    if (TextUtils.isEmpty(version)) {
                        viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
                    } else {
                        viewDelegate.mVerTv.setText(version);
                    }
                }

            }

            @Override
            public void onFailure(String code, String error) {
                viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Asks the SDK to rename the device; the name label changes only after success, so a failed
     * rename keeps the old name on screen.
     */
    private void renameNet(String name) {
        mTuyaDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Tip.showToast(HagenIPCNewFeedDeviceSettingActivity.this, s1);
            }

            @Override
            public void onSuccess() {
                Tip.showToast(HagenIPCNewFeedDeviceSettingActivity.this, getResources().getString(R.string.change_success));
                viewDelegate.mNameTv.setText(name);
            }
        });
    }


    /**
     * Updates the local manual flag and shows the portion row only in manual mode; the count text
     * is refreshed each time as well.
     */
    private void setManual(boolean isManual1) {
        isManual = isManual1;
        viewDelegate.mQtyRl.setVisibility(isManual1 ? View.VISIBLE : View.GONE);
        viewDelegate.mQtyTv.setText(String.valueOf(mQty));
    }

    /**
     * Publishes the manual flag and count as one integer, the inverse of setFeedSum's decoding. A
     * "1" or "0" prefix is joined with the count formatted by the pattern %02d, so manual with 5
     * portions becomes 105 and automatic with 5 becomes 5 after integer parsing.
     */
    private void setManualNum() {
        Map<String, Object> map = new HashMap<>();
        // The key depends on the device kind chosen from the "isIpc" intent extra.
        map.put(isIpcFeedDevice ? "205" : "110",
                Integer.valueOf((isManual ? "1" : "0") + StaticUtils.stringFormat("%02d", mQty)));
        // The values are captured at send time so a success records exactly what was sent, even if
        // mQty or isManual change before the callback.
        final boolean sentManual = isManual;
        final int sentQty = mQty;
        mTuyaDevice.publishDps(JSON.toJSONString(map), new IResultCallback() {
            @Override
            public void onSuccess() {
                // A successful publish moves the rollback baseline forward.
                mConfirmedManual = sentManual;
                mConfirmedQty = sentQty;
                viewDelegate.mQtyTv.setText(String.valueOf(mQty));
            }

            @Override
            public void onError(String s, String s1) {
                Tip.closeLoadDialog();
                ILogger.d("205接口---- onError");
                // On failure the count, the switch and the portion row all go back to the last
                // confirmed state; setManual also resets the count text.
                mQty = mConfirmedQty;
                viewDelegate.mOutFoodSwitch.setChecked(mConfirmedManual);
                setManual(mConfirmedManual);
                Tip.showToast(HagenIPCNewFeedDeviceSettingActivity.this, s1);
            }
        });
    }

    /**
     * Releases the listener and the handle only if setDate created them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }

    /**
     * Maps the night-vision mode to its label; any value other than "0", "1" or "2" gives an empty
     * label.
     */
    private String getInfraredNightValue() {
        String s = "";
        switch (mInfraredNightValue) {
            case "0":
                s = getString(R.string.automatic);
                break;
            case "1":
                s = getString(R.string.turn_off);
                break;
            case "2":
                s = getString(R.string.open);
                break;
        }
        return s;
    }

    /**
     * Draws the light-color swatch as an oval. A missing value, a value whose length is not 8, or
     * a zero alpha all give black; otherwise the first six characters are the RGB part and the
     * last two the hex alpha.
     */
    private void setLightColor() {
        if (TextUtils.isEmpty(mLightColorValue) || mLightColorValue.length() != 8) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.BLACK);
            drawable.setShape(GradientDrawable.OVAL);
            viewDelegate.mSetLightColorIv.setBackground(drawable);
        } else {
            // The last two characters are parsed as hex, so "FF000080" gives 0x80 = 128.
            int intA = Integer.valueOf(mLightColorValue.substring(6, 8), 16);
            // Zero alpha is drawn as black rather than as a fully transparent color.
            if (intA == 0) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.BLACK);
                drawable.setShape(GradientDrawable.OVAL);
                viewDelegate.mSetLightColorIv.setBackground(drawable);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                // StaticUtils.setAlpha turns the alpha number into the prefix that goes before the
                // six RGB characters; for "FF000080" that is its result for 128 followed by
                // "FF0000".
                drawable.setColor(Color.parseColor(StaticUtils.setAlpha(intA) + mLightColorValue.substring(0, 6)));
                drawable.setShape(GradientDrawable.OVAL);
                viewDelegate.mSetLightColorIv.setBackground(drawable);
            }
        }
    }

    /**
     * Live check that overrides the intent extras. Support decides whether the row is visible, and
     * when it is supported, a second query turns the switch on if the reminder is already set. Any
     * error hides the row.
     */
    private void setOfflineReminderStatus(IThingDevice tuyaDevice, String devId) {
        tuyaDevice.getOfflineReminderSupportStatus(devId, new IThingResultCallback<IsSupportOffLineBean>() {
            @Override
            public void onSuccess(IsSupportOffLineBean data) {
                if (data.isOfflineReminder()) {//如果支持离线提醒
                    viewDelegate.mOfflineReminderRl.setVisibility(View.VISIBLE);
                    Log.e("reminderSupportStatus","111---支持离线提醒");
                    tuyaDevice.getOfflineReminderStatus(devId, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isOn) {

                            // Only the "on" answer changes the switch, so an "off" answer leaves
                            // whatever onCreate set from the "isOpen" extra.
                            if (isOn) {  // 已设置离线提醒
                                viewDelegate.mOfflineReminderSwitch.setChecked(isOn);
                                Log.e("reminderSupportStatus","222---已设置离线提醒");
                            } else {
                                Log.e("reminderSupportStatus","222---未设置离线提醒");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            Log.e("reminderSupportStatus","222---查询失败");
                        }
                    });
                } else { // 不支持离线提醒
                    viewDelegate.mOfflineReminderRl.setVisibility(View.GONE);
                    Log.e("reminderSupportStatus","111---不支持离线提醒");
                }
            }

            @Override
            public void onError(String code, String msg) {
                viewDelegate.mOfflineReminderRl.setVisibility(View.GONE);
                Log.e("reminderSupportStatus","111---查询失败");
            }
        });
    }

    /**
     * Receives the delayed message posted when recording starts and starts the countdown only if
     * recording is still on. Returning false means the message is not reported as handled.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (isRecording && viewDelegate.mRecordingDownTime != null) {
                viewDelegate.mRecordingDownTime.recordingStart();
            }
            return false;
        }
    });

    /**
     * Shows a one-button message dialog that closes when its confirm button is pressed.
     */
    private void showSingleDialog(String msg){
        SingleDialog dialog = new SingleDialog(this, msg);
        dialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
