/*
 * Shows and edits the settings of one feeder device handed in through the launching intent: its
 * name, the manual-feed switch and quantity, the feed beep, the offline reminder, firmware
 * version, sharing and removal. setData builds a device instance from the intent's bean and reads
 * cached data points "101" (quantity), "102" (manual mode) and "103" (beep) into fields and
 * widgets. A registered device listener keeps them in step with pushed updates, while switches and
 * dialogs write changes back through StaticUtils.controlDp or SDK calls. onResume re-queries
 * firmware info on every return, and onDestroy unregisters the listener and releases the device
 * instance.
 */
package com.lantelio.pet.activity.feed.mini;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.lantelio.pet.activity.MainActivity;
import com.lantelio.pet.activity.UpdateDeviceActivity;
import com.lantelio.pet.activity.WebViewActivity;
import com.lantelio.pet.activity.shareDevice.SharedManagementActivity;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.feed.MiniFeedDeviceSettingDelegate;
import com.lantelio.pet.dialog.DeleteDialog;
import com.lantelio.pet.dialog.fdw.SimpleFoodDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.dialog.RenameDialog;
import com.lantelio.pet.view.dialog.SimpleDialog;
import com.lantelio.pet.view.dialog.SingleDialog;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.DeviceShareBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniFeedDeviceSettingActivity extends ActivityPresenter<MiniFeedDeviceSettingDelegate> implements View.OnClickListener {

    /**
     * Published as the value of data point "104" by showDialog when haveLinkIpc is true.
     */
    private String mDevId;
    /**
     * Device bean from the "deviceInfo" extra; when it is null, setData and getDevVer do nothing
     * and mTuyaDevice stays null.
     */
    private TuYaDeviceBean mDeviceInfo;
    /**
     * Held in a field so renameDialog, called right after show, attaches its listener to this same
     * instance.
     */
    private RenameDialog mDialog;
    /**
     * Held in a field so deleteDialog can attach listeners to the instance just shown and dismiss
     * it later.
     */
    private DeleteDialog mDeleteDialog;

    //设置是否需要升级固件
    private boolean isNeedUpdateVer;
    /**
     * true 手动投喂
     * false 定时投喂
     */
    private boolean isManual;
    /**
     * Quantity from data point "101", held as a double and cast to int wherever it is shown or
     * passed to the quantity dialog; e.g. 3.0 is shown as "3".
     */
    private double mQty = 1f;
    /**
     * Row picked in the camera choice dialog; starts at 0, matching the row that dialog
     * preselects.
     */
    private int mIndex;
    /**
     * Chooses between link and unlink wording in the dialogs and toasts, and between mDevId and
     * "false" as the value published for "104".
     */
    private boolean haveLinkIpc;
    /**
     * Created in setData and used by every control that talks to the device; released in
     * onDestroy.
     */
    private IThingDevice mTuyaDevice;


    /**
     * The presenter base creates this delegate class, and every viewDelegate widget used below
     * comes from it.
     */
    @Override
    protected Class<MiniFeedDeviceSettingDelegate> getDelegateClass() {
        return MiniFeedDeviceSettingDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras give an initial offline-reminder row state, which the async query
        // started in setData later replaces with the device's real answer.
        super.onCreate(savedInstanceState);
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        boolean isSupport = getIntent().getBooleanExtra("isSupport", false);
        boolean isOpen = getIntent().getBooleanExtra("isOpen", false);
        viewDelegate.mOfflineReminderRl.setVisibility(isSupport ? View.VISIBLE : View.GONE);
        viewDelegate.mOfflineReminderSwitch.setChecked(isOpen);
        if (mDeviceInfo != null) {
            // A device shared with this account gets a "remove share" label on the delete button
            // and has its share icon hidden. Its share row shows the owner's name instead, which
            // getMaster fills in asynchronously.
            if (mDeviceInfo.isShare()) {
                viewDelegate.mDeleteTv.setText(getString(R.string.removeshare));
                viewDelegate.mShareDevIv.setVisibility(View.GONE);
                viewDelegate.mShareDevTv.setText(getString(R.string.master));
                //获取owner
                getMaster();
            }
        }
        setData();

        // Keeps the activity open when the user taps outside its window, which matters when it is
        // shown with a dialog theme.
        setFinishOnTouchOutside(false);
    }

    /**
     * The device instance must exist before devListener registers on it and before any control
     * sends data points. The offline-reminder query and the listener run asynchronously, while the
     * cached points are applied at once.
     */
    private void setData() {
        if (mDeviceInfo != null) {
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            setOfflineReminderStatus(mTuyaDevice, mDeviceInfo.getDevId());
            viewDelegate.mNameTv.setText(mDeviceInfo.getName());
            devListener();
            // StaticUtils.getDps gives the cached data point map keyed by point id as a string, or
            // null, in which case no point is applied.
            Map<String, Object> dp = StaticUtils.getDps(mDeviceInfo.getDevId());
            Log.e("setDatesetDate", "dp" + dp);
            if (dp != null) {
                if (dp.containsKey("101")) {
                    //剩余份数
                    this.mQty = (int) dp.get("101");
                }
                // "101" is read before "102" because setManual also rewrites the quantity text, so
                // it shows the fresh count; if "102" is absent, the quantity label is not
                // refreshed here.
                if (dp.containsKey("102")) {
                    isManual = (boolean) dp.get("102");
                    setManual(isManual);
                }
                if (dp.containsKey("103")) {
                    boolean isClick = (boolean) dp.get("103");
                    viewDelegate.mFeedBeepSwitch.setChecked(isClick);
                }
            }
        }
    }

    /**
     * Lists the users who have shared devices with this account and asks toGetDevice about each
     * one. The calls run in parallel, and any user whose share holds this device id writes their
     * remark name into the owner label.
     */
    private void getMaster() {
        ThingHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBeans) {
                Log.e("", "");
                for (int i = 0; i < sharedUserInfoBeans.size(); i++) {
                    toGetDevice(sharedUserInfoBeans.get(i).getMemeberId(), sharedUserInfoBeans.get(i).getRemarkName());
                }
            }

            @Override
            public void onError(String s, String s1) {
                Log.e("", "");
            }
        });
    }

    /**
     * Fetches what one sharing user shared and matches entries on device id, skipping entries with
     * an empty id. A null or empty remark name shows as a blank label.
     */
    private void toGetDevice(long memeberId, String name) {
        ThingHomeSdk.getDeviceShareInstance().getReceivedShareInfo(memeberId, new IThingResultCallback<ShareReceivedUserDetailBean>() {
            @Override
            public void onSuccess(ShareReceivedUserDetailBean shareReceivedUserDetailBean) {
                if (shareReceivedUserDetailBean != null && shareReceivedUserDetailBean.getDevices().size() > 0) {
                    int size = shareReceivedUserDetailBean.getDevices().size();
                    for (int i = 0; i < size; i++) {
                        if (!TextUtils.isEmpty(((DeviceShareBean) shareReceivedUserDetailBean.getDevices().get(i)).getDevId())) {
                            if (((DeviceShareBean) shareReceivedUserDetailBean.getDevices().get(i)).getDevId().equals(mDeviceInfo.getDevId())) {
                                viewDelegate.mMasterTv.setText(TextUtils.isEmpty(name) ? "" : name);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String s, String s1) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before each query so a stale true from an earlier visit cannot open the update
        // screen if the new query fails or reports no upgrade.
        isNeedUpdateVer = false;
        getDevVer();
    }

    /**
     * Same data point handling as setData, but read from a fresh fetch of the home's details.
     * isShare picks the shared-device list or the owned list, and a home id of 0 returns at once.
     */
    private void getDevice(long homeId, String devId, boolean isShare) {
        if (homeId == 0L) return;
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                int size = isShare ? homeBean.getSharedDeviceList().size() : homeBean.getDeviceList().size();
                for (int i = 0; i < size; i++) {
                    DeviceBean bean = isShare ? homeBean.getSharedDeviceList().get(i) : homeBean.getDeviceList().get(i);
                    if (bean.getDevId().equals(devId)) {
                        if (bean.getDps().containsKey("101")) {
                            //剩余份数
                            mQty = (int) bean.getDps().get("101");
                        }
                        if (bean.getDps().containsKey("102")) {
                            isManual = (boolean) bean.getDps().get("102");
                            setManual(isManual);
                        }
                        if (bean.getDps().containsKey("103")) {
                            boolean isClick = (boolean) bean.getDps().get("103");
                            viewDelegate.mFeedBeepSwitch.setChecked(isClick);
                        }
                    }
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the screen here, returning the name the same way as the back icon.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        String name = viewDelegate.mNameTv.getText().toString().trim();
        Intent intent=new Intent();
        intent.putExtra("rename",TextUtils.isEmpty(name)?"":name);
        // RESULT_FIRST_USER is 1, so the caller sees result code 101 with the trimmed name, or ""
        // when the label is empty.
        this.setResult(RESULT_FIRST_USER+100,intent);

        finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pushed updates arrive as a JSON string in s1 keyed by data point id, e.g. {"103":true}. Each
     * known key is applied the same way as in setData, so the screen tracks changes made
     * elsewhere.
     */
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                Map<String, Object> dpMap = CommonUtils.json2map(s1);
                Log.e("onDpUpdate", "  s" + s + "    s1" + s1);
                if (dpMap.containsKey("101")) {
                    //剩余份数
                    mQty = (double) dpMap.get("101");
                }
                if (dpMap.containsKey("102")) {
                    isManual = (boolean) dpMap.get("102");
                    setManual(isManual);
                }
                if (dpMap.containsKey("103")) {
                    boolean isClick = (boolean) dpMap.get("103");
                    viewDelegate.mFeedBeepSwitch.setChecked(isClick);
                }
            }

            @Override
            public void onRemoved(String s) {
                // Tells the user, through a tip dialog, that the device was removed while this
                // screen was open.
                CommonUtils.showTipDialog(MiniFeedDeviceSettingActivity.this, getResources().getString(R.string._dev_deleted_online), false);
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
     * All three switch listeners act only when isPressed is true. The programmatic setChecked
     * calls from setManual, the device listener and the reminder error path therefore never send a
     * command back to the device.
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
        viewDelegate.setOnClickListener(this, R.id.notification_rl);
        viewDelegate.mFeedBeepSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "103", b);
                }
            }
        });
        viewDelegate.mOutFoodSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed()) {
                    // The quantity row and switch update at once, before the device confirms the
                    // new manual-mode value.
                    setManual(b);
                    StaticUtils.controlDp(mTuyaDevice, "102", b);
                }
            }
        });
        //离线提醒
        viewDelegate.mOfflineReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (compoundButton.isPressed()) {
                    if (mDeviceInfo != null && mTuyaDevice != null) {
                        // On failure the switch returns to its previous state and the server
                        // message is shown. A successful switch-on also shows an explanatory
                        // one-button dialog.
                        mTuyaDevice.setOfflineReminderStatus(mDeviceInfo.getDevId(), isChecked, new IResultCallback() {
                            @Override
                            public void onError(String s, String s1) {

                                viewDelegate.mOfflineReminderSwitch.setChecked(!isChecked);
                                new ToastUtil().Short(MiniFeedDeviceSettingActivity.this, s1).show();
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
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each row opens another screen or dialog built from the current
        // device bean.
        switch (v.getId()) {
            case R.id.about_rl:
                Intent aboutIntent = new Intent(MiniFeedDeviceSettingActivity.this, AboutActivity.class);
                aboutIntent.putExtra("pId", mDeviceInfo.getProductId());
                aboutIntent.putExtra("devId", mDeviceInfo.getDevId());
                startActivity(aboutIntent);
                break;
            case R.id.delete_tv:
                // The dialog is told whether the device is shared, and deleteDialog then attaches
                // the cancel and confirm actions to it.
                mDeleteDialog = new DeleteDialog(MiniFeedDeviceSettingActivity.this, mDeviceInfo.isShare());
                mDeleteDialog.show();
                deleteDialog();
                break;
            case R.id.firmware_ver_rl:
                // Opens the update screen only when getDevVer found an upgrade and the bean
                // reports the device online; otherwise the tap does nothing.
                if (isNeedUpdateVer && mDeviceInfo.isOnline()) {
                    Intent intent = new Intent();
                    intent.putExtra("devId", mDeviceInfo.getDevId());
                    intent.putExtra("devType", DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()));
                    intent.putExtra("productId", mDeviceInfo.getProductId());
                    intent.putExtra("devName", mDeviceInfo.getName());
                    intent.setClass(MyApplication.getInstance(), UpdateDeviceActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fqa_rl:
                Intent webIntent = new Intent(MiniFeedDeviceSettingActivity.this, WebViewActivity.class);
                // The help page address carries the device type derived from the product id and
                // the app's current language.
                String url = "https://support.thingsserver.com/?platform=pet&theme=white&product_id=[" + DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) + "]&language=" + StaticUtils.getLanguage();
                webIntent.putExtra("url", url);
                webIntent.putExtra("title", getString(R.string.q_and_a));
                startActivity(webIntent);
                break;
            case R.id.notification_rl:
                //跳转
                startActivity(new Intent(MiniFeedDeviceSettingActivity.this, DisturbScheduleActivity.class));

                break;
            case R.id.qty_rl:
                // The dialog opens at the current quantity truncated to int.
                SimpleFoodDialog simpleFoodDialog = new SimpleFoodDialog(MiniFeedDeviceSettingActivity.this, (int) mQty);
                simpleFoodDialog.setOnclickListener(new SimpleFoodDialog.onDialogOnClick() {
                    @Override
                    public void onCancel() {
                        simpleFoodDialog.dismiss();
                    }

                    @Override
                    public void onQuantityBtn(int number) {
                        // The new count is stored, sent as data point "101" and shown, without
                        // waiting for the device to confirm it.
                        mQty = number;
                        StaticUtils.controlDp(mTuyaDevice, "101", mQty);
                        viewDelegate.mQtyTv.setText(String.valueOf((int) mQty));
                        simpleFoodDialog.dismiss();
                    }
                });
                simpleFoodDialog.show();
                break;
            case R.id.rename_rl:
                String name = viewDelegate.mNameTv.getText().toString().trim();
                // The rename dialog opens pre-filled with the name currently shown.
                mDialog = new RenameDialog(this, name);
                mDialog.show();
                renameDialog();
                break;
            case R.id.title_left_iv:
                // Returns the same result as the back key in onKeyDown: code 101 with the shown
                // name.
                Intent intent=new Intent();
                String name0 = viewDelegate.mNameTv.getText().toString().trim();
                intent.putExtra("rename",TextUtils.isEmpty(name0)?"":name0);
                this.setResult(RESULT_FIRST_USER+100,intent);

                finish();
                break;
            case R.id.share_dev_rl:
                // Someone who received a shared device cannot manage its sharing, so the tap is
                // ignored.
                if (mDeviceInfo.isShare()) return;
                Intent shareIntent = new Intent(MiniFeedDeviceSettingActivity.this, SharedManagementActivity.class);
                shareIntent.putExtra("esi_Device_Info", mDeviceInfo);
                startActivity(shareIntent);
                break;
            default:
                break;
        }
    }

    /**
     * An empty name is rejected with a toast and the dialog stays open. Otherwise the request is
     * sent and the dialog closes at once, while the name label changes only when renameNet's call
     * succeeds.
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
                    new ToastUtil().Short(MiniFeedDeviceSettingActivity.this, R.string.name_cannot_null).show();
                } else {
                    renameNet(name);
                    mDialog.dismiss();
                }
            }
        });
    }

    //删除对话框
    private void deleteDialog() {
        // A shared device is removed from this account's received shares, and success restarts
        // MainActivity. An owned device shows a loading dialog and runs StaticUtils.restoreFactory
        // followed by resetFactory. The dialog closes without waiting, and toMainActivity runs
        // once the reset succeeds.
        mDeleteDialog.setOnDeleteOnclickListener(new DeleteDialog.onDeleteOnclickListener() {
            @Override
            public void onCancelClick() {
                mDeleteDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                if (mDeviceInfo.isShare()) {
                    //删除分享的设备
                    ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(mDeviceInfo.getDevId(), new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            ILogger.e("delete device: s" + s + "/s1:" + s1);
                        }

                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(MiniFeedDeviceSettingActivity.this, MainActivity.class);
                            // These flags clear the task so MainActivity becomes the only screen
                            // and the user cannot go back to settings for a device no longer
                            // listed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    // The loading dialog is closed in both callbacks of resetFactory, so it stays
                    // up until the reset reports back.
                    Tip.showLoadDialog(MiniFeedDeviceSettingActivity.this);
                    StaticUtils.restoreFactory(mTuyaDevice);
                    mTuyaDevice.resetFactory(new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            Tip.closeLoadDialog();
                            ILogger.e("delete device: s" + s + "/s1:" + s1);
                        }

                        @Override
                        public void onSuccess() {
                            Tip.closeLoadDialog();
                            toMainActivity();
                        }
                    });
                    mDeleteDialog.dismiss();
                }
            }
        });
    }

    //获取设备固件版本
    private void getDevVer() {

        if (mDeviceInfo == null) return;
        ThingHomeSdk.newOTAInstance(mDeviceInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                boolean isNeedUpgrade = StaticUtils.isNeedFirmwareUpgrade(list, mDeviceInfo);
                if (isNeedUpgrade) {
                    viewDelegate.mDotIv.setVisibility(View.VISIBLE);
                    isNeedUpdateVer = true;
                } else {
                    viewDelegate.mDotIv.setVisibility(View.GONE);
                }
                String devVer = StaticUtils.getFirmwareVer(list);
                // The row is made visible first and then hidden again when no version string comes
                // back, so it only stays shown with text.
                viewDelegate.mFirmwareVerRl.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(devVer)) {
                    viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
                } else
                    viewDelegate.mVerTv.setText(devVer);
            }

            @Override
            public void onFailure(String s, String s1) {
                // A failed query hides the firmware row entirely, leaving isNeedUpdateVer false as
                // set in onResume.
                viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
            }
        });

    }

    //重命名
    private void renameNet(String name) {
        // An error shows the server's message s1; on success the label takes the new name, which
        // onKeyDown and the back icon later return to the caller.
        mTuyaDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Tip.showToast(MiniFeedDeviceSettingActivity.this, s1);
            }

            @Override
            public void onSuccess() {
                Tip.showToast(MiniFeedDeviceSettingActivity.this, getResources().getString(R.string.change_success));
                viewDelegate.mNameTv.setText(name);
            }
        });
    }

    //设置手动投喂
    private void setManual(boolean b) {
        // The one place that keeps isManual, the quantity row's visibility, its text and the
        // manual switch in step; the row is shown only in manual mode.
        isManual = b;
        viewDelegate.mQtyRl.setVisibility(isManual ? View.VISIBLE : View.GONE);
        viewDelegate.mQtyTv.setText(String.valueOf((int) mQty));
        viewDelegate.mOutFoodSwitch.setChecked(isManual);
    }

    @Override
    protected void onDestroy() {
        // Stops pushed updates from reaching this finished screen and releases the device instance
        // created in setData.
        super.onDestroy();
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }

    //绑定IPC摄像头
    private <T> void boundIPC(IThingDevice mDevice, String dp, T value) {
        // Builds a one-entry map and serializes it with JSON.toJSONString, e.g. {"104":"false"},
        // then publishes it. The toast wording follows haveLinkIpc, not the value sent.
        if (mDevice == null) return;
        Map<String, T> map = new HashMap<>();
        map.put(dp, value);
        mDevice.publishDps(JSON.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                new ToastUtil().Short(MiniFeedDeviceSettingActivity.this, haveLinkIpc ? R.string.bound_error : R.string.unbound_error).show();
            }

            @Override
            public void onSuccess() {
                new ToastUtil().Short(MiniFeedDeviceSettingActivity.this, haveLinkIpc ? R.string.bound_success : R.string.unbound_success).show();
            }
        });
    }


    //跳转
    private void toMainActivity() {
        // Unlike the share-removal path, this also finishes the current activity after starting
        // MainActivity in a cleared task.
        Intent intent = new Intent(MiniFeedDeviceSettingActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    //展示选择摄像头列表
    private void showSingleChoiceDialog() {
        // The choices come from AppConfig.sUnboundIpcNames with the first row preselected. Picking
        // a row records it in mIndex, and confirm moves on to the link or unlink confirmation in
        // showDialog.
        String[] items = AppConfig.sUnboundIpcNames.toArray(new String[AppConfig.sUnboundIpcNames.size()]);
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(MiniFeedDeviceSettingActivity.this, R.style.MyDialogStyle);
        singleChoiceDialog.setTitle(getString(R.string.select_device));
        singleChoiceDialog.setCancelable(false);
        singleChoiceDialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDialog();
            }
        });
        singleChoiceDialog.setSingleChoiceItems(items, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        singleChoiceDialog.create().dismiss();
                        mIndex = which;
                    }
                });
        singleChoiceDialog.create().setCanceledOnTouchOutside(false);
        singleChoiceDialog.show();
    }

    //展示绑定吧dialog
    private void showDialog() {
        // The prompt and the published value both follow haveLinkIpc: linking sends mDevId as
        // "104", unlinking sends the string "false".
        SimpleDialog simpleDialog = new SimpleDialog(this, getResources().getString(haveLinkIpc ? R.string.are_u_sure_to_link_ipc : R.string.are_u_sure_to_unlink_ipc));
        simpleDialog.setSimpleOnclickListener(new SimpleDialog.onSimpleOnclickListener() {
            @Override
            public void onCancel() {
                simpleDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                boundIPC(mTuyaDevice, "104", haveLinkIpc ? mDevId : "false");
                simpleDialog.dismiss();
            }
        });
        simpleDialog.show();
    }

    /**
     * A two-step query: first whether the device supports offline reminders, then, only if it
     * does, the current on or off state. A failure or no support hides the row, overriding the
     * visibility set from the intent in onCreate.
     */
    private void setOfflineReminderStatus(IThingDevice device, String devId) {
        device.getOfflineReminderSupportStatus(devId, new IThingResultCallback<IsSupportOffLineBean>() {
            @Override
            public void onSuccess(IsSupportOffLineBean isSupportOffLineBean) {
                if (isSupportOffLineBean.isOfflineReminder()) {
                    viewDelegate.mOfflineReminderRl.setVisibility(View.VISIBLE);
                    Log.e("reminderSupportStatus", "111---支持离线提醒");
                    device.getOfflineReminderStatus(devId, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // The switch follows the device's reminder state, on or off.
                            viewDelegate.mOfflineReminderSwitch.setChecked(aBoolean);
                            if (aBoolean) {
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
     * 单按钮dialog
     *
     * @param msg 提示信息
     */
    private void showSingleDialog(String msg) {
        // A one-button dialog whose confirm only closes it.
        SingleDialog exitAppDialog = new SingleDialog(this, msg);
        exitAppDialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                exitAppDialog.dismiss();
            }
        });
        exitAppDialog.show();
    }

}
