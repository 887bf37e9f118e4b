/*
 * A settings screen for one camera feeder device. It reads the device from the launching intent,
 * fills switches, the seek bar and labels from cached data points, and keeps them current through
 * a listener that reacts to data point reports. Most user changes are written back as data points,
 * for example 160 for volume and 205 for the manual flag and portion. Rename, unsharing, factory
 * reset and the firmware check call the device SDK directly. For a shared device the screen hides
 * the share arrow, ignores share taps, hides the firmware row and turns delete into removing the
 * share. Every handler uses the device handle created in setDate, and onDestroy releases it.
 */
package com.lantelio.pet.activity.single_ipc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.AboutActivity;
import com.lantelio.pet.activity.DisturbScheduleActivity;
import com.lantelio.pet.activity.MainActivity;
import com.lantelio.pet.activity.UpdateDeviceActivity;
import com.lantelio.pet.activity.WebViewActivity;
import com.lantelio.pet.activity.shareDevice.SharedManagementActivity;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.feed.SingleIPCDeviceSettingDelegate;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * singleIPC
 */
public class SingleIpcDeviceSettingActivity extends ActivityPresenter<SingleIPCDeviceSettingDelegate> implements View.OnClickListener {

    /**
     * Portion count shown in the quantity row and sent inside dp 205. It defaults to 1 and falls
     * back to 1 when a stored feed value is outside the recognized ranges.
     */
    private int mQty = 1;
    private TuYaDeviceBean mDeviceInfo;
    private DeleteDialog mDeleteDialog;
    private SingleDialog mSingleDialog;
    private RenameDialog mDialog;
    private boolean isNeedUpdateVer;
    /**
     * Device handle created in setDate. Every control write, rename, reset and listener
     * registration goes through it, so the handlers assume setDate has already created it.
     */
    private IThingDevice mTuyaDevice;
    /**
     * is34 is true only for one specific product id. It picks 128 rather than 256 in the memory
     * card hint.
     */
    private boolean isOpenTimeWatermark, isOpenAlarmZoneSwitch, isManual, is34;
    /**
     * mSDStatus holds the last dp 110 value, and storage settings open only when it is not 5.
     * mVolumeValue is the volume last reported or sent.
     */
    private double mSDStatus = 0, mVolumeValue;

    /**
     * Night vision mode as the device's string value "0", "1" or "2". The same value is used as
     * the item index in the choice dialog.
     */
    private String mInfraredNightValue;
    /**
     * mWhich is the choice dialog's current selection. mTemVolume follows the seek bar during a
     * drag and is only sent when the thumb is released.
     */
    private int mWhich, mTemVolume;

    @Override
    protected Class<SingleIPCDeviceSettingDelegate> getDelegateClass() {
        return SingleIPCDeviceSettingDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same extra key that jumpActivity uses when it opens the sub-settings
        // screens.
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        is34 = mDeviceInfo.getProductId().equals("1i2i6gmjoiane3xq");
        // For a device shared with this account, the delete button becomes remove share and the
        // share row shows the owner label. getMaster then fills in the owner name asynchronously.
        if (mDeviceInfo != null && mDeviceInfo.isShare()) {
            viewDelegate.mDeleteTv.setText(getString(R.string.removeshare));
            viewDelegate.mShareDevIv.setVisibility(View.GONE);
            viewDelegate.mShareDevTv.setText(getString(R.string.master));
            getMaster();
        }
        setDate();

    }

    /**
     * Creates the device handle and registers the listener, then applies this device's cached data
     * points to the controls. It returns early when there is no device or no cached map, which
     * leaves the field defaults in place.
     */
    private void setDate() {
        if (mDeviceInfo == null) return;

        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
        viewDelegate.mNameTv.setText(mDeviceInfo.getName());
        devListener();

        // Cached data points keyed by dp id as strings. Numeric values here are cast to int,
        // unlike the live update path.
        Map<String, Object> dps = StaticUtils.getDps(mDeviceInfo.getDevId());
        Log.e("setDatesetDate", "dp" + dps);
        if (dps == null)
            return;
        // Both 110 and 205 feed the manual flag and portion. When both are present, 205 is applied
        // last and wins.
        if (dps.containsKey("110")) {
            setFeedSum((int) dps.get("110"));
        }
        if (dps.containsKey("205")) {
            setFeedSum((int) dps.get("205"));
        }

        // A volume of 0 means the beep is off, so the switch unchecks and the volume row hides.
        // Any other value checks the switch and shows the slider at that level.
        if (dps.containsKey("160")) {
            mVolumeValue = (int) dps.get("160");
            mTemVolume = (int) mVolumeValue;
            viewDelegate.mVolumeSeekBar.setProgress(mTemVolume);
            if (mVolumeValue == 0) {
                viewDelegate.mFeedBeepSwitch.setChecked(false);
                viewDelegate.mVolumeRl.setVisibility(View.GONE);
            } else {
                viewDelegate.mFeedBeepSwitch.setChecked(true);
                viewDelegate.mVolumeRl.setVisibility(View.VISIBLE);
            }
        }
        if (dps.containsKey("104")) {
            isOpenTimeWatermark = (boolean) dps.get("104");
            viewDelegate.mTimeWatermarkSwitch.setChecked(isOpenTimeWatermark);
        }
        if (dps.containsKey("108")) {
            mInfraredNightValue = (String) dps.get("108");
            viewDelegate.mInfraredNightVisionTv.setText(getInfraredNightValue());
        }
        if (dps.containsKey("168")) {
            isOpenAlarmZoneSwitch = (boolean) dps.get("168");
            viewDelegate.mAlarmZoneSwitch.setChecked(isOpenAlarmZoneSwitch);
        }
        // The same dp 110 value is also kept as the storage status that is checked before opening
        // storage settings.
        if (dps.containsKey("110")) {
            mSDStatus = (int) dps.get("110");
        }

    }

    /**
     * Looks up every user who shared devices with this account, and toGetDevice checks each one's
     * device list. Errors are ignored, which leaves the owner label unchanged.
     */
    private void getMaster() {
        ThingHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                Log.e("", "");
                for (int i = 0; i < result.size(); i++) {
                    toGetDevice(result.get(i).getMemeberId(), result.get(i).getRemarkName());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Sets the owner label to this sharer's remark name when the sharer's devices include this
     * device id, or to empty text when the remark is empty. Entries with empty device ids are
     * skipped.
     */
    private void toGetDevice(long memeberId, String remarkName) {
        ThingHomeSdk.getDeviceShareInstance().getReceivedShareInfo(memeberId, new IThingResultCallback<ShareReceivedUserDetailBean>() {
            @Override
            public void onSuccess(ShareReceivedUserDetailBean shareReceivedUserDetailBean) {
                if (shareReceivedUserDetailBean != null && shareReceivedUserDetailBean.getDevices().size() > 0) {
                    int length = shareReceivedUserDetailBean.getDevices().size();
                    for (int i = 0; i < length; i++) {
                        if (TextUtils.isEmpty(shareReceivedUserDetailBean.getDevices().get(i).getDevId())) {
                            continue;
                        }
                        if (shareReceivedUserDetailBean.getDevices().get(i).getDevId().equals(mDeviceInfo.getDevId())) {
                            viewDelegate.mMasterTv.setText(TextUtils.isEmpty(remarkName) ? "" : remarkName);
                        }
                    }
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before each version query, so the firmware row only opens the update screen when
        // the newest result reported a pending upgrade, not an earlier one.
        isNeedUpdateVer = false;
        getDevVer();

    }

    /**
     * Decodes a stored feed value into the manual flag and the portion. Values 1..99 mean
     * automatic with that portion, so 5 gives automatic with 5 portions. Values 101..112 carry the
     * flag in the first digit and the portion in the last two, so 108 gives manual with 8. Every
     * value in that range starts with 1, so it always yields manual. Anything else, including 0,
     * 100 and negatives, gives manual with 1 portion. A parsing exception falls back to automatic
     * with 1.
     */
    private void setFeedSum(int sum) {
        try {
            Log.e("初始化手动出粮", "dp" + sum);
            if ((sum < 100) && (sum > 0)) {
                isManual = false;
                mQty = sum;
            } else if ((sum > 100) && (sum <= 112)) {
                isManual = String.valueOf(sum).substring(0, 1).equals("1");
                mQty = StaticUtils.parseInt(String.valueOf(sum).substring(1, 3));
            } else {
                isManual = true;
                mQty = 1;
            }
        } catch (Exception e) {
            Log.e("初始化手动出粮", "catch" + e.toString());

            isManual = false;
            mQty = 1;
        }

        // Setting the switch here publishes nothing, because its listener only acts on pressed
        // buttons.
        viewDelegate.mOutFoodSwitch.setChecked(isManual);
        Log.e("初始化手动出粮", "isManual" + isManual);
        setManual(isManual);
    }

    /**
     * Back finishes with result 101 and the current name, the same as the title back button; other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        Intent intent = new Intent();
        String name = viewDelegate.mNameTv.getText().toString().trim();
        intent.putExtra("rename", TextUtils.isEmpty(name) ? "" : name);
        setResult(101, intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the controls in sync with reports from the device. onDestroy removes the listener.
     */
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                Log.e("setDatesetDate", "onDpUpdate" + s + "    " + s1);
                // The payload is JSON keyed by data point id. Numbers from this parse are read as
                // doubles.
                Map<String, Object> tem = CommonUtils.json2map(s1);
                if (tem.containsKey("160")) {
                    mVolumeValue = (double) tem.get("160");
                    mTemVolume = (int) mVolumeValue;
                    viewDelegate.mVolumeSeekBar.setProgress(mTemVolume);
                    if (mVolumeValue == 0) {
                        viewDelegate.mFeedBeepSwitch.setChecked(false);
                        viewDelegate.mVolumeRl.setVisibility(View.GONE);
                    } else {
                        viewDelegate.mFeedBeepSwitch.setChecked(true);
                        viewDelegate.mVolumeRl.setVisibility(View.VISIBLE);
                    }
                }
                if (tem.containsKey("104")) {
                    isOpenTimeWatermark = (boolean) tem.get("104");
                    viewDelegate.mTimeWatermarkSwitch.setChecked(isOpenTimeWatermark);
                }
                if (tem.containsKey("108")) {
                    mInfraredNightValue = (String) tem.get("108");
                    viewDelegate.mInfraredNightVisionTv.setText(getInfraredNightValue());
                }
                if (tem.containsKey("168")) {
                    isOpenAlarmZoneSwitch = (boolean) tem.get("168");
                    viewDelegate.mAlarmZoneSwitch.setChecked(isOpenAlarmZoneSwitch);
                }
                // Only the storage status is refreshed from 110 here. The feed state is not
                // decoded again from live updates.
                if (tem.containsKey("110")) {
                    mSDStatus = (double) tem.get("110");
                }
            }

            @Override
            public void onRemoved(String s) {
                // The device was removed elsewhere, so a tip dialog with the deleted-online text
                // is shown.
                CommonUtils.showTipDialog(SingleIpcDeviceSettingActivity.this, getResources().getString(R.string._dev_deleted_online), false);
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
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.rename_rl);
        viewDelegate.setOnClickListener(this, R.id.qty_rl);
        viewDelegate.setOnClickListener(this, R.id.about_rl);
        viewDelegate.setOnClickListener(this, R.id.delete_tv);
        viewDelegate.setOnClickListener(this, R.id.firmware_ver_rl);
        viewDelegate.setOnClickListener(this, R.id.fqa_rl);
        viewDelegate.setOnClickListener(this, R.id.share_dev_rl);
        viewDelegate.setOnClickListener(this, R.id.infrared_night_vision_rl);
        viewDelegate.setOnClickListener(this, R.id.alarm_zone_switch_rl);
        viewDelegate.setOnClickListener(this, R.id.sd_format_rl);
        viewDelegate.setOnClickListener(this, R.id.camera_settings_rl);
        viewDelegate.setOnClickListener(this, R.id.housekeeping_settings_rl);
        viewDelegate.setOnClickListener(this, R.id.storage_settings_rl);
        viewDelegate.setOnClickListener(this, R.id.notification_rl);

        // Each switch listener below checks isPressed, so setChecked calls made while loading or
        // syncing don't send the same value back to the device. The beep switch writes 12 when on
        // and 0 when off.
        viewDelegate.mFeedBeepSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                StaticUtils.controlDp(mTuyaDevice, "160", isChecked ? 12 : 0);
            }
        });

        // Toggling manual mode first updates the quantity row, then publishes the combined flag
        // and portion in dp 205.
        viewDelegate.mOutFoodSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                setManual(isChecked);
                setManualNum();
            }
        });

        viewDelegate.mTimeWatermarkSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                StaticUtils.controlDp(mTuyaDevice, "104", isChecked);
            }
        });

        viewDelegate.mAlarmZoneSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                StaticUtils.controlDp(mTuyaDevice, "168", isChecked);
            }
        });

        // Progress is only buffered during a drag, and dp 160 is written once on release. Dragging
        // from 3 to 9 therefore sends only 9.
        viewDelegate.mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTemVolume = progress;
                Log.e("mVolumeSeekBar", "值：" + progress);
            }

            //按住时调用
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("mVolumeSeekBar", "onStartTrackingTouch");

            }

            //放开时调用
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mVolumeValue = mTemVolume;
                StaticUtils.controlDp(mTuyaDevice, "160", mVolumeValue);
                Log.e("mVolumeSeekBar", "onStopTrackingTouch:" + mVolumeValue);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Gives the same result as the back key: code 101 with the trimmed displayed name, or
            // an empty string.
            case R.id.title_left_iv:
                Intent intent = new Intent();
                String name = viewDelegate.mNameTv.getText().toString().trim();
                intent.putExtra("rename", TextUtils.isEmpty(name) ? "" : name);
                setResult(101, intent);
                finish();
                break;
            // The listener is attached after show. renameDialog reads mDialog, so the dialog must
            // exist before it is called.
            case R.id.rename_rl:
                mDialog = new RenameDialog(this, viewDelegate.mNameTv.getText().toString().trim());
                mDialog.show();
                renameDialog();
                break;
            // The dialog opens preselected at the current portion. Confirming stores the new
            // portion and publishes dp 205 together with the current manual flag.
            case R.id.qty_rl:
                SimpleFoodDialog simpleFoodDialog = new SimpleFoodDialog(this, mQty);
                simpleFoodDialog.setOnclickListener(new SimpleFoodDialog.onDialogOnClick() {
                    @Override
                    public void onCancel() {
                        simpleFoodDialog.dismiss();
                    }


                    @Override
                    public void onQuantityBtn(int qty) {
                        mQty = qty;
                        setManualNum();
                        simpleFoodDialog.dismiss();
                    }
                });
                simpleFoodDialog.show();
                break;
            case R.id.about_rl:
                Intent it = new Intent(this, AboutActivity.class);
                it.putExtra("pId", mDeviceInfo.getProductId());
                it.putExtra("devId", mDeviceInfo.getDevId());
                startActivity(it);
                break;
            case R.id.delete_tv:
                mDeleteDialog = new DeleteDialog(this, mDeviceInfo.isShare());
                mDeleteDialog.show();
                deleteDialog();
                break;
            // Opens the update screen only when the last OTA query reported an upgrade and the
            // device is online. Otherwise the tap does nothing.
            case R.id.firmware_ver_rl:
                if (isNeedUpdateVer) {
                    if (mDeviceInfo.isOnline()) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("devId", mDeviceInfo.getDevId());
                        intent1.putExtra("devType", DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()));
                        intent1.putExtra("devName", mDeviceInfo.getName());
                        intent1.putExtra("productId", mDeviceInfo.getProductId());
                        intent1.setClass(MyApplication.getInstance(), UpdateDeviceActivity.class);
                        startActivity(intent1);
                    }
                }
                break;
            // Opens the FAQ page in the web view, passing the device type and the app language in
            // the query.
            case R.id.fqa_rl:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("url", "https://support.thingsserver.com/?platform=pet&theme=white&product_id=[" + DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) + "]&language=" + StaticUtils.getLanguage());
                intent2.putExtra("title", getString(R.string.q_and_a));
                startActivity(intent2);
                break;
            // Shared users can't manage sharing, so the tap is ignored.
            case R.id.share_dev_rl:
                if (mDeviceInfo.isShare()) {
                    return;
                }
                Intent intent3 = new Intent(this, SharedManagementActivity.class);
                intent3.putExtra("esi_Device_Info", mDeviceInfo);
                startActivity(intent3);
                break;
            case R.id.infrared_night_vision_rl:
                // The stored value is the preselected index, so "2" preselects the third entry.
                // Cancel leaves mInfraredNightValue unchanged. OK writes dp 108 with the chosen
                // index as a string, for example index 0 sends "0". The label only changes when
                // the device reports 108 back.
                mWhich = StaticUtils.parseInt(mInfraredNightValue);
                new AlertDialog.Builder(this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{getString(R.string.automatic), getString(R.string.turn_off), getString(R.string.open)}, mWhich, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mWhich = which;
                                Log.e("NASStorageSetting", "mWhich:" + mWhich);
                            }

                        })
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mInfraredNightValue = String.valueOf(mWhich);
                                StaticUtils.controlDp(mTuyaDevice, "108", mInfraredNightValue);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();
                break;
            // Confirming writes true to dp 111 and closes the dialog. No progress is shown here.
            case R.id.sd_format_rl:
                DeleteDialog sdFormatDialog = new DeleteDialog(this, getString(R.string.hint), getString(R.string.format_sd_card));
                sdFormatDialog.setOnDeleteOnclickListener(new DeleteDialog.onDeleteOnclickListener() {

                    @Override
                    public void onCancelClick() {
                        sdFormatDialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick() {
                        StaticUtils.controlDp(mTuyaDevice, "111", true);
                        sdFormatDialog.dismiss();
                    }
                });
                sdFormatDialog.show();
                break;
            case R.id.camera_settings_rl:
                jumpActivity(CameraSettingsActivity.class);
                break;
            case R.id.housekeeping_settings_rl:
                jumpActivity(HousekeepingAssistantSettingsActivity.class);
                break;
            case R.id.storage_settings_rl:
                // Storage settings open only when the status differs from 5. Otherwise a hint asks
                // for a memory card, citing 128 or 256 depending on is34.
                if (mSDStatus == 5) {
                    showSingleDialog(getString(R.string.hint),
                            StaticUtils.stringFormat(getString(R.string.please_insert_class10_TF_memory_card), is34 ? 128 : 256));
                } else {
                    jumpActivity(StorageSettingsActivity.class);
                }
                break;
            case R.id.notification_rl:
                startActivity(new Intent(this, DisturbScheduleActivity.class));
                break;
        }
    }

    /**
     * The dialog is built once, so its title and message come from the first call and later calls
     * reuse it. Nothing happens while it is already showing or while the activity is finishing.
     */
    private void showSingleDialog(String content, String msg) {
        if (mSingleDialog == null)
            mSingleDialog = new SingleDialog(this, content, msg);
        if (mSingleDialog.isShowing())
            return;
        mSingleDialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                mSingleDialog.dismiss();
            }
        });
        if (!isFinishing())
            mSingleDialog.show();
    }

    /**
     * Sub-settings screens receive the same device bean under "deviceInfo".
     */
    private void jumpActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("deviceInfo", mDeviceInfo);
        startActivity(intent);
    }

    /**
     * An empty name keeps the dialog open and shows a toast. Any other name is sent to the device,
     * and the dialog closes right away, before the result arrives.
     */
    private void renameDialog() {
        mDialog.setRenameOnclickListener(new RenameDialog.onRenameOnclickListener() {
            @Override
            public void onRenamecancelClick(View view) {
                mDialog.dismiss();
            }

            @Override
            public void onRenameconfirmClick(String etName) {
                if (TextUtils.isEmpty(etName)) {
                    new ToastUtil().Short(SingleIpcDeviceSettingActivity.this, R.string.name_cannot_null).show();
                } else {
                    renameNet(etName);
                    mDialog.dismiss();
                }
            }
        });
    }


    /**
     * Confirm splits on sharing. A shared device removes the received share. An owned device gets
     * a type-specific write followed by a factory reset. Either success restarts MainActivity in a
     * cleared task.
     */
    private void deleteDialog() {
        mDeleteDialog.setOnDeleteOnclickListener(new DeleteDialog.onDeleteOnclickListener() {

            @Override
            public void onCancelClick() {
                mDeleteDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                if (mDeviceInfo.isShare()) {
                    ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(mDeviceInfo.getDevId(), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            ILogger.e("delete device: s" + code + "/s1:" + error);
                        }

                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(SingleIpcDeviceSettingActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                    return;
                }
                // Type 4 sends a fixed payload to dp 1, but only in one build flavor. Type 5 sends
                // the same payload to dp 207. Other types go straight to the reset.
                int deviceType = DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId());
                switch (deviceType) {
                    case 4:
                        if (FlavorUtils.isHagen()) {
                            StaticUtils.controlDp(mTuyaDevice, "1", "AQEBAQEBAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA==");
                        }
                        break;
                    case 5:
                        StaticUtils.controlDp(mTuyaDevice, "207", "AQEBAQEBAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA==");
                        break;
                }
                // The loading dialog stays up until the reset callback closes it, on success or
                // failure. The confirm dialog is dismissed immediately.
                Tip.showLoadDialog(SingleIpcDeviceSettingActivity.this);
                mTuyaDevice.resetFactory(new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        Tip.closeLoadDialog();
                        ILogger.e("delete device: s" + s + "/s1:" + s1);
                    }

                    @Override
                    public void onSuccess() {
                        Tip.closeLoadDialog();
                        Intent intent = new Intent(SingleIpcDeviceSettingActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
                mDeleteDialog.dismiss();
            }
        });
    }

    /**
     * Queries OTA info on each resume. Shared devices hide the firmware row. Otherwise the dot
     * shows when an upgrade is needed, and the row shows the version. The row hides when no
     * version is found or the query fails.
     */
    private void getDevVer() {
        if (mDeviceInfo == null) return;
        ThingHomeSdk.newOTAInstance(mDeviceInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                if (mDeviceInfo.isShare()) {
                    viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
                    return;
                }
                boolean isNeedFirmwareUpgrade = StaticUtils.isNeedFirmwareUpgrade(list, mDeviceInfo);
                if (isNeedFirmwareUpgrade) {
                    viewDelegate.mDotIv.setVisibility(View.VISIBLE);
                    isNeedUpdateVer = true;
                } else {
                    viewDelegate.mDotIv.setVisibility(View.GONE);
                }

                String ver = StaticUtils.getFirmwareVer(list);
                viewDelegate.mFirmwareVerRl.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ver))
                    viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
                else
                    viewDelegate.mVerTv.setText(ver);
            }

            @Override
            public void onFailure(String code, String error) {
                viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The shown name only changes after the device confirms, so back navigation returns the old
     * name if renaming failed. Errors show the SDK's message as a toast.
     */
    private void renameNet(String name) {
        mTuyaDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Tip.showToast(SingleIpcDeviceSettingActivity.this, error);
            }

            @Override
            public void onSuccess() {
                Tip.showToast(SingleIpcDeviceSettingActivity.this, getResources().getString(R.string.change_success));
                viewDelegate.mNameTv.setText(name);
            }
        });
    }

    /**
     * Stores the flag and shows the quantity row only in manual mode. It also refreshes the row's
     * number from mQty.
     */
    private void setManual(boolean isManual) {
        this.isManual = isManual;
        viewDelegate.mQtyRl.setVisibility(isManual ? View.VISIBLE : View.GONE);
        viewDelegate.mQtyTv.setText(String.valueOf(mQty));
    }

    /**
     * Encodes the flag and portion as one integer, the reverse of setFeedSum. Manual with 8 gives
     * "1"+"08", so 108. Automatic with 5 gives "005", so 5. The label updates on success, and
     * failure only closes a loading dialog.
     */
    private void setManualNum() {
        Map<String, Object> tem = new HashMap<>();
        tem.put("205", Integer.valueOf((isManual ? "1" : "0") + StaticUtils.stringFormat("%02d", mQty)));
        mTuyaDevice.publishDps(JSON.toJSONString(tem), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Tip.closeLoadDialog();
            }

            @Override
            public void onSuccess() {
                viewDelegate.mQtyTv.setText(String.valueOf(mQty));
            }
        });
    }

    /**
     * Releases the listener and the device handle created in setDate. This is skipped when setDate
     * returned before creating the handle.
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
     * Maps "0", "1" and "2" to the automatic, off and on labels. Any other value gives an empty
     * string.
     */
    private String getInfraredNightValue() {
        String Value = "";
        switch (mInfraredNightValue) {
            case "0":
                Value = getString(R.string.automatic);
                break;
            case "1":
                Value = getString(R.string.turn_off);
                break;
            case "2":
                Value = getString(R.string.open);
                break;
        }
        return Value;
    }

}
