/*
 * Settings screen for the feeder passed in the "deviceInfo" extra. It shows the device name and
 * firmware version, and lets the user rename the device, toggle the "104" switch and offline
 * reminders, open the FAQ and about pages, start a firmware update, or reset the device. onCreate
 * builds the device handle and asks whether offline reminders are supported. onResume checks the
 * firmware state each time the screen comes to the front. Device SDK results come back through
 * callbacks that update the delegate's views and the isNeedUpdateVer flag. Leaving by the title
 * back button or the Back key returns result code 101 with the shown name under "rename".
 */
package com.lantelio.pet.activity.ble.feed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.AboutActivity;
import com.lantelio.pet.activity.MainActivity;
import com.lantelio.pet.activity.UpdateDeviceActivity;
import com.lantelio.pet.activity.WebViewActivity;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.BleFeedDeviceSettingDelegate;
import com.lantelio.pet.dialog.DeleteDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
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
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;

import java.util.List;

public class DoubleMealFeederSettingActivity extends ActivityPresenter<BleFeedDeviceSettingDelegate> implements View.OnClickListener {


    /**
     * Device data from the intent. Without it no device handle is made and onResume does nothing.
     * Its name is updated after a successful rename, so later screens and failures show the new
     * name.
     */
    private TuYaDeviceBean mDeviceInfo;
    /**
     * Handle used for every device command here; it stays null when "deviceInfo" is missing.
     */
    private IThingDevice mTuyaDevice;
    private DeleteDialog mDeleteDialog;
    private RenameDialog mDialog;
    /**
     * Set only by getDevVer when an upgrade is available; it gates the firmware row tap.
     */
    private boolean isNeedUpdateVer;

    @Override
    protected Class<BleFeedDeviceSettingDelegate> getDelegateClass() {
        return BleFeedDeviceSettingDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        // The reminder row and switch start from these extras. setOfflineReminderStatus can then
        // change them once the device answers.
        boolean supportReminder = getIntent().getBooleanExtra("isSupport",false);
        boolean openReminder = getIntent().getBooleanExtra("isOpen",false);
        viewDelegate.mOfflineReminderRl.setVisibility(supportReminder?View.VISIBLE:View.GONE);
        viewDelegate.mOfflineReminderSwitch.setChecked(openReminder);
        if (mDeviceInfo != null) {
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            setOfflineReminderStatus(mTuyaDevice,mDeviceInfo.getDevId());

        }
        viewDelegate.mLanguageRl.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDeviceInfo == null) {
            return;
        }
        // Cleared before the async query, so the firmware row does nothing until getOtaInfo
        // reports an available upgrade.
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
        viewDelegate.setOnClickListener(this, R.id.language_rl);
        viewDelegate.mBeepSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for user touches, so setChecked calls made in code do not
                // send the value to the device.
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "104", isChecked);
                }
            }
        });

        viewDelegate.mOfflineReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The press check also stops the revert in onError below from sending a second
                // request.
                if (buttonView.isPressed() && mDeviceInfo != null) {
                    if (mTuyaDevice == null) {
                        return;
                    }
                    mTuyaDevice.setOfflineReminderStatus(mDeviceInfo.getDevId(), isChecked, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            // On failure the switch is set back to its old state; because this is
                            // not a press, the listener sends nothing.
                            viewDelegate.mOfflineReminderSwitch.setChecked(!isChecked);
                            new ToastUtil().Short(DoubleMealFeederSettingActivity.this, error).show();
                            Log.e("reminderSupportStatus", "333---开启离线提醒失败");
                        }

                        @Override
                        public void onSuccess() {
                            // The tip dialog is shown only after reminders were successfully
                            // turned on, not after turning them off.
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
            case R.id.title_left_iv:
                Intent intent = new Intent();
                String name = viewDelegate.mDeviceName.getText().toString().trim();
                // The caller gets the shown name, which may have been renamed, or an empty string
                // when it is blank.
                intent.putExtra("rename", TextUtils.isEmpty(name) ? "" : name);
                setResult(101, intent);
                finish();
                break;
            case R.id.fqa_rl:
                //跳转到FAQ
                intent = new Intent(this, WebViewActivity.class);
                // The FAQ page opens in WebViewActivity, with the device type from the product id
                // and the current language as query parameters.
                intent.putExtra("url",
                        "https://support.thingsserver.com/?platform=pet&theme=white" + "&product_id=[" + DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) + "]&language=" + StaticUtils.getLanguage());
                intent.putExtra("title", getString(R.string.q_and_a));
                startActivity(intent);
                break;
            case R.id.rename_rl:
                mDialog = new RenameDialog(this, viewDelegate.mDeviceName.getText().toString().trim());
                mDialog.show();
                // The listener is attached after show(); renameDialog uses the mDialog field that
                // was just set.
                renameDialog();
                break;
            case R.id.about_rl:
                intent = new Intent(this, AboutActivity.class);
                intent.putExtra("devId", mDeviceInfo.getDevId());
                intent.putExtra("pId", mDeviceInfo.getProductId());
                startActivity(intent);
                break;
            case R.id.device_delete_tv:
                mDeleteDialog = new DeleteDialog(this, mDeviceInfo.isShare());
                mDeleteDialog.show();
                // deleteDialog uses the mDeleteDialog field that was just set, so this order
                // matters.
                deleteDialog();
                break;
            case R.id.firmware_ver_rl:
                // The update screen opens only when getDevVer found an upgrade and the stored
                // device bean says online; otherwise the tap does nothing.
                if (isNeedUpdateVer && mDeviceInfo.isOnline()){
                    intent = new Intent();
                    intent.putExtra("devId", mDeviceInfo.getDevId());
                    intent.putExtra("devType", DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()));
                    intent.putExtra("devName", viewDelegate.mDeviceName.getText().toString().trim());
                    intent.putExtra("productId", mDeviceInfo.getProductId());
                    intent.putExtra("isBleDev", true);
                    intent.setClass(MyApplication.getInstance(), UpdateDeviceActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key ends the screen with the same 101 result as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            String name = viewDelegate.mDeviceName.getText().toString().trim();
            intent.putExtra("rename", TextUtils.isEmpty(name) ? "" : name);
            setResult(101, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 获取设备固件版本
     */
    private void getDevVer() {
        ThingHomeSdk.newOTAInstance(mDeviceInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // A red dot and the flag mark an available upgrade. The version row is hidden when
                // no version name comes back or the query fails.
                if (StaticUtils.isNeedFirmwareUpgrade(list, mDeviceInfo)){
                    viewDelegate.mDotIv.setVisibility(View.VISIBLE);
                    isNeedUpdateVer = true;
                } else {
                    viewDelegate.mDotIv.setVisibility(View.GONE);
                }
                String name = StaticUtils.getFirmwareVer(list);
                if (TextUtils.isEmpty(name)){
                    viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
                }else {
                    viewDelegate.mFirmwareVerRl.setVisibility(View.VISIBLE);
                    viewDelegate.mDeviceVer.setText(name);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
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
                // The StaticUtils.restoreFactory helper runs before the SDK resetFactory call, and
                // a loading dialog covers the wait until a callback closes it.
                StaticUtils.restoreFactory(mTuyaDevice);
                Tip.showLoadDialog(DoubleMealFeederSettingActivity.this);
                mDeleteDialog.dismiss();
                mTuyaDevice.resetFactory(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // On failure the screen stays as it is; the confirm dialog is already
                        // closed and only the loader is removed.
                        Tip.closeLoadDialog();
                        ILogger.e("delete device: s"+code+"/s1:"+error);

                    }

                    @Override
                    public void onSuccess() {

                        Tip.closeLoadDialog();
                        Intent intent = new Intent(DoubleMealFeederSettingActivity.this, MainActivity.class);
                        // On success the app restarts at MainActivity with a cleared task, so no
                        // screen for the reset device stays on the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 设备命名
     */
    private void renameDialog() {
        mDialog.setRenameOnclickListener(new RenameDialog.onRenameOnclickListener() {
            @Override
            public void onRenamecancelClick(View v) {
                mDialog.dismiss();
            }

            @Override
            public void onRenameconfirmClick(String name) {
                // An empty name keeps the dialog open and shows a toast. A non-empty name is sent,
                // and the dialog closes without waiting for the reply.
                if (TextUtils.isEmpty(name)) {
                    new ToastUtil().Short(DoubleMealFeederSettingActivity.this, R.string.name_cannot_null).show();
                } else {
                    renameNet(name);
                    mDialog.dismiss();

                }
            }
        });
    }

    /**
     * 重命名网络请求
     */
    private void renameNet(String name) {
        mTuyaDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // On failure the label goes back to the name stored in mDeviceInfo.
                ILogger.e("power setting rename error" + code + ",/s1:" + error);
                Tip.showToast(MyApplication.getInstance(), error);
                viewDelegate.mDeviceName.setText(mDeviceInfo.getName());
            }

            @Override
            public void onSuccess() {
                // Updating mDeviceInfo keeps onResume and any later failed rename showing the new
                // name.
                mDeviceInfo.setName(name);
                viewDelegate.mDeviceName.setText(name);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the listener and the handle made in onCreate; skipped when no device info was
        // given.
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }


    /**
     * 获取设备是离线提醒的支持状态
     * @param tuyaDevice
     */
    private void setOfflineReminderStatus(IThingDevice tuyaDevice,String devId) {
        // Two chained queries: support first, then the current state only when supported. The
        // switch is set only to checked here, never to unchecked, so a false state keeps the value
        // from the "isOpen" extra.
        tuyaDevice.getOfflineReminderSupportStatus(devId, new IThingResultCallback<IsSupportOffLineBean>() {
            @Override
            public void onSuccess(IsSupportOffLineBean isSupportOffLineBean) {
                if (isSupportOffLineBean.isOfflineReminder()) {
                    viewDelegate.mOfflineReminderRl.setVisibility(View.VISIBLE);
                    Log.e("reminderSupportStatus","111---支持离线提醒");

                    tuyaDevice.getOfflineReminderStatus(devId, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isReminderStatus) {
                            if (isReminderStatus) {
                                //已设置离线提醒
                                viewDelegate.mOfflineReminderSwitch.setChecked(isReminderStatus);
                                Log.e("reminderSupportStatus","222---已设置离线提醒");
                            } else {
                                Log.e("reminderSupportStatus","222---未设置离线提醒");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            Log.e("reminderSupportStatus","222---查询失败");
                            //查询失败
                        }
                    });
                } else {
                    // An unsupported device or a failed query hides the row, even if the
                    // "isSupport" extra showed it.
                    viewDelegate.mOfflineReminderRl.setVisibility(View.GONE);
                    Log.e("reminderSupportStatus","111---不支持离线提醒");

                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                //查询失败
                viewDelegate.mOfflineReminderRl.setVisibility(View.GONE);
                Log.e("reminderSupportStatus","111---查询失败");

            }
        });
    }

    /**
     * 显示离线提醒
     * @param tip
     */
    private void showSingleDialog(String tip) {
        // A one-button notice; its confirm button dismisses it.
        SingleDialog singleDialog = new SingleDialog(this, tip);
        singleDialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                singleDialog.dismiss();
            }
        });
        singleDialog.show();
    }
}
