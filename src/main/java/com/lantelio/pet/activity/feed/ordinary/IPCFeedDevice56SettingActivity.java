/*
 * Shows and edits the settings of one feeder device with a camera, passed in as the "deviceInfo"
 * intent extra. onCreate builds an SDK device instance from that bean, fills the switches and
 * labels from the cached data points, and registers a listener so later data point reports from
 * the device keep the same fields and views current. User changes are sent back as data point
 * publishes, and the screen mostly changes only when the device reports the new value. A device
 * shared with this account shows its sharer instead of share management, and its delete action
 * removes the share instead of resetting the device. Leaving by the back key or the title icon
 * returns result 101 with the shown name under "rename".
 */
package com.lantelio.pet.activity.feed.ordinary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.AboutActivity;
import com.lantelio.pet.activity.MainActivity;
import com.lantelio.pet.activity.UpdateDeviceActivity;
import com.lantelio.pet.activity.WebViewActivity;
import com.lantelio.pet.activity.shareDevice.SharedManagementActivity;
import com.lantelio.pet.activity.single_ipc.CameraAudio56SettingsActivity;
import com.lantelio.pet.activity.single_ipc.NewMotionDetectionSettingsActivity;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.feed.IPCFeedDevice56SettingDelegate;
import com.lantelio.pet.dialog.DeleteDialog;
import com.lantelio.pet.dialog.RecordingDialog;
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
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.cloud.purchase.AbsCameraCloudPurchaseService;
import com.calverex.smart.camera.cloud.purchase.AbsCloudCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.DeviceShareBean;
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
 * DESC: 56喂食器设置页面
 */
public class IPCFeedDevice56SettingActivity extends ActivityPresenter<IPCFeedDevice56SettingDelegate> implements View.OnClickListener {
    private TuYaDeviceBean mDeviceInfo;
    private IThingDevice mTuyaDevice;
    private DeleteDialog mDeleteDialog;
    private RenameDialog mDialog;
    private boolean isNeedUpdateVer;
    /**
     * Portion count from 1 to 99, sent together with isManual as one number in data point 237 and
     * shown in mQtyTv.
     */
    private int mQty = 1;
    /**
     * false进食时间  true手动出粮
     */
    private boolean isManual;
    /**
     * Memory card status from data point 110; the storage row treats 5 as no card inserted.
     */
    private double mSDStatus = 0;
    /**
     * Night vision mode as reported by data point 108: "0", "1" or "2", matching the three dialog
     * choices in order.
     */
    private String mInfraredNightValue;
    /**
     * Choice index held by the night vision dialog while it is open; sent only when OK is pressed.
     */
    private int mWhich;
    /**
     * Recording toggle for the open recording dialog: false means the next stop-button press
     * starts recording, true means it stops it.
     */
    boolean isOpen = false;
    private RecordingDialog mRecordingDialog;
    /**
     * Mirrors of the device data points; isDefaultMode is true when custom beep (232) is off, and
     * isNoRecording is true when data point 231 is "0".
     */
    private boolean isDefaultMode, isOpenCustomBeep, isOpenTimeWatermark, isStatusLight, isFeedBeep, isNoRecording;
    /**
     * Recording state string from data point 231; setRecordingStatus and showRecordingDialog act
     * on "0" to "3".
     */
    private String recordingValue;
    /**
     * Created on first use and reused, so its title and content stay those of the first call.
     */
    private SingleDialog mSingleDialog;

    @Override
    protected Class<IPCFeedDevice56SettingDelegate> getDelegateClass() {
        return IPCFeedDevice56SettingDelegate.class;
    }

    /**
     * Wires the click rows and the four switches; each switch publishes only on a user press, and
     * the device's echoed report then updates the mirrored fields.
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.rename_rl);
        viewDelegate.setOnClickListener(this, R.id.qty_rl); //出粮数量
        viewDelegate.setOnClickListener(this, R.id.about_rl);
        viewDelegate.setOnClickListener(this, R.id.delete_tv);
        viewDelegate.setOnClickListener(this, R.id.firmware_ver_rl);
        viewDelegate.setOnClickListener(this, R.id.fqa_rl);

        viewDelegate.setOnClickListener(this, R.id.share_dev_rl);
        viewDelegate.setOnClickListener(this, R.id.infrared_night_vision_rl);
        viewDelegate.setOnClickListener(this, R.id.camera_settings_rl);
        viewDelegate.setOnClickListener(this, R.id.housekeeping_settings_rl);
        viewDelegate.setOnClickListener(this, R.id.storage_settings_rl);
        viewDelegate.setOnClickListener(this, R.id.cloud_storage_rl);
        viewDelegate.setOnClickListener(this, R.id.default_rl);
        viewDelegate.setOnClickListener(this, R.id.custom_rl);
        viewDelegate.setOnClickListener(this, R.id.re_record_tv);

        viewDelegate.mFeedBeepSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed filters out setChecked calls made when a data point report arrives, so
                // refreshing the switch from the device does not publish the value back.
                if (compoundButton.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "239", b);
                }
            }
        });

        viewDelegate.mOutFoodSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Shows or hides the portion row first so that setManualNum encodes the new mode
                // with the current mQty.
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


        viewDelegate.mLightStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "101", b);
                }
            }
        });
    }

    /**
     * The share check runs before setDate so a shared device shows the remove-share text and the
     * sharer name row from the start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        if (mDeviceInfo != null && mDeviceInfo.isShare()) {
            viewDelegate.mDeleteTv.setText(getString(R.string.removeshare));
            viewDelegate.mShareDevIv.setVisibility(View.GONE);
            viewDelegate.mShareDevTv.setText(getString(R.string.master));
            getMaster();
        }
        // Builds mTuyaDevice; click actions and switches that publish data points need it to be
        // set.
        setDate();
    }

    private void setDate() {
        if (mDeviceInfo != null) {
            // A device instance is created only when the intent carried a device bean; with no
            // bean every later use of mTuyaDevice has nothing to act on.
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            viewDelegate.mNameTv.setText(mDeviceInfo.getName());
            viewDelegate.mFeedBeepRl.setVisibility(View.VISIBLE);
            // The listener is registered before reading the cached data points, so both paths feed
            // the same fields.
            devListener();
            // Reads the last known data points for this device; each key present overwrites its
            // field and view, absent keys keep the defaults.
            Map<String, Object> dp = StaticUtils.getDps(mDeviceInfo.getDevId());
            Log.e("setDatesetDate", "dp" + dp);
            if (dp != null) {
                // Data point 237 holds the encoded portion value; setFeedSum splits it into mode
                // and count.
                if (dp.containsKey("237")) {
                    setFeedSum((Integer) (dp.get("237")));
                }
                if (dp.containsKey("239")) {   //出粮提示音开关
                    isFeedBeep = (boolean) dp.get("239");
                    viewDelegate.mFeedBeepSwitch.setChecked(isFeedBeep);
                    // Both 239 and 231 affect the recording area, so each refreshes it once its
                    // own value is stored.
                    setRecordingStatus();
                }
                if (dp.containsKey("232")) {   //自定义提示音
                    isOpenCustomBeep = (boolean) dp.get("232");
                    // Custom beep on means the custom option is selected, hence the negation for
                    // isDefault.
                    setRecordingLayout(!isOpenCustomBeep);
                }
                if (dp.containsKey("104")) {
                    isOpenTimeWatermark = (boolean) dp.get("104");
                    viewDelegate.mTimeWatermarkSwitch.setChecked(isOpenTimeWatermark);
                }

                if (dp.containsKey("108")) {
                    mInfraredNightValue = (String) dp.get("108");
                    viewDelegate.mInfraredNightVisionTv.setText(getInfraredNightValue());
                }
                if (dp.containsKey("231")) { //有无录音提示音
                    recordingValue = (String) dp.get("231");
                    setRecordingStatus();
                }

                if (dp.containsKey("101")) { //摄像头状态灯
                    isStatusLight = (boolean) dp.get("101");
                    viewDelegate.mLightStatusSwitch.setChecked(isStatusLight);
                }

                // Only stored here; it is checked when the storage row is tapped.
                if (dp.containsKey("110")) { //内存卡状态
                    mSDStatus = (Integer) dp.get("110");
                }
            }
        }
    }


    /**
     * 获取分享管理者
     */
    private void getMaster() {
        // Asks for every user who has shared devices with this account, then checks each one's
        // device list for this device.
        ThingHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                Log.e("", "");
                // One request per sharer; each reply that lists this device overwrites the master
                // text, so with several matches the last reply wins.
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
     * Fetches the devices one sharer gave this account and, if this device's id is among them,
     * shows that sharer's remark name.
     */
    private void toGetDevice(long userID, String remarkName) {
        ThingHomeSdk.getDeviceShareInstance().getReceivedShareInfo(userID, new IThingResultCallback<ShareReceivedUserDetailBean>() {
            @Override
            public void onSuccess(ShareReceivedUserDetailBean bean) {
                if (bean != null) {
                    if (bean.getDevices().size() > 0) {
                        int size = bean.getDevices().size();
                        for (int i = 0; i < size; i++) {
                            if (!TextUtils.isEmpty(((DeviceShareBean) bean.getDevices().get(i)).getDevId())) {
                                // Entries with an empty id are skipped before comparing with this
                                // device's id.
                                if (((DeviceShareBean) bean.getDevices().get(i)).getDevId().equals(mDeviceInfo.getDevId())) {
                                    viewDelegate.mMasterTv.setText(TextUtils.isEmpty(remarkName) ? "" : remarkName);
                                }
                            }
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
        // Reset before each OTA check so the firmware row stays inert until the check confirms an
        // upgrade is available.
        isNeedUpdateVer = false;
        getDevVer();//获取固件版本
    }

    /**
     * 设置份数
     *
     * @param qty 1xx:手动   1~99：进食时间
     */
    private void setFeedSum(int qty) {
        try {
            // Values 1 to 99 are plain portion counts in schedule mode, e.g. 7 gives isManual
            // false and mQty 7.
            if (qty < 100 && qty > 0) {
                isManual = false;
                mQty = qty;

            } else if (qty > 100 && qty <= 112) {//手动
                // A value from 101 to 112 always starts with "1", so manual is set and the last
                // two digits are the count, e.g. 105 gives isManual true and mQty 5.
                isManual = String.valueOf(qty).substring(0, 1).equals("1") ? true : false;
                mQty = StaticUtils.parseInt(String.valueOf(qty).substring(1, 3));
            } else {
                // 0, 100, negatives and values above 112 fall here and become manual with one
                // portion.
                isManual = true;
                mQty = 1;
            }
        } catch (Exception e) {
            // Any exception while parsing falls back to schedule mode with one portion.
            isManual = false;
            mQty = 1;
        }
        // Switch and row visibility are set from the decoded mode without publishing anything
        // back.
        viewDelegate.mOutFoodSwitch.setChecked(isManual);
        setManual(isManual);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the page. Like the title back icon, it returns result 101 with the current name.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        Intent intent = new Intent();
        String rename = viewDelegate.mNameTv.getText().toString().trim();
        intent.putExtra("rename", TextUtils.isEmpty(rename) ? "" : rename);
        setResult(101, intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Each row either opens a dialog, sends a data point, or starts another screen with this
        // device's id or bean.
        switch (view.getId()) {
            case R.id.title_left_iv:
                Intent intent = new Intent();
                String rename = viewDelegate.mNameTv.getText().toString().trim();
                intent.putExtra("rename", TextUtils.isEmpty(rename) ? "" : rename);
                setResult(101, intent);
                finish();
                break;
            case R.id.rename_rl:
                mDialog = new RenameDialog(this, viewDelegate.mNameTv.getText().toString().trim());
                mDialog.show();
                // The listener is attached right after show, on the dialog stored in mDialog.
                renameDialog();
                break;

            case R.id.qty_rl:
                // The dialog opens on the current count; a chosen count is published at once
                // together with the current manual flag.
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
            case R.id.custom_rl:
                // Acts only when default mode is selected; when no recording exists yet the
                // recording dialog opens as well, and custom beep is switched on either way.
                if (!isDefaultMode)
                    return;

                if (isNoRecording) {
                    showRecordingDialog();
                }
                StaticUtils.controlDp(mTuyaDevice, "232", true);
                break;
            case R.id.default_rl:
                // Sends custom beep off only when custom is currently selected; the layout changes
                // when the device reports 232.
                if (!isDefaultMode)
                    StaticUtils.controlDp(mTuyaDevice, "232", false);
                break;
            case R.id.re_record_tv:
                // Re-recording is offered only in custom mode.
                if (isDefaultMode)
                    return;
                showRecordingDialog();
                break;
            case R.id.share_dev_rl:
                // A shared device cannot manage its own shares, so the row does nothing.
                if (mDeviceInfo.isShare()) return;
                intent = new Intent(this, SharedManagementActivity.class);
                intent.putExtra("esi_Device_Info", mDeviceInfo);
                startActivity(intent);
                break;
            case R.id.about_rl:
                intent = new Intent(this, AboutActivity.class);
                intent.putExtra("pId", mDeviceInfo.getProductId());
                intent.putExtra("devId", mDeviceInfo.getDevId());
                startActivity(intent);
                break;


            case R.id.delete_tv:
                // The dialog gets the share flag and the listener is attached right after showing.
                mDeleteDialog = new DeleteDialog(this, mDeviceInfo.isShare());
                mDeleteDialog.show();
                deleteDialog();
                break;

            case R.id.firmware_ver_rl:
                // Opens the upgrade screen only when the last OTA check found an upgrade and the
                // bean marks the device online.
                if (isNeedUpdateVer && mDeviceInfo.isOnline()) {
                    intent = new Intent();
                    intent.putExtra("devId", mDeviceInfo.getDevId());
                    intent.putExtra("devType", DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()));
                    intent.putExtra("devName", mDeviceInfo.getName());
                    intent.putExtra("productId", mDeviceInfo.getProductId());
                    intent.setClass(MyApplication.getInstance(), UpdateDeviceActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fqa_rl:
                intent = new Intent(this, WebViewActivity.class);
                // The help page address carries the device type code and the app language as query
                // values.
                intent.putExtra("url", "https://support.thingsserver.com/?platform=pet&theme=white" + "&product_id=[" + DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId()) + "]" + "&language=" + StaticUtils.getLanguage());
                intent.putExtra("title", getString(R.string.q_and_a));
                startActivity(intent);
                break;
            case R.id.infrared_night_vision_rl:
                // Starts the dialog on the current mode; the three items are in the same order as
                // the "0", "1", "2" values of data point 108.
                mWhich = StaticUtils.parseInt(mInfraredNightValue);
                AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{getString(R.string.automatic), getString(R.string.turn_off), getString(R.string.open)},
                                mWhich, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only remembers the choice; nothing is sent until OK.
                                        mWhich = which;
                                        Log.e("NASStorageSetting", "mWhich:" + mWhich);
                                    }
                                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen index is stored and sent as a string; cancelling
                                // leaves both the field and the device as they were.
                                mInfraredNightValue = String.valueOf(mWhich);
                                StaticUtils.controlDp(mTuyaDevice, "108", mInfraredNightValue);
                            }
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                dialog.show();
                break;

            case R.id.camera_settings_rl:
                jumpActivity(CameraAudio56SettingsActivity.class);
                break;
            case R.id.housekeeping_settings_rl:
                jumpActivity(NewMotionDetectionSettingsActivity.class);
                break;
            case R.id.storage_settings_rl:
                // With no card a hint dialog appears and the storage screen is not opened.
                if (mSDStatus == 5) { //NO_SD_CARD
                    showSingleDialog(getString(R.string.hint), StaticUtils.stringFormat(getString(R.string.please_insert_class10_TF_memory_card), 256));
                    return;
                }
                intent = new Intent(this, SDStorageSettingActivity.class);
                intent.putExtra("deviceInfo", mDeviceInfo);
                startActivity(intent);

                break;
            case R.id.cloud_storage_rl:
                // Opens the cloud storage purchase flow for this device in the current home.
                buyCloudService();
                break;
        }
    }


    /**
     * 修改设备名称
     *
     * @param name
     */
    private void renameNet(String name) {

        // Renames on the server; the shown name changes only on success, and that text is what the
        // back actions return as "rename".
        mTuyaDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Tip.showToast(IPCFeedDevice56SettingActivity.this, error);
            }

            @Override
            public void onSuccess() {
                Tip.showToast(IPCFeedDevice56SettingActivity.this, getResources().getString(R.string.change_success));
                viewDelegate.mNameTv.setText(name);
            }


        });
    }

    private void showSingleDialog(final String title, final String content) {
        // The dialog is built once, so later calls reuse the first title and content.
        if (mSingleDialog == null) {
            mSingleDialog = new SingleDialog(this, title, content);
        }
        // A second call while it is visible does nothing, so taps cannot stack dialogs.
        if (mSingleDialog.isShowing()) return;

        mSingleDialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                mSingleDialog.dismiss();
            }
        });
        // Showing on a finishing activity is skipped.
        if (!isFinishing()) mSingleDialog.show();

    }


    /**
     * 购买云服务
     */
    private void buyCloudService() {
        // Looks up the purchase service by interface name; if none is registered the tap does
        // nothing.
        AbsCameraCloudPurchaseService absService = (AbsCameraCloudPurchaseService)
                MicroServiceManager.getInstance().findServiceByInterface(AbsCameraCloudPurchaseService.class.getName());
        if (absService != null) {
            absService.buyCloudStorage(this, ThingHomeSdk.getDataInstance().getDeviceBean(mDeviceInfo.getDevId()), String.valueOf(BaseConfig.homeId), new AbsCloudCallback() {
                @Override
                public void onError(String errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                }
            });
        }
    }

    /**
     * 弹出录音对话框
     */
    private void showRecordingDialog() {
        // When the device already reports recording in progress ("2") the dialog is not opened
        // again.
        if ("2".equals(recordingValue))
            return;

        // One dialog is kept and reused, and the listener and toggle are reset on each opening.
        if (mRecordingDialog == null) {
            mRecordingDialog = new RecordingDialog(this, R.style.ActionSheetDialogStyle);
        }
        // Each opening starts with the toggle off, so the first stop-button press starts a
        // recording.
        isOpen = false;
        mRecordingDialog.setOnDeleteOnclickListener(new RecordingDialog.onDeleteOnclickListener() {
            @Override
            public void onCancelClick() {
                mRecordingDialog.dismiss();
                StaticUtils.controlDp(mTuyaDevice, "231", "3");
                mRecordingDialog.stopRecording();
            }

            @Override
            public void onStopRecording() {
                // Alternates between stopping (sends "3") and starting (sends "2") the recording;
                // cancel always stops and sends "3".
                if (isOpen) {
                    mRecordingDialog.stopRecording();
                    StaticUtils.controlDp(mTuyaDevice, "231", "3");

                } else {
                    mRecordingDialog.startRecording();
                    StaticUtils.controlDp(mTuyaDevice, "231", "2");

                }
                isOpen = !isOpen;
            }
        });
        // Display is reset before showing; the width is changed after show so it applies to the
        // created window.
        mRecordingDialog.allShowZero();
        mRecordingDialog.show();
        //获取窗口
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        //修改对话框的大小
        WindowManager.LayoutParams lp = mRecordingDialog.getWindow().getAttributes();
        // Stretches the dialog to the full display width.
        lp.width = display.getWidth();
        mRecordingDialog.getWindow().setAttributes(lp);

    }

    /**
     * 按钮行为
     *
     * @param isDefault 是否默认
     */
    private void setRecordingLayout(boolean isDefault) {
        // Records the mode and styles the two options and the re-record button to match; nothing
        // is sent to the device here.
        isDefaultMode = isDefault;
        if (isDefault) {
            viewDelegate.mDefaultRl.setBackgroundResource(R.drawable.shape_mian_circle);
            viewDelegate.mCustomRl.setBackgroundResource(R.drawable.shape_grey_circle);
            // The second argument is passed as false for both check views in either branch.
            viewDelegate.mDefaultCheck.setChecked(true, false);
            viewDelegate.mCustomCheck.setChecked(false, false);
            viewDelegate.mReRecordTv.setBackgroundResource(R.drawable.bg_btn_press);

        } else {
            viewDelegate.mCustomRl.setBackgroundResource(R.drawable.shape_mian_circle);
            viewDelegate.mDefaultRl.setBackgroundResource(R.drawable.shape_grey_circle);
            viewDelegate.mCustomCheck.setChecked(true, false);
            viewDelegate.mDefaultCheck.setChecked(false, false);
            viewDelegate.mReRecordTv.setBackgroundResource(R.drawable.bg_btn_normal);
        }

    }

    /**
     * Description：跳转下一级
     *
     * @param mClass 跳转的目标类
     */
    private void jumpActivity(Class mClass) {
        // Target screens get only the device id, not the full bean.
        Intent intent = new Intent(this, mClass);
        intent.putExtra("devId", mDeviceInfo.getDevId());
        startActivity(intent);
    }


    /**
     * 修改设备名称
     */
    private void renameDialog() {
        // An empty name shows a toast and leaves the dialog open; a non-empty one is sent and the
        // dialog closes without waiting for the result.
        mDialog.setRenameOnclickListener(new RenameDialog.onRenameOnclickListener() {
            @Override
            public void onRenamecancelClick(View v) {
                mDialog.dismiss();
            }

            @Override
            public void onRenameconfirmClick(String name) {
                if (TextUtils.isEmpty(name)) {
                    new ToastUtil().Short(IPCFeedDevice56SettingActivity.this, R.string.name_cannot_null).show();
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
        // Cancel only closes the dialog; confirm either removes a received share or resets an
        // owned device.
        mDeleteDialog.setOnDeleteOnclickListener(new DeleteDialog.onDeleteOnclickListener() {
            @Override
            public void onCancelClick() {
                mDeleteDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                // A shared device is only removed from this account; on success the main screen
                // restarts in a cleared task.
                if (mDeviceInfo.isShare()) {
                    ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(mDeviceInfo.getDevId(), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            ILogger.e("delete device: s" + code + "/s1:" + error);
                        }

                        @Override
                        public void onSuccess() {
                            Intent intent1 = new Intent(IPCFeedDevice56SettingActivity.this, MainActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent1);
                        }
                    });
                    // Returning here keeps a shared device from reaching the factory reset below.
                    return;
                }

                // Device types 4 (only when FlavorUtils.isHagen is true) and 5 get a fixed payload
                // on data point 1 or 207 before the reset; other types go straight to the reset.
                switch (DeviceUtil.getTuyaDeviceType(mDeviceInfo.getProductId())) {
                    case 4:
                        if (FlavorUtils.isHagen()) {
                            StaticUtils.controlDp(mTuyaDevice, "1", "AQEBAQEBAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA==");
                        }
                        break;
                    case 5:
                        StaticUtils.controlDp(mTuyaDevice, "207", "AQEBAQEBAQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA==");
                        break;
                }

                // The loading dialog is closed in both reset callbacks.
                Tip.showLoadDialog(IPCFeedDevice56SettingActivity.this);
                mTuyaDevice.resetFactory(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Tip.closeLoadDialog();
                        ILogger.e("delete device: s" + code + "/s1:" + error);
                        Tip.showToast(IPCFeedDevice56SettingActivity.this, error);
                    }

                    @Override
                    public void onSuccess() {
                        Tip.closeLoadDialog();
                        // On success the task is cleared and the main screen started, so no
                        // earlier screen for the deleted device remains.
                        Intent intent1 = new Intent(IPCFeedDevice56SettingActivity.this, MainActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        finish();
                    }
                });

                // Closes the confirm dialog at once, while the reset is still in progress.
                mDeleteDialog.dismiss();
            }
        });
    }


    /**
     * 检查设备更新
     */
    private void getDevVer() {
        // Without a device bean there is nothing to check, and the firmware row keeps its layout
        // state.
        if (mDeviceInfo == null)
            return;
        ThingHomeSdk.newOTAInstance(mDeviceInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {

            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // Shared devices never show the firmware row.
                if (mDeviceInfo.isShare()) {
                    viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
                    return;
                }

                // The red dot and the upgrade flag are set only when StaticUtils reports an
                // upgrade for this list and device.
                if (StaticUtils.isNeedFirmwareUpgrade(list, mDeviceInfo)) {
                    viewDelegate.mDotIv.setVisibility(View.VISIBLE);
                    isNeedUpdateVer = true;
                } else {
                    viewDelegate.mDotIv.setVisibility(View.GONE);
                }

                String ver = StaticUtils.getFirmwareVer(list);
                viewDelegate.mFirmwareVerRl.setVisibility(View.VISIBLE);
                // The row stays visible only when a version string was found in the list; a failed
                // check hides it too.
                if (TextUtils.isEmpty(ver)) {
                    viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);
                } else
                    viewDelegate.mVerTv.setText(ver);
            }

            @Override
            public void onFailure(String s, String s1) {
                viewDelegate.mFirmwareVerRl.setVisibility(View.GONE);

            }
        });
    }


    /**
     * 设备监听
     */
    private void devListener() {
        // Every report is applied to the same fields as setDate, except 237, which is read only
        // once at creation.
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.e("setDatesetDate", "onDpUpdate" + devId + "    " + dpStr);
                // The string holds only the data points that changed, so each key is checked
                // before use.
                Map<String, Object> map = CommonUtils.json2map(dpStr);

                if (map.containsKey("239")) {   //出粮提示音开关
                    isFeedBeep = (boolean) map.get("239");
                    viewDelegate.mFeedBeepSwitch.setChecked(isFeedBeep);
                    setRecordingStatus();
                }

                if (map.containsKey("104")) {
                    isOpenTimeWatermark = (boolean) map.get("104");
                    viewDelegate.mTimeWatermarkSwitch.setChecked(isOpenTimeWatermark);
                }

                if (map.containsKey("108")) {
                    mInfraredNightValue = (String) map.get("108");
                    viewDelegate.mInfraredNightVisionTv.setText(getInfraredNightValue());
                }
                if (map.containsKey("231")) { //有无录音提示音
                    recordingValue = (String) map.get("231");
                    setRecordingStatus();
                }

                if (map.containsKey("232")) {   //自定义提示音
                    isOpenCustomBeep = (boolean) map.get("232");
                    setRecordingLayout(!isOpenCustomBeep);
                }

                if (map.containsKey("101")) { //摄像头状态灯
                    isStatusLight = (boolean) map.get("101");
                    viewDelegate.mLightStatusSwitch.setChecked(isStatusLight);
                }

                if (map.containsKey("110")) { //内存卡状态
                    // Refreshes the stored card status used by the storage row.
                    mSDStatus = (double) map.get("110");
                }

            }

            @Override
            public void onRemoved(String devId) {
                // Shows a tip dialog when the device is removed elsewhere.
                CommonUtils.showTipDialog(IPCFeedDevice56SettingActivity.this, getResources().getString(R.string._dev_deleted_online), false);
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
     * 设置录音状态
     */
    private void setRecordingStatus() {
        // The recording area is shown only while the feed beep is on; when it is off, the
        // recording state is not applied to the dialog.
        if (isFeedBeep) {
            viewDelegate.mRecordingLl.setVisibility(View.VISIBLE);
            isNoRecording = "0".equals(recordingValue);
            // INVISIBLE rather than GONE keeps the layout space when no recording exists ("0").
            viewDelegate.mReRecordTv.setVisibility(isNoRecording ? View.INVISIBLE : View.VISIBLE);
            // "1" and "3" both stop and close an open recording dialog, and "2" restarts its
            // display and recording; a closed dialog is left as it is.
            if ("1".equals(recordingValue)) {
                if (mRecordingDialog != null && mRecordingDialog.isShowing()) {
                    mRecordingDialog.stopRecording();
                    mRecordingDialog.dismiss();
                }
            } else if ("2".equals(recordingValue)) {
                if (mRecordingDialog != null && mRecordingDialog.isShowing()) {
                    mRecordingDialog.allShowZero();
                    mRecordingDialog.startRecording();
                }

            } else if ("3".equals(recordingValue)) {

                if (mRecordingDialog != null && mRecordingDialog.isShowing()) {
                    mRecordingDialog.stopRecording();
                    mRecordingDialog.dismiss();
                }
            }
        } else
            viewDelegate.mRecordingLl.setVisibility(View.GONE);
    }


    /**
     * 设置手动开关
     */
    private void setManual(boolean b) {
        // Only updates the mode and the portion row; setManualNum publishes it.
        isManual = b;
        // The portion row is visible only in manual mode.
        viewDelegate.mQtyRl.setVisibility(b ? View.VISIBLE : View.GONE);
        viewDelegate.mQtyTv.setText(String.valueOf(mQty));

    }

    /**
     * 设置手动量
     */
    private void setManualNum() {
        // Encodes mode and count as one integer: the manual flag as the first digit and mQty
        // formatted with %02d, e.g. manual with 5 gives "105" and 105, schedule with 7 gives "007"
        // and 7.
        Map<String, Object> map = new HashMap<>();
        map.put("237", Integer.valueOf((isManual ? "1" : "0") + StaticUtils.stringFormat("%02d", mQty)));
        mTuyaDevice.publishDps(JSON.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Tip.closeLoadDialog();
                ILogger.d("205接口---- onError");
            }

            @Override
            public void onSuccess() {
                // The count text is updated only once the publish succeeds; on error it keeps the
                // earlier value.
                viewDelegate.mQtyTv.setText(String.valueOf(mQty));

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTuyaDevice is null when no device bean was passed; otherwise the listener is removed
        // before the instance is released.
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }

    }

    private String getInfraredNightValue() {
        // Maps the three mode values to their labels; any other value shows an empty label.
        switch (mInfraredNightValue) {
            case "0":
                return getString(R.string.automatic);
            case "1":
                return getString(R.string.turn_off);
            case "2":
                return getString(R.string.open);

        }
        return "";
    }


}
