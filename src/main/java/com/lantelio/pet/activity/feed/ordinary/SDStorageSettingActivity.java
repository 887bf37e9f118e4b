/*
 * Shows and edits the memory-card settings of one device: card status, capacity, the recording
 * switch and the recording mode, plus card formatting with a progress dialog. onCreate takes the
 * device from the intent and starts an asynchronous firmware-version request. It then opens a
 * device handle, registers a listener and fills the page from cached data points. Later pushes
 * from the device update the same fields through the listener. The codes read are "109", "110",
 * "117", "150" and "151"; the codes written through StaticUtils.controlDp are "150", "151" and
 * "111". Format progress lives in mCurProgress, is stepped by mHandler between device reports, and
 * each report overwrites it.
 */
package com.lantelio.pet.activity.feed.ordinary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.feed.SDStorageDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.view.dialog.CircleProgressBarDialog;
import com.lantelio.pet.view.dialog.SimpleDialog;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.List;
import java.util.Map;

/**
 *  存储卡设置页面
 */
public class SDStorageSettingActivity extends ActivityPresenter<SDStorageDelegate> implements View.OnClickListener {

    /**
     * Message codes handled by mHandler: a progress tick, and a delayed close of the format
     * dialog.
     */
    public static final int UPDATE_PROGRESS = 1;  // 格式化进度更新
    public static final int UPDATE_DISMISS = 2;   // 去除弹窗

    /**
     * Device read from the "deviceInfo" extra; when it is null no handle, listener or data binding
     * is set up.
     */
    private TuYaDeviceBean mDeviceInfo;

    /**
     * SDK device handle created in onCreate, used both to send data points and to receive pushes,
     * and released in onDestroy.
     */
    private IThingDevice mTuyaDevice;
    /**
     * 录像模式
     */
    private String mRecordMode = "1";
    /**
     * 录像开关
     */
    private boolean isRecordOpen = false;

    /**
     * 存储卡状态
     */
    private double mSDStatus = 0;

    /**
     * 存储卡容量信息（总量|已用|剩余）
     */
    private String mSDStorage;

    /**
     * 录像模式
     */
    private String[] mRecordModeArr;

    /**
     * Choice index in the recording-mode dialog; adding one turns index 0 or 1 into mode string
     * "1" or "2".
     */
    private int mWhich;

    // 格式化当前进度
    private double mCurProgress;

    // 存储卡格式化进度弹框
    private CircleProgressBarDialog mProgressBarDialog;

    // 是否是新固件版本
    private boolean isNewfirmwareVer = true;

    //更新进度界面
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Each progress tick checks the value in turn. A negative value stops the loop. A
            // value of 100 or more pins the bar at 100 and queues a close 4 s later. Any other
            // value is shown, raised by one, and the next tick is queued 5 s later. So the bar
            // creeps forward until the device reports again: 37 is shown and becomes 38, and 38 is
            // shown 5 s later.
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    if (mCurProgress < 0) {
                        mHandler.removeMessages(UPDATE_PROGRESS);
                    } else if (mCurProgress >= 100) {
                        mProgressBarDialog.setProgress(100);
                        mHandler.removeMessages(UPDATE_PROGRESS);
                        mHandler.sendEmptyMessageDelayed(UPDATE_DISMISS, 4000);
                    } else {
                        if (null != mProgressBarDialog) {
                            Log.e("UPDATE_PROGRESS", " mCurProgress:" + mCurProgress);
                            mProgressBarDialog.setProgress((int) mCurProgress);
                            mCurProgress++;
                            mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 5 * 1000);
                        }
                        Tip.closeLoadDialog();
                    }
                    break;

                case UPDATE_DISMISS:
                    if (null != mProgressBarDialog) {
                        // Resets progress to 0 for the next format; the dialog object is kept and
                        // reused by onConfirm.
                        mCurProgress = 0;
                        mProgressBarDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 注册界面布局
     */
    @Override
    protected Class<SDStorageDelegate> getDelegateClass() {
        return SDStorageDelegate.class;
    }


    /**
     * 初始化操作
     *
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        // The version reply arrives later and calls setStorage again, so capacity units can change
        // once the firmware is known.
        getDevVer();
        // Must be filled before setData, which indexes it by the mode number minus one.
        mRecordModeArr = new String[]{getString(R.string.event_recording), getString(R.string.continuous_video)};
        if (mDeviceInfo != null) {
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            devListener();
            setData();
        }
    }


    /**
     * 根据设备当前dp配置页面状态数据
     */
    private void setData() {
        if (mDeviceInfo != null) {
            // Cached data-point values of this device, keyed by code string; a null map leaves
            // every field at its default.
            Map<String, Object> map = StaticUtils.getDps(mDeviceInfo.getDevId());
            Log.e("NASStorageSetting", "setDate:" + map);
            if (map != null) {
                if (map.containsKey("110")) {
                    mSDStatus = (int) map.get("110");
                    Log.e("NASStorageSetting", "mSDStatus:" + mSDStatus);
                    viewDelegate.mNasStatusTv.setText( getNasStatus());
                }
                if (map.containsKey("151")) {
                    mRecordMode = (String) map.get("151");
                    // Mode "1" shows mRecordModeArr[0] and mode "2" shows mRecordModeArr[1].
                    viewDelegate.mStorageFormatTv.setText(mRecordModeArr[StaticUtils.parseInt(mRecordMode) - 1]);
                }
                if (map.containsKey("150")) {
                    isRecordOpen = (boolean) map.get("150");
                    viewDelegate.mStorageSwitch.setChecked(isRecordOpen);
                    // The recording-mode row is shown only while recording is switched on.
                    viewDelegate.mStorageFormatRl.setVisibility(isRecordOpen ? View.VISIBLE : View.GONE);
                }
                if (map.containsKey("109")) {
                    Log.e("获取存储卡容量", " setDate:" + map.get("109"));
                    mSDStorage = (String) map.get("109");
                    setStorage();
                }
            }
        }
    }

    /**
     * 显示存储卡容量信息
     */
    private void setStorage() {
        try {
            // Capacity arrives as "total|used|free", for example "1000|400|600". A null or empty
            // value leaves the labels unchanged.
            if (TextUtils.isEmpty(mSDStorage)) {
                return;
            }
            String[] strings = mSDStorage.split("\\|");
            // Only an exact three-part value with a total other than "0" is shown; any other shape
            // leaves the labels as they were.
            if (strings != null && strings.length == 3 && !strings[0].equals("0")) {
                // One product on firmware older than 1.1.20 is shown through byteToMB; all other
                // cases use byteToKB. isNewfirmwareVer starts true, so until the version reply
                // arrives the KB branch is used.
                if (mDeviceInfo.getProductId().equals("1i2i6gmjoiane3xq") && !isNewfirmwareVer) {
                    viewDelegate.mTotalTv.setText(StaticUtils.byteToMB(StaticUtils.str2Long(strings[0])));
                    viewDelegate.mUsedTv.setText(StaticUtils.byteToMB(StaticUtils.str2Long(strings[1])));
                    viewDelegate.mRemainingTv.setText(StaticUtils.byteToMB(StaticUtils.str2Long(strings[2])));
                } else {
                    viewDelegate.mTotalTv.setText(StaticUtils.byteToKB(StaticUtils.str2Long(strings[0])));
                    viewDelegate.mUsedTv.setText(StaticUtils.byteToKB(StaticUtils.str2Long(strings[1])));
                    viewDelegate.mRemainingTv.setText(StaticUtils.byteToKB(StaticUtils.str2Long(strings[2])));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 绑定状态监听
     * 各个状态的变化监听，如录制模式，
     */
    private void devListener() {
       mTuyaDevice.registerDevListener(new IDevListener() {
           @Override
            public void onDpUpdate(String devId, String s1) {
                Log.e("NASStorageSetting", " onDpUpdate:" + devId + "    s1:" + s1);
                // Pushed payload is JSON; it is converted to a map here, so numbers come back as
                // doubles, unlike the cached values read in setData.
                Map<String, Object> map = CommonUtils.json2map(s1);
                if (map.containsKey("110")) {
                    mSDStatus = (double) map.get("110");
                    viewDelegate.mNasStatusTv.setText(getNasStatus());
                }
                if (map.containsKey("151")) {
                    mRecordMode = (String) map.get("151");
                    viewDelegate.mStorageFormatTv.setText(mRecordModeArr[StaticUtils.parseInt(mRecordMode) - 1]);
                }
                if (map.containsKey("150")) {
                    isRecordOpen = (boolean) map.get("150");
                    viewDelegate.mStorageSwitch.setChecked(isRecordOpen);
                    viewDelegate.mStorageFormatRl.setVisibility(isRecordOpen ? View.VISIBLE : View.GONE);
                }
                if (map.containsKey("109")) {
                    mSDStorage = (String) map.get("109");
                    setStorage();
                }

                // "117" carries the format progress. It is ignored unless a format dialog has been
                // created on this page.
                if (map.containsKey("117")) {
                    if (null == mProgressBarDialog) {
                        return;
                    }
                    // The pending tick is cancelled before the reported value replaces the locally
                    // stepped one. Without this, two tick chains would advance the bar at once.
                    // The new tick runs at once with the device's value.
                    mHandler.removeMessages(UPDATE_PROGRESS);
                    double progress = (double) map.get("117");
                    Log.e("IPC_SD_FORMAT_STATE_KEY", " progress:" + progress);
                    mCurProgress = progress;
                    mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 0);
                }
            }

            @Override
            public void onRemoved(String devId) {
                CommonUtils.showTipDialog(SDStorageSettingActivity.this, getResources().getString(R.string._dev_deleted_online),false);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
    }

    /**
     * 绑定点击事件
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.storage_format_rl);
        viewDelegate.setOnClickListener(this, R.id.memory_card_format_tv);
        //数据存储开关
        viewDelegate.mStorageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out the setChecked calls made by setData and onDpUpdate, so
                // only a user's tap sends "150".
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "150", isChecked);
                }
            }
        });
    }

    /**
     * 功能点击
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.storage_format_rl:
                // Preselects the current mode in the dialog; mode "2" preselects index 1.
                mWhich = StaticUtils.parseInt(mRecordMode) - 1;
                new AlertDialog.Builder(this, R.style.MyDialogStyle).setSingleChoiceItems(
                        new String[]{getString(R.string.event_recording), getString(R.string.continuous_video)}, mWhich,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only records the choice; nothing reaches the device until OK is
                                // pressed.
                                mWhich = which;
                                Log.e("NASStorageSetting", "mWhich:" + mWhich);
                            }
                        }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Converts the index back to a mode string, updates the label at once, and
                        // sends "151". The device's echo through onDpUpdate later sets the same
                        // values.
                        mRecordMode = String.valueOf(mWhich + 1);
                        viewDelegate.mStorageFormatTv.setText(mRecordModeArr[mWhich]);
                        StaticUtils.controlDp(mTuyaDevice, "151", mRecordMode);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
                break;
            case R.id.memory_card_format_tv:
                SimpleDialog simpleDialog = new SimpleDialog(this, getString(R.string.format_sd_card));
               simpleDialog.show();
               simpleDialog.setSimpleOnclickListener(new SimpleDialog.onSimpleOnclickListener() {
                   @Override
                   public void onCancel() {
                        simpleDialog.dismiss();
                   }

                    @Override
                    public void onConfirm() {
                        // Sends "111" to start formatting. The bar only moves once the device
                        // reports "117"; until then the dialog shows whatever progress it last
                        // held.
                        StaticUtils.controlDp(mTuyaDevice, "111", true);
                        simpleDialog.dismiss();

                        // The dialog is created once and reused for later formats.
                        if (mProgressBarDialog == null) {
                            mProgressBarDialog = new CircleProgressBarDialog(SDStorageSettingActivity.this);
                        }
                       // Not cancelable, so it stays until an UPDATE_DISMISS tick closes it.
                       mProgressBarDialog.setCancelable(false);
                       mProgressBarDialog.show();
                    }
                });
                break;
        }
    }

    /**
     * Destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTuyaDevice != null) {
            // The listener is removed before the handle is destroyed, so no push reaches the page
            // after this point.
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
        if (mHandler != null) {
            // A null token removes every queued tick and close, so no message touches the dialog
            // after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 获取设备固件版本
     */
    private void getDevVer() {
        if (mDeviceInfo == null) {
            return;
        }
        // The callback's result only decides the capacity units; a failure leaves isNewfirmwareVer
        // true.
        ThingHomeSdk.newOTAInstance(mDeviceInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    // Takes the first entry of type 9 whose current version is not the literal
                    // text "null". It then redraws the capacity with the units that version
                    // selects.
                    if (list.get(i).getType() == 9 && !list.get(i).getCurrentVersion().equals("null")) {
                        compareVersions(list.get(i).getCurrentVersion());
                        setStorage();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String error) {

            }
        });
    }

    /**
     *
     * 判断当前固件版本是否不低于1.1.20
     */
    private void compareVersions(String currentVer) {
        // An empty version counts as old firmware.
        if (TextUtils.isEmpty(currentVer)) {
            isNewfirmwareVer = false;
            return;
        }
        // An exact "1.1.20" counts as new; any other version is decided by
        // StaticUtils.compareVersions against "1.1.20".
        isNewfirmwareVer = (currentVer.equals("1.1.20") || StaticUtils.compareVersions(currentVer, "1.1.20"));
    }

    /**
     * The status number is cut to an int. 1 means normal, 3 means not enough space, and 2, 4 and 5
     * mean abnormal. Any other value, including the starting 0, gives an empty label.
     */
    private String getNasStatus(){
        int a = (int) mSDStatus;
        switch (a) {
            case 1:
                return getString(R.string.normal_status);
            case 2:
                return getString(R.string.abnormal_status);
            case 3:
                return getString(R.string.not_enough_space_status);
            case 4:
                return getString(R.string.abnormal_status);
            case 5:
                return getString(R.string.abnormal_status);
        }
        return "";
    }
}
