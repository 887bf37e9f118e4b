/*
 * Watches a memory-card format on a device and shows its progress in a circular dialog. onCreate
 * reads the device bean from the "deviceInfo" extra, and setDate creates the device handle and
 * registers the listener only when that bean is present. onDpUpdate tracks from point "111"
 * whether a format is running and, while it is, drives the dialog from progress point "117". After
 * completion a delayed handler call closes the dialog. onDestroy cancels pending calls, releases
 * the listener and handle, and dismisses the dialog.
 */
package com.lantelio.pet.activity.single_ipc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.single_ipc.SelectNasStorageLocationDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.dialog.CircleProgressBarDialog;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.Map;

public class SelectNasStorageLocationActivity extends ActivityPresenter<SelectNasStorageLocationDelegate> implements View.OnClickListener {
    private TuYaDeviceBean mDeviceInfo;
    private IThingDevice mTuyaDevice;
    private boolean isSDFormat;
    private CircleProgressBarDialog mProgressBarDialog;
    /**
     * Set to true when a progress of 0 opens the dialog, and to false as soon as any positive
     * progress arrives.
     */
    private boolean isOpenDialog = true;
    /**
     * Runs the delayed dismiss; its pending calls are cleared in onDestroy.
     */
    private WeakHandler mHandler = new WeakHandler();

    @Override
    protected Class<SelectNasStorageLocationDelegate> getDelegateClass() {
        return SelectNasStorageLocationDelegate.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mDeviceInfo = (TuYaDeviceBean) intent.getSerializableExtra("deviceInfo");
        setDate();
    }

    private void setDate() {
        // Without device info no handle or listener is created, so the null check in onDestroy
        // skips the release.
        if (mDeviceInfo != null) {
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            devListener();
            Map<String, Object> dps = StaticUtils.getDps(mDeviceInfo.getDevId());
            Log.e("setDatesetDate", "dp" + dps);
            if (dps != null) {
                if (dps.containsKey("110")) {

                }
            }
        }
    }

    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                Log.e("setDatesetDate", "onDpUpdate" + s + "    " + s1);
                Map<String, Object> map = CommonUtils.json2map(s1);
                // The value of "111" is kept until a later update changes it.
                if (map.containsKey("111")) {
                    isSDFormat = (boolean) map.get("111");
                }
                if (map.containsKey("117")) {
                    // Progress updates are ignored unless a format is running.
                    if (!isSDFormat) {
                        return;
                    }
                    double progress = (double) map.get("117");
                    Log.e("DP--onDpUpdate111", progress + "");
                    // The dialog is created on the first progress update and reused for later
                    // runs.
                    if (mProgressBarDialog == null) {
                        mProgressBarDialog = new CircleProgressBarDialog(SelectNasStorageLocationActivity.this);
                    }
                    // Trace for updates 0, 40, 100: 0 shows the dialog and 40 moves the bar to 40.
                    // 100 sets the bar and clears isOpenDialog, so the check below passes and the
                    // dismiss is scheduled.
                    if (progress == 0) {
                        isOpenDialog = true;
                        mProgressBarDialog.show();
                    }
                    if (progress > 0) {
                        isOpenDialog = false;
                        mProgressBarDialog.setProgress((int) progress);
                    }
                    if (progress == 100 && !isOpenDialog) {
                        // The dialog closes 5000 ms after reaching 100, and the bar is reset to 0
                        // for the next format.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBarDialog.dismiss();
                                mProgressBarDialog.setProgress(0);
                            }
                        }, 5000);
                        return;
                    }
                }

            }

            @Override
            public void onRemoved(String s) {
                CommonUtils.showTipDialog(SelectNasStorageLocationActivity.this, getResources().getString(R.string._dev_deleted_online), false);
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

        StatusBarUtil.setStatusBarMode(SelectNasStorageLocationActivity.this, true, R.color.white);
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
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
        // Removes the pending dismiss so that it cannot run after the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Dismissing here closes a dialog that is still showing when the activity is destroyed.
        if (mProgressBarDialog != null) {
            mProgressBarDialog.dismiss();
        }
    }
}
