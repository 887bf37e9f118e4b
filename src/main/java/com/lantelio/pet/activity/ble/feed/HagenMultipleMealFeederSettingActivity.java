/*
 * Shows and edits the settings of one feeder device, which the caller passes in the "deviceInfo"
 * intent extra. onCreate builds a device handle from ThingHomeSdk and fills the switches and
 * language label from cached data points. It then registers a listener that keeps them in step
 * with pushed updates, and starts queries for firmware info, offline-reminder support and, for a
 * shared device, the owner's name. Switches and rows send data points back to the device or open
 * other screens, and the rename and delete dialogs report through listeners attached right after
 * they are shown. Leaving by the title back button or the back key returns result code 101 with
 * the current name, and onDestroy unregisters the listener and releases the handle.
 */
package com.lantelio.pet.activity.ble.feed;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.lantelio.pet.activity.DisturbScheduleActivity;
import com.lantelio.pet.activity.MainActivity;
import com.lantelio.pet.activity.UpdateDeviceActivity;
import com.lantelio.pet.activity.WebViewActivity;
import com.lantelio.pet.activity.shareDevice.SharedManagementActivity;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.BleFeedDeviceSettingDelegate;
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

public class HagenMultipleMealFeederSettingActivity extends ActivityPresenter<BleFeedDeviceSettingDelegate> implements View.OnClickListener {
    /**
     * Device passed in by the caller. When the extra is missing it is null, and onCreate and
     * onResume then skip all device work.
     */
    private TuYaDeviceBean mDeviceInfo;
    /**
     * Built in onCreate only when mDeviceInfo is set. The data point listener, switch listeners,
     * rename, factory reset and offline-reminder calls all share this one handle.
     */
    private IThingDevice mTuyaDevice;
    private DeleteDialog mDeleteDialog;
    private RenameDialog mDialog;
    /**
     * Set to true by getDevVer when an upgrade is reported and cleared on every onResume before a
     * fresh query. It gates the firmware row's click.
     */
    private boolean isNeedUpdateVer;
    /**
     * Index picked in the language dialog. It is seeded from mLanguage when the dialog opens and
     * copied back only when OK is pressed.
     */
    private int mWhich;
    /**
     * Language data point value kept as a decimal string and parsed as an index into LANGUAGE_ARR
     * and mLanguageArray. It stays "0" until the device reports a value.
     */
    private String mLanguage = "0";
    /**
     * Label resources in the order of the language value, so the value "2" shows
     * R.string.bl_english.
     */
    public static final int[] LANGUAGE_ARR = {R.string.bl_simplified_chinese, R.string.bl_traditional_chinese,
            R.string.bl_english, R.string.bl_japanese, R.string.bl_korean};

    /**
     * Choices for the language dialog, built in setDate. The Korean entry is added only when
     * FlavorUtils.isPePe() is true.
     */
    public String[] mLanguageArray;
    /**
     * Written by compareVersions and read right after it in getDevVer to show or hide the feed
     * row.
     */
    private boolean isNewfirmwareVer = false;

    @Override
    protected Class<BleFeedDeviceSettingDelegate> getDelegateClass() {
        return BleFeedDeviceSettingDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "isSupport" and "isOpen" extras give the offline-reminder row a first visibility and
        // switch state. setOfflineReminderStatus may later replace both with the server's answer.
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        boolean isSupport = getIntent().getBooleanExtra("isSupport", false);
        boolean isOpen = getIntent().getBooleanExtra("isOpen", false);
        viewDelegate.mOfflineReminderRl.setVisibility(isSupport ? View.VISIBLE : View.GONE);
        viewDelegate.mOfflineReminderSwitch.setChecked(isOpen);
        if (mDeviceInfo != null) {
            // The handle must exist before setDate runs, because setDate registers the listener on
            // it.
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            viewDelegate.mLanguageRl.setVisibility(View.GONE);
            viewDelegate.mBeepRl.setVisibility(View.VISIBLE);
            setDate();
            getDevVer();

            setOfflineReminderStatus(mTuyaDevice, mDeviceInfo.getDevId());
        }

        viewDelegate.mShareDevRl.setVisibility(View.VISIBLE);

        // For a device shared to this account, the delete button removes the share, and the share
        // row shows the owner in place of its arrow. getMaster fills the owner's name in later.
        if (mDeviceInfo != null && mDeviceInfo.isShare()) {
            viewDelegate.mDeleteTv.setText(getString(R.string.removeshare));
            viewDelegate.mShareDevIv.setVisibility(View.GONE);
            viewDelegate.mShareDevTv.setText(getString(R.string.master));
            getMaster();
        }
    }

    /**
     * Lists the users who have shared devices with this account and asks for each one's shared
     * devices through toGetDevice. Errors are ignored, so the owner label keeps its current text.
     */
    private void getMaster() {

        ThingHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBeans) {
                for (int i = 0; i < sharedUserInfoBeans.size(); i++) {
                    toGetDevice(sharedUserInfoBeans.get(i).getMemeberId(), sharedUserInfoBeans.get(i).getRemarkName());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Looks through one sharer's devices. If any device id matches this device, the owner label
     * gets that sharer's remark name, or an empty string when the name is blank. A null detail or
     * an empty device list returns without changes.
     */
    private void toGetDevice(long id, String nickName) {

        ThingHomeSdk.getDeviceShareInstance().getReceivedShareInfo(id, new IThingResultCallback<ShareReceivedUserDetailBean>() {
            @Override
            public void onSuccess(ShareReceivedUserDetailBean shareReceivedUserDetailBean) {
                if (shareReceivedUserDetailBean == null || !(shareReceivedUserDetailBean.getDevices().size() > 0)) {
                    return;
                }
                int size = shareReceivedUserDetailBean.getDevices().size();
                for (int j = 0; j < size; j++) {
                    if (!TextUtils.isEmpty(shareReceivedUserDetailBean.getDevices().get(j).getDevId()) && shareReceivedUserDetailBean.getDevices().get(j).getDevId().equals(mDeviceInfo.getDevId())) {
                        viewDelegate.mMasterTv.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Reads the cached data point map, keyed by data point id. "101" is the language string, "18"
     * is the beep value where 1 means on, and "103" is the feeding lock as a boolean. A key that
     * is absent leaves its control as it is.
     */
    private void setDate() {
        Map<String, Object> dps = StaticUtils.getDps(mDeviceInfo.getDevId());
        if (dps != null) {

            if (dps.containsKey("101")) {
                mLanguage = (String) dps.get("101");
                viewDelegate.mLanguageTv.setText(getString(LANGUAGE_ARR[StaticUtils.parseInt(mLanguage)]));
            }
            if (dps.containsKey("18")) {

                int beep = (int) dps.get("18");
                viewDelegate.mBeepSwitch.setChecked(beep == 1);
            }

            if (dps.containsKey("103")) {

                boolean isFeedingLock = (boolean) dps.get("103");
                viewDelegate.mFeedSwitch.setChecked(isFeedingLock);
            }
        }
        // Registration happens even when no cached map exists, so later pushed updates still reach
        // the controls.
        devListener();

        if (FlavorUtils.isPePe()) {
            mLanguageArray = new String[]{getString(R.string.bl_simplified_chinese),
                    getString(R.string.bl_traditional_chinese),
                    getString(R.string.bl_english), getString(R.string.bl_japanese),
                    getString(R.string.bl_korean)};
        } else {
            mLanguageArray = new String[]{getString(R.string.bl_simplified_chinese),
                    getString(R.string.bl_traditional_chinese),
                    getString(R.string.bl_english), getString(R.string.bl_japanese)
            };
        }
    }

    /**
     * Listens for changes pushed from the device for as long as the screen lives, until onDestroy
     * unregisters it.
     */
    private void devListener() {

        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String s1) {

                // Only keys present in the pushed JSON are applied, so a partial update leaves the
                // other controls untouched.
                Map<String, Object> dps = CommonUtils.json2map(s1);
                if (dps.containsKey("101")) {
                    mLanguage = (String) dps.get("101");
                    viewDelegate.mLanguageTv.setText(getString(LANGUAGE_ARR[StaticUtils.parseInt(mLanguage)]));
                }
                if (dps.containsKey("18")) {

                    // Here the beep value is cast to double, while setDate casts the cached value
                    // to int. Either way, 1 turns the switch on.
                    double beep = (double) dps.get("18");
                    viewDelegate.mBeepSwitch.setChecked(beep == 1);
                }
                if (dps.containsKey("103")) {

                    boolean isFeedingLock = (boolean) dps.get("103");
                    viewDelegate.mFeedSwitch.setChecked(isFeedingLock);
                }
            }

            @Override
            public void onRemoved(String s) {
                CommonUtils.showTipDialog(HagenMultipleMealFeederSettingActivity.this,
                        HagenMultipleMealFeederSettingActivity.this.getResources().getString(R.string._dev_deleted_online), false);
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
     * Clears the upgrade flag and queries again, so returning from the update screen shows the
     * current state. It also refreshes the name from mDeviceInfo, which renameNet updates on
     * success.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDeviceInfo == null) {
            return;
        }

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
        viewDelegate.setOnClickListener(this, R.id.share_dev_rl);
        viewDelegate.setOnClickListener(this, R.id.notification_rl);

        // The isPressed check ensures that only a user's tap sends a data point. setChecked calls
        // from setDate and the listener do not echo values back to the device. Beep is sent as 1
        // or 0.
        viewDelegate.mBeepSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "18", isChecked ? 1 : 0);
                }
            }
        });
        viewDelegate.mFeedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    // The feeding lock is sent as a boolean, matching how it is read from data
                    // point "103".
                    StaticUtils.controlDp(mTuyaDevice, "103", isChecked);
                }
            }
        });


        // Offline reminder changes go to the server rather than through a data point. A failure
        // flips the switch back, and success after enabling shows an explanatory dialog.
        viewDelegate.mOfflineReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (buttonView.isPressed() && mDeviceInfo != null && mTuyaDevice != null) {
                    mTuyaDevice.setOfflineReminderStatus(mDeviceInfo.getDevId(), isChecked, new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            // This reverting setChecked is not a press, so it does not trigger
                            // another request.
                            viewDelegate.mOfflineReminderSwitch.setChecked(!isChecked);//恢复选中状态
                            new ToastUtil().Short(HagenMultipleMealFeederSettingActivity.this, s1).show();
                            Log.e("reminderSupportStatus", "333---开启离线提醒失败");
                        }

                        @Override
                        public void onSuccess() {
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
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rename_rl:
                // The dialog is seeded with the trimmed current name. Its listener is attached
                // right after show by renameDialog.
                mDialog = new RenameDialog(this, viewDelegate.mDeviceName.getText().toString().trim());
                mDialog.show();
                renameDialog();
                break;
            case R.id.language_rl:
                // Tapping an item only updates mWhich. OK writes it to mLanguage, the label and
                // data point "101" as a string, and Cancel drops the choice. For example, picking
                // the third item gives mWhich 2 and sends "2".
                mWhich = StaticUtils.parseInt(mLanguage);
                new AlertDialog.Builder(this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(mLanguageArray, mWhich, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mWhich = which;
                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mLanguage = String.valueOf(mWhich);
                                viewDelegate.mLanguageTv.setText(getString(LANGUAGE_ARR[mWhich]));
                                StaticUtils.controlDp(mTuyaDevice, "101", mLanguage);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).create().show();

                break;
            case R.id.about_rl:
                Intent intent1 = new Intent(this, AboutActivity.class);
                // The about screen receives the device id and product id.
                intent1.putExtra("devId", mDeviceInfo.getDevId());
                intent1.putExtra("pId", mDeviceInfo.getProductId());
                startActivity(intent1);
                break;
            case R.id.device_delete_tv:
                mDeleteDialog = new DeleteDialog(this, mDeviceInfo.isShare());
                mDeleteDialog.show();
                deleteDialog();
                break;

            case R.id.firmware_ver_rl:

                // The update screen opens only when an upgrade was reported and the cached device
                // is online. Otherwise the tap does nothing.
                if (isNeedUpdateVer) {
                    if (mDeviceInfo.isOnline()) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("devId", mDeviceInfo.getDevId());
                        intent2.putExtra("devType", DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()));
                        intent2.putExtra("devName", viewDelegate.mDeviceName.getText().toString().trim());
                        intent2.putExtra("productId", mDeviceInfo.getProductId());
                        intent2.putExtra("isBleDev", false);

                        intent2.setClass(MyApplication.getInstance(), UpdateDeviceActivity.class);
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.fqa_rl:
                // Opens the help page in a web view, passing the device type for the product and
                // the app language as query parameters.
                Intent intent_web = new Intent(this, WebViewActivity.class);
                String url = "https://support.thingsserver.com/?platform=pet&theme=white&product_id=[" + DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) + "]&language=" + StaticUtils.getLanguage();
                intent_web.putExtra("url", url);
                intent_web.putExtra("title", getString(R.string.q_and_a));
                startActivity(intent_web);
                break;
            case R.id.notification_rl:
                startActivity(new Intent(this, DisturbScheduleActivity.class));
                break;
            case R.id.title_left_iv:

                Intent intent = new Intent();
                String name = viewDelegate.mDeviceName.getText().toString().trim();
                // The caller gets result 101 with the trimmed name, or an empty string when the
                // name is blank.
                intent.putExtra("rename", TextUtils.isEmpty(name) ? "" : name);
                this.setResult(101, intent);
                this.finish();

                break;

            case R.id.share_dev_rl:

                // Only the owner can manage sharing. For a receiver of a shared device, tapping
                // the row does nothing.
                if (mDeviceInfo != null && !mDeviceInfo.isShare()) {
                    Intent intent3 = new Intent(this, SharedManagementActivity.class);
                    intent3.putExtra("esi_Device_Info", mDeviceInfo);
                    startActivity(intent3);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the screen with the same result as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            String name = viewDelegate.mDeviceName.getText().toString().trim();
            intent.putExtra("rename", TextUtils.isEmpty(name) ? "" : name);
            this.setResult(101, intent);
            this.finish();
        }

        // Every key, back included, still goes on to the default handling after this.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the OTA service for upgrade info. The red dot and isNeedUpdateVer come from
     * StaticUtils.isNeedFirmwareUpgrade, and the flag is only ever set true here, so onResume must
     * reset it. The firmware row is hidden when no version string is found or the query fails.
     */
    private void getDevVer() {
        ThingHomeSdk.newOTAInstance(mDeviceInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                boolean isNeed = StaticUtils.isNeedFirmwareUpgrade(upgradeInfoBeans, mDeviceInfo);
                if (isNeed) {
                    viewDelegate.mDotIv.setVisibility(View.VISIBLE);
                    isNeedUpdateVer = true;
                } else {
                    viewDelegate.mDotIv.setVisibility(View.GONE);
                }
                String fVer = StaticUtils.getFirmwareVer(upgradeInfoBeans);
                viewDelegate.mFirmwareVerRl.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(fVer)) {
                    viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
                } else {
                    viewDelegate.mDeviceVer.setText(fVer);
                }
                // An empty or null list returns before the feed row check, leaving that row's
                // visibility unchanged.
                if (upgradeInfoBeans == null || upgradeInfoBeans.size() == 0) {
                    return;
                }
                int size = upgradeInfoBeans.size();
                for (int index = 0; index < size; index++) {
                    UpgradeInfoBean bean = upgradeInfoBeans.get(index);
                    // Uses the first entry of type 9 whose current version is not the literal text
                    // "null". Entries of other types are skipped, and when no entry qualifies the
                    // feed row keeps its visibility.
                    if (bean.getType() == 9) {
                        if (!bean.getCurrentVersion().equals("null")) {
                            // The feed switch is only shown from firmware 1.1.2 on
                            compareVersions(bean.getCurrentVersion());
                            viewDelegate.mFeedRl.setVisibility(isNewfirmwareVer ? View.VISIBLE : View.GONE);
                            break;
                        } else {
                            continue;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * For a shared device, confirming removes the share, and errors are only logged while the
     * dialog stays open. For an owned device, the loading indicator is shown and the dialog
     * dismissed before a factory reset, and both outcomes close the loading indicator.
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
                        public void onError(String errorCode, String errorMsg) {
                            ILogger.e("delete device: s" + errorCode + "/s1:" + errorMsg);
                        }

                        @Override
                        public void onSuccess() {
                            Intent intent1 = new Intent(HagenMultipleMealFeederSettingActivity.this, MainActivity.class);
                            // Clear-task with new-task starts MainActivity in a fresh task and
                            // drops this screen and everything under it, so back cannot return to
                            // the removed device.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent1);
                        }
                    });
                } else {
                    Tip.showLoadDialog(HagenMultipleMealFeederSettingActivity.this);
                    mDeleteDialog.dismiss();
                    mTuyaDevice.resetFactory(new IResultCallback() {

                        @Override
                        public void onError(String s, String s1) {
                            Tip.closeLoadDialog();
                            ILogger.e("delete device: s" + s + "/s1:" + s1);
                        }

                        @Override
                        public void onSuccess() {

                            Tip.closeLoadDialog();
                            Intent intent = new Intent(HagenMultipleMealFeederSettingActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }

            }
        });
    }

    /**
     * An empty name shows a toast and keeps the dialog open. Any other name is sent, and the
     * dialog closes at once without waiting for the result.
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
                    new ToastUtil().Short(HagenMultipleMealFeederSettingActivity.this, R.string.name_cannot_null).show();
                    return;
                }
                renameNet(name);
                mDialog.dismiss();
            }
        });
    }

    /**
     * On success, both the bean and the label take the new name, so onResume keeps showing it. On
     * error, a toast shows the message and the label goes back to the bean's name.
     */
    private void renameNet(String name) {
        mTuyaDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                ILogger.e("power setting rename error" + s + ",/s1:" + s1);
                Tip.showToast(MyApplication.getInstance(), s1);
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
        // The null check covers the case where no device extra was given. The listener is removed
        // before the handle is destroyed.
        if (mTuyaDevice != null) {

            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }


    /**
     * An empty version gives false. Otherwise StaticUtils.compareVersions checks the version
     * against "1.1.2", the threshold for showing the feed switch.
     */
    private void compareVersions(String version) {
        if (TextUtils.isEmpty(version)) {
            isNewfirmwareVer = false;
        } else {
            isNewfirmwareVer = StaticUtils.compareVersions(version, "1.1.2");
        }
    }

    /**
     * Queries in two steps: first whether the device supports offline reminders, then whether the
     * reminder is on. An unsupported device or a failed first query hides the row. A failed second
     * query leaves the switch as set from the intent extra.
     */
    private void setOfflineReminderStatus(IThingDevice tuyaDevice, String devId) {
        tuyaDevice.getOfflineReminderSupportStatus(devId, new IThingResultCallback<IsSupportOffLineBean>() {
            @Override
            public void onSuccess(IsSupportOffLineBean resultBean) {
                boolean reminderSupportStatus = resultBean.isOfflineReminder();
                if (reminderSupportStatus) {
                    viewDelegate.mOfflineReminderRl.setVisibility(View.VISIBLE);
                    Log.e("reminderSupportStatus", "111---支持离线提醒");
                    tuyaDevice.getOfflineReminderStatus(devId, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean reminderStatus) {
                            // The server's status replaces the state set from the "isOpen" extra.
                            viewDelegate.mOfflineReminderSwitch.setChecked(reminderStatus);
                            if (reminderStatus) {
                                Log.e("reminderSupportStatus", "222---已设置离线提醒");
                            } else {
                                Log.e("reminderSupportStatus", "222---未设置离线提醒");
                            }
                        }

                        @Override
                        public void onError(String s, String s1) {
                            Log.e("reminderSupportStatus", "222---查询失败");

                        }
                    });
                } else {
                    viewDelegate.mOfflineReminderRl.setVisibility(View.GONE);
                    Log.e("reminderSupportStatus", "111---不支持离线提醒");
                }
            }

            @Override
            public void onError(String s, String s1) {
                viewDelegate.mOfflineReminderRl.setVisibility(View.GONE);
                Log.e("reminderSupportStatus", "111---查询失败");
            }
        });
    }


    /**
     * Shows a dialog with a single confirm button that dismisses itself. It is used after an
     * offline reminder is enabled.
     */
    private void showSingleDialog(String content) {

        SingleDialog singleDialog = new SingleDialog(this, content);
        singleDialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                singleDialog.dismiss();
            }
        });
        singleDialog.show();
    }

}
