/*
 * Shows and edits the settings of one camera device passed in the "deviceInfo" extra: its name,
 * firmware version, sharing, a switch bound to data point "236", the offline reminder, and links
 * to sub-settings screens. onCreate reads the extras, then setDate creates the IThingDevice that
 * the listener, rename, reset and data-point writes all share. Device changes arrive through the
 * IDevListener and update the switches. A user's tap on a switch writes back only when the switch
 * was pressed, so setChecked calls made by the code do not echo back to the device. onResume
 * queries the OTA info again on every visit. Leaving by the back key or the title icon returns the
 * shown name under result code 101, and onDestroy releases the device listener.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.shareDevice.SharedManagementActivity;
import com.lantelio.pet.activity.single_ipc.CameraAudioSettingsActivity;
import com.lantelio.pet.activity.single_ipc.MotionDetectionSettingsActivity;
import com.lantelio.pet.activity.single_ipc.RecordingSettingsActivity;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.CameraDeviceSettingDelegate;
import com.lantelio.pet.dialog.DeleteDialog;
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
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;

import java.util.List;
import java.util.Map;

public class CameraDeviceSettingActivity extends ActivityPresenter<CameraDeviceSettingDelegate> implements  View.OnClickListener {
    /**
     * Device bean from the launching Intent; when it is null, setDate and getDevVer return at once
     * and mTuyaDevice stays null.
     */
    private TuYaDeviceBean mDeviceInfo;
    /**
     * Set to true only when the OTA query finds an upgrade. It is reset to false on every
     * onResume, so the firmware row opens the update screen only after a fresh query has confirmed
     * the upgrade.
     */
    private boolean isNeedUpdateVer;
    private RenameDialog mDialog;
    private DeleteDialog mDeleteDialog;
    /**
     * Created once in setDate from the device id; the listener, rename, reset and data-point
     * writes all use it, and onDestroy releases it.
     */
    private IThingDevice mTuyaDevice;

    @Override
    protected Class<CameraDeviceSettingDelegate> getDelegateClass() {
        return CameraDeviceSettingDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        // These extras give the offline reminder row its first state. setOfflineReminderStatus
        // later replaces the row's visibility and, when a reminder is already set, the switch
        // state with the server's answer.
        boolean isSupport = getIntent().getBooleanExtra("isSupport", false);
        boolean isOpen = getIntent().getBooleanExtra("isOpen", false);
        viewDelegate.mOfflineReminderRl.setVisibility(isSupport ? View.VISIBLE : View.GONE);
        viewDelegate.mOfflineReminderSwitch.setChecked(isOpen);
        // For a shared device, the delete button removes the share instead of deleting the device
        // and the share arrow is hidden. The share row shows the owner, whose remark name
        // getMaster fills in later, or leaves empty if nothing matches.
        if (mDeviceInfo != null && mDeviceInfo.isShare()) {
            viewDelegate.mDeleteTv.setText(getString(R.string.removeshare));
            viewDelegate.mShareDevIv.setVisibility(View.GONE);
            viewDelegate.mShareDevTv.setText(getString(R.string.master));
            getMaster();
        }
        setDate();
    }

    private void setDate() {
        if (mDeviceInfo == null) {
            return;
        }
        mTuyaDevice =  ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
        // Starts the asynchronous support and state query for the offline reminder; its callbacks
        // update the row whenever they return.
        setOfflineReminderStatus(mTuyaDevice, mDeviceInfo.getDevId());
        viewDelegate.mNameTv.setText(mDeviceInfo.getName());
        devListener();
        // Seeds the switch from the cached data points, and later changes come through onDpUpdate.
        // The value under "236" is cast to boolean, so a map holding {"236": true} checks the
        // switch.
        Map dps = StaticUtils.getDps(mDeviceInfo.getDevId());
        Log.e("setDatesetDate", "dps:" + dps);
        if (dps != null && dps.containsKey("236")) {
            viewDelegate.mFloatingFrameSwitch.setChecked((boolean) dps.get("236"));
        }
    }

    /**
     * 获取主设备的信息
     */
    private void getMaster() {
        // Fetches every user who shared devices with this account and checks each one in
        // toGetDevice. On error nothing happens and the owner text stays empty.
        ThingHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                // Sends one request per sharer, so with two sharers two getReceivedShareInfo calls
                // run, and any one that lists this device id sets the owner text.
                for (int i = 0; i < result.size(); i++) {
                    toGetDevice(result.get(i).getMemeberId(), result.get(i).getRemarkName());
                }
            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }

    /**
     * 查询共享者分享的设备，若包含当前设备则显示共享者备注
     *
     * @param id         共享者的成员id
     * @param remarkName 共享者的备注
     */
    private void toGetDevice(long id, String remarkName) {
        ThingHomeSdk.getDeviceShareInstance().getReceivedShareInfo(id, new IThingResultCallback<ShareReceivedUserDetailBean>() {
            @Override
            public void onSuccess(ShareReceivedUserDetailBean result) {
                if (result != null && result.getDevices().size() > 0) {
                    int size = result.getDevices().size();
                    for (int i = 0; i < size; i++) {
                        // Matches on device id only. If several responses list this device, the
                        // last one to arrive wins, and an empty remark name shows as empty text.
                        if (!TextUtils.isEmpty(result.getDevices().get(i).getDevId()) && result.getDevices().get(i).getDevId().equals(mDeviceInfo.getDevId())) {
                            viewDelegate.mMasterTv.setText(TextUtils.isEmpty(remarkName) ? "" : remarkName);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the asynchronous query, so a true value from an earlier visit cannot open
        // the update screen while the new query is still running.
        isNeedUpdateVer = false;
        getDevVer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hands the name shown on screen, including a rename made here, back to the caller under
        // result code 101, the same way the title back icon does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            String nameStr = viewDelegate.mNameTv.getText().toString().trim();
            intent.putExtra("rename", TextUtils.isEmpty(nameStr) ? "" : nameStr);
            setResult(101, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.e("setDatesetDate", "onDpUpdate"+devId + "    "+ dpStr);
                // The switch is set only when the update carries key "236"; other keys are ignored
                // here.
                Map<String, Object> map = CommonUtils.json2map(dpStr);
                if (map.containsKey("236")) {
                    viewDelegate.mFloatingFrameSwitch.setChecked((boolean) map.get("236"));
                }
            }

            @Override
            public void onRemoved(String devId) {
                // Shows a tip dialog about the removal; the screen itself stays open.
                CommonUtils.showTipDialog(CameraDeviceSettingActivity.this, getResources().getString(R.string._dev_deleted_online), false);
                // 设备已被移除
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                // 设备的在离线状态发生改变回调
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // 设备基础信息更新回调
                ILogger.d("onDpUpdate:s:" + devId + ",s1:" + devId);
            }

        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
         viewDelegate.setOnClickListener(this, R.id.title_left_iv);
         viewDelegate.setOnClickListener(this, R.id.rename_rl);
         viewDelegate.setOnClickListener(this, R.id.about_rl);
         viewDelegate.setOnClickListener(this, R.id.delete_tv);
         viewDelegate.setOnClickListener(this, R.id.firmware_ver_rl);
         viewDelegate.setOnClickListener(this, R.id.share_dev_rl);
         viewDelegate.setOnClickListener(this, R.id.camera_settings_rl);
         viewDelegate.setOnClickListener(this, R.id.housekeeping_settings_rl);
         viewDelegate.setOnClickListener(this, R.id.storage_settings_rl);
         viewDelegate.setOnClickListener(this, R.id.notification_rl);
        viewDelegate.mFloatingFrameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed separates a user tap from the setChecked calls in setDate and
                // onDpUpdate, so updates coming from the device are not sent back as commands.
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "236", isChecked);
                }
            }
        });
        viewDelegate.mOfflineReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (mDeviceInfo != null && mTuyaDevice != null) {
                        // Stores the choice on the server. On error the switch is flipped back to
                        // !isChecked; that change is not a press, so no second request goes out.
                        mTuyaDevice.setOfflineReminderStatus(mDeviceInfo.getDevId(), isChecked, new IResultCallback() {

                            @Override
                            public void onError(String code, String error) {
                                viewDelegate.mOfflineReminderSwitch.setChecked(!isChecked);
                                new ToastUtil().Short(CameraDeviceSettingActivity.this, error).show();
                                Log.e("reminderSupportStatus","333---开启离线提醒失败");
                            }

                            @Override
                            public void onSuccess() {
                                // The explanation dialog appears only after turning the reminder
                                // on, not off.
                                if (isChecked) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                Intent intent = new Intent();
                String nameStr = viewDelegate.mNameTv.getText().toString().trim();
                intent.putExtra("rename", TextUtils.isEmpty(nameStr) ? "" : nameStr);
                setResult(101, intent);
                finish();
                break;
            // Each of the three sub-settings screens receives only the device id, through
            // jumpActivity.
            case R.id.camera_settings_rl:
                jumpActivity(CameraAudioSettingsActivity.class);
                break;
            case R.id.housekeeping_settings_rl:
                jumpActivity(MotionDetectionSettingsActivity.class);
                break;
            case R.id.storage_settings_rl:
                jumpActivity(RecordingSettingsActivity.class);
                break;
            case R.id.rename_rl:
                // The dialog opens with the currently shown name. renameDialog must run after this
                // line, because it attaches its listener to the mDialog just assigned.
                mDialog = new RenameDialog(CameraDeviceSettingActivity.this, viewDelegate.mNameTv.getText().toString().trim());
                mDialog.show();
                renameDialog();
                break;
            case R.id.about_rl:
                Intent intent1 = new Intent(this, AboutActivity.class);
                intent1.putExtra("pId", mDeviceInfo.getProductId());
                intent1.putExtra("devId", mDeviceInfo.getDevId());
                startActivity(intent1);
                break;
            case R.id.delete_tv:
                mDeleteDialog = new DeleteDialog(this, mDeviceInfo.isShare());
                mDeleteDialog.show();
                deleteDialog();
                break;
            case R.id.firmware_ver_rl:
                // Opens the upgrade screen only when the last OTA query found an upgrade and the
                // bean says the device is online; otherwise the tap does nothing.
                if (isNeedUpdateVer) {
                    if (!mDeviceInfo.isOnline()) {
                        return;
                    }
                    Intent intent3 = new Intent();
                    intent3.putExtra("devId", mDeviceInfo.getDevId());
                    intent3.putExtra("devType", DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()));
                    intent3.putExtra("devName", mDeviceInfo.getName());
                    intent3.putExtra("productId", mDeviceInfo.getProductId());
                    intent3.setClass(MyApplication.getInstance(), UpdateDeviceActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.share_dev_rl:
                // Share management is offered only for devices owned by this account; on a shared
                // device a tap on this row does nothing.
                if (!mDeviceInfo.isShare()) {
                    Intent intent2 = new Intent(this, SharedManagementActivity.class);
                    intent2.putExtra("esi_Device_Info", mDeviceInfo);
                    startActivity(intent2);
                }
                break;
            case R.id.notification_rl:
                Intent notificationIntent = new Intent(this, DisturbScheduleActivity.class);
                startActivity(notificationIntent);
                break;

        }
    }

    private void jumpActivity (Class targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        intent.putExtra("devId", mDeviceInfo.getDevId());
        startActivity(intent);
    }
    /**
     * 重命名dialog
     */
    private void renameDialog() {
        mDialog.setRenameOnclickListener(new RenameDialog.onRenameOnclickListener() {
            @Override
            public void onRenamecancelClick(View view) {
                mDialog.dismiss();
            }

            @Override
            public void onRenameconfirmClick(String name) {
                // An empty name is rejected with a toast and the dialog stays open. Otherwise the
                // dialog closes before the network answers, and renameNet reports the result by
                // toast.
                if (TextUtils.isEmpty(name)) {
                    new ToastUtil().Short(CameraDeviceSettingActivity.this, R.string.name_cannot_null).show();
                } else {
                    renameNet(name);
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 删除设备
     */
    private void deleteDialog() {
        mDeleteDialog.setOnDeleteOnclickListener(new DeleteDialog.onDeleteOnclickListener() {
            @Override
            public void onCancelClick() {
                mDeleteDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                // For a shared device, only the share is removed from this account. On success the
                // app restarts at MainActivity with the task cleared.
                if (mDeviceInfo.isShare()) {
                    ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(mDeviceInfo.getDevId(), new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            ILogger.e("delete device: s" + s + "/s1:" + s1);
                        }

                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(CameraDeviceSettingActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });

                } else {
                    // An owned device is factory reset. Before the reset, device type 4 gets a
                    // fixed payload on data point "1", but only when the FlavorUtils check passes,
                    // and type 5 gets the same payload on "207". Other types go straight to the
                    // reset.
                    int tuya = DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId());
                    if (tuya == 4) {
                        if (FlavorUtils.isHagen()) {
                            StaticUtils.controlDp(mTuyaDevice, "1", "AQEBAQEBAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA==");
                        }
                    } else if (tuya == 5) {
                        StaticUtils.controlDp(mTuyaDevice, "207", "AQEBAQEBAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA==");
                    }
                    Tip.showLoadDialog(CameraDeviceSettingActivity.this);
                    // A loading dialog covers the reset and both callbacks close it. On success
                    // the task is cleared and MainActivity opens; on error only a log entry is
                    // written.
                    mTuyaDevice.resetFactory(new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            Tip.closeLoadDialog();
                            ILogger.e("delete device: s" + s + "/s1:" + s1);
                        }

                        @Override
                        public void onSuccess() {
                            Tip.closeLoadDialog();
                            Intent intent = new Intent(CameraDeviceSettingActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
                    // Dismissed right after the reset request is sent, without waiting for its
                    // result.
                    mDeleteDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取设备的固件的版本的信息
     */
    private void getDevVer() {
        if (mDeviceInfo == null) {
            return;
        }
        // Runs on every onResume, so the version and the upgrade dot refresh after returning from
        // UpdateDeviceActivity.
        ThingHomeSdk.newOTAInstance(mDeviceInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // A shared device never shows the firmware row, whatever the OTA data says.
                if (mDeviceInfo.isShare()) {
                    viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
                    return;
                }
                // An available upgrade shows the dot and sets isNeedUpdateVer for the firmware row
                // click handler.
                if (StaticUtils.isNeedFirmwareUpgrade(list, mDeviceInfo)) {
                    viewDelegate.mDotIv.setVisibility(View.VISIBLE);
                    isNeedUpdateVer = true;
                } else {
                    viewDelegate.mDotIv.setVisibility(View.GONE);
                }
                String ver = StaticUtils.getFirmwareVer(list);
                // The row is hidden when no version string comes back, just as it is when the
                // query fails.
                viewDelegate.mFirmwareVerRl.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ver)) {
                    viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
                } else {
                    viewDelegate.mVerTv.setText(ver);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 重命名
     */
    private void renameNet(String name) {
        // The label changes only after the server accepts the name, so the name sent back on exit
        // is the accepted one.
        mTuyaDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Tip.showToast(CameraDeviceSettingActivity.this, s1);
            }

            @Override
            public void onSuccess() {
                Tip.showToast(CameraDeviceSettingActivity.this, getResources().getString(R.string.change_success));
                viewDelegate.mNameTv.setText(name);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no device bean came in, because setDate then returned before creating it.
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }
    private void setOfflineReminderStatus(IThingDevice mThingDevice, String deviceId) {
        // A two-step query: support first, then the current state only if support is reported.
        // When support is missing or the query fails, the row is hidden, overriding the isSupport
        // extra.
        mThingDevice.getOfflineReminderSupportStatus(deviceId, new IThingResultCallback<IsSupportOffLineBean>() {
            @Override
            public void onSuccess(IsSupportOffLineBean result) {
                if (result.isOfflineReminder()) {
                    viewDelegate.mOfflineReminderRl.setVisibility(View.VISIBLE);
                    Log.e("reminderSupportStatus","111---支持离线提醒");
                    mThingDevice.getOfflineReminderStatus(deviceId, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // Only a true result changes the switch; false leaves whatever the
                            // isOpen extra set.
                            if (result) {
                                viewDelegate.mOfflineReminderSwitch.setChecked(result);
                                Log.e("reminderSupportStatus","222---已设置离线提醒");
                            } else {
                                Log.e("reminderSupportStatus","222---未设置离线提醒");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            Log.e("reminderSupportStatus","222---查询失败");
                        }
                    });
                } else {
                    viewDelegate.mOfflineReminderRl.setVisibility(View.GONE);
                    Log.e("reminderSupportStatus","111---不支持离线提醒");
                }

            }
            @Override
            public void onError(String errorCode, String error) {
                viewDelegate.mOfflineReminderRl.setVisibility(View.GONE);
                Log.e("reminderSupportStatus","111---查询失败");
            }
        });
    }

    /**
     * Shows a one-button dialog that its confirm button closes.
     */
    private void showSingleDialog(String tip) {
        SingleDialog singleDialog = new SingleDialog(this,tip);
        singleDialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                singleDialog.dismiss();
            }
        });
        singleDialog.show();
    }
}
