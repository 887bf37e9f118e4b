/*
 * Shows the status of the device's memory card, read from data point "110", and opens
 * SDStorageSettingActivity for card details. It reads the device bean from the intent, keeps one
 * device handle with a listener, seeds mSDStatus from the cached dp map and refreshes it on every
 * push that carries "110". storageStatus maps the code to a status text, and code 5 also raises a
 * single reusable dialog asking for a card to be inserted. Tapping the card-status row either
 * shows that dialog again for status 5 or starts SDStorageSettingActivity with the same bean.
 * onDestroy removes the listener and releases the handle.
 */
package com.lantelio.pet.activity.single_ipc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lantelio.pet.R;
import com.lantelio.pet.activity.feed.ordinary.SDStorageSettingActivity;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.single_ipc.StorageSettingsDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.dialog.SingleDialog;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.Map;

public class StorageSettingsActivity extends ActivityPresenter<StorageSettingsDelegate> implements View.OnClickListener {

    private TuYaDeviceBean mDeviceInfo;
    private IThingDevice mTuyaDevice;
    /**
     * Last card-status code from dp "110". It is 0.0 until one is read, and 0 matches no case in
     * storageStatus, so the text stays as laid out.
     */
    private double mSDStatus = 0.0;
    /**
     * True only for one product id. It picks 128 instead of 256 as the number formatted into the
     * insert-card message.
     */
    private boolean is34;
    private SingleDialog mSingleDialog;
    @Override
    protected Class<StorageSettingsDelegate> getDelegateClass() {
        return StorageSettingsDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取设备信息
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        // getProductId runs before setDate's null check, so this screen needs "deviceInfo" to be
        // present in the intent.
        is34 = mDeviceInfo.getProductId().equals("1i2i6gmjoiane3xq");
        setDate();
    }

    private void setDate() {
        if (mDeviceInfo != null) {
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            devListener();
            //获取dp信息
            Map dps = StaticUtils.getDps(mDeviceInfo.getDevId());
            Log.e("setDatesetDate", "dp" + dps);
            if (dps != null && dps.containsKey("110")) {
                // Seeds the status from the cached dp map; without key "110" nothing is shown
                // until a push arrives.
                mSDStatus = (Integer) dps.get("110");
                storageStatus();
            }
        }
    }

    /**
     * 设备状态监听
     */
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.e("setDatesetDate", "onDpUpdate" + devId + "    " + dpStr);
                Map<String, Object> maps = CommonUtils.json2map(dpStr);
                // Pushes are partial, so mSDStatus is updated only when a push carries "110".
                if (maps.containsKey("110")) {
                    mSDStatus = (Double) maps.get("110");
                    storageStatus();
                }
                if (maps.containsKey("232")) {

                }
            }

            @Override
            public void onRemoved(String devId) {
                CommonUtils.showTipDialog(StorageSettingsActivity.this, getResources().getString(R.string._dev_deleted_online), false);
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

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        //修改状态栏
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        //添加对应事件
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.storage_style_rl);
        viewDelegate.setOnClickListener(this, R.id.memory_card_status_rl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.storage_style_rl:
                startActivity(new Intent(this, StorageMethodActivity.class).putExtra("deviceInfo", mDeviceInfo));
                break;
            case R.id.memory_card_status_rl: // 存储卡状态
                // Status 5 means no card (see storageStatus), so the settings screen is not opened
                // and the user is asked to insert one.
                if (mSDStatus == 5) {
                    //提示无sd卡
                    showSingleDialog(getString(R.string.hint), StaticUtils.stringFormat(getString(R.string.please_insert_class10_TF_memory_card), (is34 ? 128 : 256)));
                } else {
                    // Passes the same serializable bean under the same "deviceInfo" key this
                    // activity reads.
                    startActivity(new Intent(this, SDStorageSettingActivity.class).putExtra("deviceInfo", mDeviceInfo));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();

        }
    }


    /**
     * 提示选择
     */
    private void showSingleDialog(String tip, String content) {
        // The dialog is built once with the first title and text and reused afterwards. Every call
        // here passes the same message, so reuse shows the same text.
        if (mSingleDialog == null) {
            mSingleDialog = new SingleDialog(this, tip, content);
        }
        // Returning while the dialog is shown avoids a second show when status 5 arrives again or
        // the row is tapped again.
        if (mSingleDialog.isShowing()) {
            return;
        }
        mSingleDialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                mSingleDialog.dismiss();
            }
        });
        // Skip showing while the activity is finishing, since its window may be going away.
        if (!this.isFinishing()) {
            mSingleDialog.show();
        }
    }

    private void storageStatus() {
        // The double is truncated to int, so 5.0 becomes case 5. Codes outside 1 to 5 leave the
        // text unchanged.
        switch ((int) mSDStatus) {
            case 1: //正常
                viewDelegate.memoryCardStatusTv.setText(R.string.normal_status);
                break;
            case 2: // 异常
                viewDelegate.memoryCardStatusTv.setText(R.string.abnormal_status);
                break;
            case 3: // 无空余空间
                viewDelegate.memoryCardStatusTv.setText(R.string.not_enough_space_status);
                break;
            case 5: // 无sd卡
                // Code 5 both prompts and sets the text. For example, with is34 true the number
                // 128 is formatted into the message.
                showSingleDialog(getString(R.string.hint), StaticUtils.stringFormat(getString(R.string.please_insert_class10_TF_memory_card), (is34 ? 128 : 256)));
                viewDelegate.memoryCardStatusTv.setText(R.string.no_sd_card_status);
                break;
            case 4: // 格式化中
                viewDelegate.memoryCardStatusTv.setText(R.string.formatting_status);
                break;
        }
    }
}
