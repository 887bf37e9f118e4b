/*
 * Shows and edits the settings of one device, which arrives as a bean in the launching intent, and
 * sends each action to the device SDK. onCreate reads the bean and display flags from the extras.
 * For a device shared to this account, it also finds the sharer's name through two chained share
 * queries. setDate builds the device handle that the offline-reminder switch, rename, factory
 * reset and removal listener all share, and onResume re-runs the firmware query that gates the
 * firmware row. Leaving by the back arrow or back key returns the current name with result code
 * 101.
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
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.DeviceSettingDelegate;
import com.lantelio.pet.dialog.DeleteDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.DeviceUtil;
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

public class DeviceSettingActivity extends ActivityPresenter<DeviceSettingDelegate> implements View.OnClickListener {

    /**
     * Device from the "deviceInfo" extra. When it is null, setDate and onResume skip all device
     * work. renameNet writes the new name back here, so later onResume calls and the rename error
     * path show the latest name.
     */
    private TuYaDeviceBean mDeviceInfo;
    /**
     * Only a successful OTA query that reports an upgrade sets this to true. onResume clears it
     * before each query, so the firmware row cannot act on an earlier answer.
     */
    private boolean isNeedUpdateVer;
    /**
     * Kept so the listener attached in deleteDialog dismisses the same dialog instance that
     * onClick showed.
     */
    private DeleteDialog mDeleteDialog;
    /**
     * Kept so the listener attached in renameDialog dismisses the dialog that onClick showed.
     */
    private RenameDialog mDialog;
    /**
     * Device handle made in setDate from the bean's id. It stays null when no bean was passed,
     * which the switch listener and renameNet check before use. onDestroy unregisters its listener
     * and then destroys it.
     */
    private IThingDevice mTuyaDevice;

    @Override
    protected Class<DeviceSettingDelegate> getDelegateClass() {
        return DeviceSettingDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra gives null when the extra is absent, and that null case is what the
        // later checks on mDeviceInfo guard.
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        boolean isSupport = getIntent().getBooleanExtra("isSupport", false);
        boolean isOpen = getIntent().getBooleanExtra("isOpen", false);
        // Starting state taken from the caller's flags. setOfflineReminderStatus later overwrites
        // the row's visibility with the SDK's own answer.
        viewDelegate.mOfflineReminderRl.setVisibility(isSupport ? View.VISIBLE : View.GONE);
        viewDelegate.mOfflineReminderSwitch.setChecked(isOpen);
        // 设备不支持分享不显示分享那栏
        boolean is_can_not_share = getIntent().getBooleanExtra("is_can_not_share", false);
        if (is_can_not_share)
        {
            viewDelegate.mShareDevRl.setVisibility(View.GONE);
        }else
        {
            viewDelegate.mShareDevRl.setVisibility(View.VISIBLE);
        }
        //如果是分享的设备
        if(mDeviceInfo!=null&&mDeviceInfo.isShare()){
            viewDelegate.mDeleteTv.setText(getString(R.string.removeshare));
            viewDelegate.mShareDevIv.setVisibility(View.GONE);
            viewDelegate.mShareDevTv.setText(getString(R.string.master));
            getMaster();

        }
        // Runs after the layout changes above; it does nothing unless a device bean was passed.
        setDate();
    }

    /**
     * Lists every user who has shared devices with this account and passes each member id and
     * remark name to toGetDevice. Errors are ignored, so the master text keeps whatever it had.
     * With three sharers, three detail requests go out, and each one that contains this device
     * overwrites the text.
     */
    private void getMaster() {
        ThingHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                for(int i=0;i<result.size();i++){
                    toGetDevice(result.get(i).getMemeberId(),result.get(i).getRemarkName());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }

        });
    }

    private void setDate() {
        if (mDeviceInfo != null) {
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            // 支持离线提醒设备
            setOfflineReminderStatus(mTuyaDevice, mDeviceInfo.getDevId());
            devListener();
        }

    }

    /**
     * Only removal is acted on: when the device is removed elsewhere, a tip dialog tells the user.
     * Data-point, status and network events are ignored, and info updates are only logged.
     */
    private void devListener(){
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
            }

            @Override
            public void onRemoved(String s) {
                CommonUtils.showTipDialog(DeviceSettingActivity.this,getResources().getString(R.string._dev_deleted_online),false);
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
     * Fetches what one sharer has shared. When one of those devices has this device's id, it
     * writes the sharer's remark name into the master text. Entries with an empty id are skipped
     * before the comparison, and a null or empty remark name is shown as an empty string.
     */
    private void toGetDevice(long memeberId,String nickeName){
        ThingHomeSdk.getDeviceShareInstance().getReceivedShareInfo(memeberId, new IThingResultCallback<ShareReceivedUserDetailBean>() {
            @Override
            public void onSuccess(ShareReceivedUserDetailBean result) {
                if(result!=null){
                    if(result.getDevices().size()>0){
                        int size = result.getDevices().size();
                        for(int i=0;i<size;i++){
                            if(!TextUtils.isEmpty(result.getDevices().get(i).getDevId()) &&
                                result.getDevices().get(i).getDevId().equals(mDeviceInfo.getDevId())){
                                viewDelegate.mMasterTv.setText(TextUtils.isEmpty(nickeName)?"":nickeName);
                            }
                        }

                    }
                    }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Runs on every return to the foreground, for example after the update screen closes. The red
     * dot, firmware version and name are therefore refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDeviceInfo == null) {
            return;
        }

        // Cleared before the query so the firmware row stays inactive until this query answers.
        isNeedUpdateVer = false;
        getDevVer();
        viewDelegate.mDeviceName.setText(mDeviceInfo.getName());
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.rename_rl);
        viewDelegate.setOnClickListener(this, R.id.about_rl);
        viewDelegate.setOnClickListener(this, R.id.device_delete_tv);
        viewDelegate.setOnClickListener(this, R.id.firmware_ver_rl);
        viewDelegate.setOnClickListener(this, R.id.fqa_rl);
        viewDelegate.setOnClickListener(this, R.id.share_dev_rl);
        viewDelegate.setOnClickListener(this, R.id.notification_rl);

        // isPressed limits the request to changes the user makes by touch. A setChecked call while
        // the button is not pressed, such as the starting state or the status query, sends
        // nothing.
        viewDelegate.mOfflineReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed() && mDeviceInfo != null && mTuyaDevice != null) {
                    mTuyaDevice.setOfflineReminderStatus(mDeviceInfo.getDevId(), isChecked, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            // Puts the switch back to its previous state and shows the SDK's error
                            // message.
                            viewDelegate.mOfflineReminderSwitch.setChecked(!isChecked);
                            new ToastUtil().Short(DeviceSettingActivity.this,error).show();
                            Log.e("reminderSupportStatus", "333---开启离线提醒失败");
                        }

                        @Override
                        public void onSuccess() {
                            // The explanatory dialog appears only when the reminder was turned on,
                            // not when it was turned off.
                            if (isChecked) {
                                showSingleDialog(getString(R.string.offline_reminder_tip));
                            }
                            Log.e("reminderSupportStatus", "333---开启离线提醒成功");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends the trimmed name on screen back to the caller with code 101, or an empty
            // string if the name is blank, so the caller can update its list.
            case R.id.title_left_iv:
                Intent intent=new Intent();
                String name = viewDelegate.mDeviceName.getText().toString().trim();
                intent.putExtra("rename",TextUtils.isEmpty(name)?"":name);
                setResult(101,intent);
                finish();
                break;
            case R.id.rename_rl:
                mDialog = new RenameDialog(this, viewDelegate.mDeviceName.getText().toString().trim());
                mDialog.show();
                renameDialog();
                break;
            case R.id.firmware_ver_rl:
                // Opens the update screen only if the last OTA query found an upgrade and the bean
                // says the device is online; otherwise the click does nothing. The update screen
                // receives the device type derived from the product id and the displayed name.
                if (isNeedUpdateVer&&mDeviceInfo.isOnline()) {
                    Intent intentUD = new Intent();
                    intentUD.putExtra("devId", mDeviceInfo.getDevId());
                    intentUD.putExtra("devType", DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()));
                    intentUD.putExtra("devName", viewDelegate.mDeviceName.getText().toString().trim());
                    intentUD.putExtra("productId", mDeviceInfo.getProductId());
                    intentUD.setClass(MyApplication.getInstance(), UpdateDeviceActivity.class);
                    startActivity(intentUD);
                }
                break;
            case R.id.device_delete_tv:
                //是不是分享的设备删除的  分享的Ui
                mDeleteDialog = new DeleteDialog(this,mDeviceInfo.isShare());
                mDeleteDialog.show();
                deleteDialog();
                break;


            case R.id.fqa_rl:
                intent = new Intent(this, WebViewActivity.class);
                // The help page address carries the device type derived from the product id, in
                // brackets, and the current app language.
                intent.putExtra("url", "https://support.thingsserver.com/?platform=pet&theme=white&product_id=[" + DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) + "]&language=" + StaticUtils.getLanguage());
                intent.putExtra("title", getString(R.string.q_and_a));
                startActivity(intent);
                break;
            case R.id.about_rl:
                // Opens the about screen only when there is a device with a non-empty id.
                if (mDeviceInfo!=null&&!TextUtils.isEmpty(mDeviceInfo.getDevId())){
                    Intent intent2 = new Intent(this, AboutActivity.class);
                    intent2.putExtra("devId",mDeviceInfo.getDevId());
                    intent2.putExtra("pId",mDeviceInfo.getProductId());
                    startActivity(intent2);
                }
                break;

            case R.id.share_dev_rl:   //分享
                // Only owned devices open share management; for a shared device this row only
                // displays the master name.
                if (mDeviceInfo!=null&&!mDeviceInfo.isShare()){
                    intent = new Intent(this, SharedManagementActivity.class);
                    intent.putExtra("esi_Device_Info", mDeviceInfo);
                    startActivity(intent);
                }
                break;
            case R.id.notification_rl:  //通知
                intent = new Intent(this, DisturbScheduleActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Sends the same result as the back arrow before finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent=new Intent();
            String name = viewDelegate.mDeviceName.getText().toString().trim();
            intent.putExtra("rename",TextUtils.isEmpty(name)?"":name);
            setResult(101,intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the SDK for this device's OTA info. StaticUtils decides from that list and the bean
     * whether an upgrade is due, and if so the red dot is shown and isNeedUpdateVer is set. The
     * firmware row is hidden when no version string comes back or the query fails.
     */
    private void getDevVer() {
        ThingHomeSdk.newOTAInstance(mDeviceInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                //升级设备
                boolean isUpgrade = StaticUtils.isNeedFirmwareUpgrade(upgradeInfoBeans, mDeviceInfo);
                if (isUpgrade) {
                    viewDelegate.mDotIv.setVisibility(View.VISIBLE);
                    isNeedUpdateVer = true;
                } else {
                    viewDelegate.mDotIv.setVisibility(View.GONE);
                }
                String firmwareVer = StaticUtils.getFirmwareVer(upgradeInfoBeans);
                if (TextUtils.isEmpty(firmwareVer)) {
                    viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
                } else {
                    viewDelegate.mFirmwareVerRl.setVisibility(View.VISIBLE);
                    viewDelegate.mDeviceVer.setText(firmwareVer);
                }
            }

            @Override
            public void onFailure(String code, String error) {
                viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
            }
        });

    }

    private void deleteDialog() {
        mDeleteDialog.setOnDeleteOnclickListener(new DeleteDialog.onDeleteOnclickListener() {
            @Override
            public void onCancelClick() {
                mDeleteDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                //分享码走这个逻辑
                if (mDeviceInfo.isShare()){
                    ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(mDeviceInfo.getDevId(), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            ILogger.e("delete device: s" + code + "/s1:" + error);
                            Tip.showToast(MyApplication.getInstance(), error);
                        }

                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(DeviceSettingActivity.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the back stack, leaving
                            // MainActivity as the only screen in a new task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        }
                    });
                    return;
                }

                // Owned device: the loading dialog stays up until resetFactory answers.
                Tip.showLoadDialog(DeviceSettingActivity.this);
                mDeleteDialog.dismiss();
                // Before the reset, sends data-point writes chosen by the bean's device type.
                // Types 1 and 3 write "102" with 10, while type 2 writes "102" with 1; both then
                // write "101" true. Types 8 and 6 use StaticUtils helpers. Types 7, 12 and 19
                // write "106" true, and types 15, 16 and 18 write "12" with 10 and then "1" true.
                // Any other type goes straight to the reset. No result of these writes is checked
                // before resetFactory is called.
                if (mDeviceInfo.getDeviceType() == 1 || mDeviceInfo.getDeviceType() == 3) {
                    StaticUtils.controlDp(mTuyaDevice, "102", 10);
                    StaticUtils.controlDp(mTuyaDevice, "101", true);
                } else if (mDeviceInfo.getDeviceType() == 2) {
                    StaticUtils.controlDp(mTuyaDevice, "102", 1);
                    StaticUtils.controlDp(mTuyaDevice, "101", true);
                } else if (mDeviceInfo.getDeviceType() == 8) {
                    StaticUtils.resetHagenWaterDp(mTuyaDevice);
                }else if (mDeviceInfo.getDeviceType() == 6) {
                    StaticUtils.resetAirMasterDp(mTuyaDevice);
                } else if (mDeviceInfo.getDeviceType() == 7||mDeviceInfo.getDeviceType() == 12||mDeviceInfo.getDeviceType() == 19) {
                    StaticUtils.controlDp(mTuyaDevice, "106", true);
                }else if (mDeviceInfo.getDeviceType() == 15||mDeviceInfo.getDeviceType() == 16||mDeviceInfo.getDeviceType() == 18) {
                    StaticUtils.controlDp(mTuyaDevice, "12", 10);
                    StaticUtils.controlDp(mTuyaDevice, "1", true);
                }
                // Both outcomes close the loading dialog; only success leaves for a cleared
                // MainActivity task.
                mTuyaDevice.resetFactory(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Tip.closeLoadDialog();
                        ILogger.e("delete device: s" + code + "/s1:" + error);
                        Tip.showToast(MyApplication.getInstance(), error);
                    }

                    @Override
                    public void onSuccess() {
                        Tip.closeLoadDialog();
                        Intent intent = new Intent(DeviceSettingActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
            }
        });


    }

    /**
     * 输入监听
     */
    private void renameDialog() {
        // An empty name shows a toast and leaves the dialog open. Otherwise the rename request is
        // sent and the dialog is dismissed at once, without waiting for the result.
        mDialog.setRenameOnclickListener(new RenameDialog.onRenameOnclickListener() {

            @Override
            public void onRenamecancelClick(View v) {
                mDialog.dismiss();
            }

            @Override
            public void onRenameconfirmClick(String name3) {
                if (TextUtils.isEmpty(name3)) {
                    new ToastUtil().Short(DeviceSettingActivity.this,R.string.name_cannot_null).show();
                } else {
                    renameNet(name3);
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Ignores the call when there is no device handle or the name is empty. On success, both the
     * bean and the label take the new name. On error, the label goes back to the bean's current
     * name.
     */
    private void renameNet(final String name) {
        if (mTuyaDevice == null || TextUtils.isEmpty(name))
            return;
        mTuyaDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ILogger.e("power setting rename error" + code + ",/s1:" + error);
                Tip.showToast(MyApplication.getInstance(), error);
                viewDelegate.mDeviceName.setText(mDeviceInfo.getName());
            }

            @Override
            public void onSuccess() {
                mDeviceInfo.setName(name);
                viewDelegate.mDeviceName.setText(name);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the handle is destroyed, so the removal dialog
        // cannot fire against a finished screen.
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }

    }

    /**
     * 设置离线提醒开启状态
     */
    private void setOfflineReminderStatus(IThingDevice iThingDevice, String devId) {
        // 查询设备是否支持离线提醒
        iThingDevice.getOfflineReminderSupportStatus(devId, new IThingResultCallback<IsSupportOffLineBean>() {
            // Two-step query: the reminder status is asked for only when the device supports
            // reminders. The row's visibility follows the support answer, overriding the
            // "isSupport" extra.
            @Override
            public void onSuccess(IsSupportOffLineBean result) {
                if (result.isOfflineReminder()) {
                    // 支持展示离线提醒
                    viewDelegate.mOfflineReminderRl.setVisibility(View.VISIBLE);
                    Log.e("reminderSupportStatus", "111---支持离线提醒");
                    // 查询离线提醒开启状态
                    iThingDevice.getOfflineReminderStatus(devId, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // A true status checks the switch. A false status changes nothing, so
                            // the switch keeps the "isOpen" value set in onCreate.
                            if (result) {
                                // 已设置离线提醒
                                viewDelegate.mOfflineReminderSwitch.setChecked(result);
                                Log.e("reminderSupportStatus", "222---已设置离线提醒");
                            } else {
                                Log.e("reminderSupportStatus", "222---未设置离线提醒");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            Log.e("reminderSupportStatus", "222---查询失败");
                        }
                    });
                } else {
                    // 不支持展示离线提醒
                    viewDelegate.mOfflineReminderRl.setVisibility(View.GONE);
                    Log.e("reminderSupportStatus", "111---不支持离线提醒");
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed support query hides the row even if the caller said the device supports
                // reminders.
                viewDelegate.mOfflineReminderRl.setVisibility(View.GONE);
                Log.e("reminderSupportStatus", "111---查询失败");
            }
        });
    }

    /**
     * One-button dialog whose only button dismisses it; used after the offline reminder is turned
     * on.
     */
    private void showSingleDialog(String descriptionStr){
        SingleDialog dialog=new SingleDialog(this,descriptionStr);
        dialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
