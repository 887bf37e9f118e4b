/*
 * Shows a device's network storage settings and mirrors a format-progress dialog driven by data
 * points "111", a format flag, and "117", a progress value. onCreate reads the device bean,
 * setDate opens the handle and applies the cached data points, and the listener then applies live
 * updates with almost the same rules. The dialog instance, the isOpenDialog flag and the format
 * flag are shared between both paths. A progress value of 100 schedules the dialog's dismissal
 * five seconds later on a WeakHandler. onDestroy clears pending callbacks, dismisses the dialog
 * and releases the device.
 */
package com.lantelio.pet.activity.single_ipc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.single_ipc.ModifyNasNetworkStorageDelegate;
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

public class ModifyNasNetworkStorageActivity extends ActivityPresenter<ModifyNasNetworkStorageDelegate> implements View.OnClickListener {
    private TuYaDeviceBean mDeviceInfo;
    private IThingDevice mTuyaDevice;

    @Override
    protected Class<ModifyNasNetworkStorageDelegate> getDelegateClass() {
        return ModifyNasNetworkStorageDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        // setDate creates the device instance the listener is registered on
        setDate();
        // Stays null when the intent carried no device bean, in which case no listener is
        // registered.
        if (mTuyaDevice != null) {
            devListener();
        }
    }

    /**
     * Opens the device handle, then restores the format flag and the progress dialog from the
     * cached data points.
     */
    private void setDate() {
        if (mDeviceInfo != null) {
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            Map<String, Object> dps = StaticUtils.getDps(mDeviceInfo.getDevId());
            Log.e("setDatesetDate", "dp" + dps);
            if (dps != null) {
                // "111" is read first because progress in "117" is acted on only while the format
                // flag is true.
                if (dps.containsKey("111")) {
                    isSDFormat = (boolean) dps.get("111");
                }
                if (dps.containsKey("117")) {
                    // With the format flag off, progress is ignored and the dialog is never
                    // created or shown.
                    if (!isSDFormat) {
                        return;
                    }
                    // The cast expects the cached number as a Double; a value of 45 sets the
                    // dialog to 45.
                    double aDouble = (double) dps.get("117");
                    Log.e("DP--onDpUpdate111", "" + aDouble);
                    if (mProgressBarDialog == null) {
                        mProgressBarDialog = new CircleProgressBarDialog(this);
                    }
                    // Zero shows the dialog without setting a value and marks isOpenDialog true.
                    if (aDouble == 0) {
                        isOpenDialog = true;
                        mProgressBarDialog.show();
                    }
                    if (aDouble > 0) {
                        isOpenDialog = false;
                        mProgressBarDialog.show();
                        mProgressBarDialog.setProgress((int) aDouble);
                    }
                    // For 100 the branch above has just cleared isOpenDialog, so reaching 100
                    // always schedules the dismissal and the reset to 0.
                    if (aDouble == 100 && !isOpenDialog) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBarDialog.dismiss();
                                mProgressBarDialog.setProgress(0);
                            }
                        }, 5000);
                    }

                }
            }
        }
    }

    /**
     * Created lazily on the first progress value and shared by setDate and the listener.
     */
    private CircleProgressBarDialog mProgressBarDialog;
    /**
     * Holds the delayed dismissal; onDestroy removes its callbacks.
     */
    private WeakHandler mHandler = new WeakHandler();
    /**
     * Stays true until a positive progress value arrives.
     */
    private boolean isOpenDialog = true;
    private boolean isSDFormat;

    private void devListener() {
        // Applies the same format and progress rules as setDate to each update.
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.e("setDatesetDate", "onDpUpdate" + devId + "    " + dpStr);
                Map<String, Object> s = CommonUtils.json2map(dpStr);
                if (s.containsKey("111")) {
                    // An update carrying both keys applies the flag before the progress check
                    // below.
                    isSDFormat = (boolean) s.get("111");
                }

                if (s.containsKey("117")) {
                    if (!isSDFormat) {
                        return;
                    }
                    double aDouble = (double) s.get("117");
                    Log.e("DP--onDpUpdate111", "" + aDouble);
                    if (mProgressBarDialog == null) {
                        mProgressBarDialog = new CircleProgressBarDialog(ModifyNasNetworkStorageActivity.this);
                    }
                    if (aDouble == 0) {
                        isOpenDialog = true;
                        mProgressBarDialog.show();
                    }
                    if (aDouble > 0) {
                        isOpenDialog = false;
                        // Unlike setDate, a positive value here updates the dialog without calling
                        // show, so the dialog is made visible only by a zero value or by the
                        // cached state.
                        mProgressBarDialog.setProgress((int) aDouble);
                    }
                    if (aDouble == 100 && !isOpenDialog) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBarDialog.dismiss();
                                mProgressBarDialog.setProgress(0);
                            }
                        }, 5000);
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {
                CommonUtils.showTipDialog(ModifyNasNetworkStorageActivity.this,getResources().getString(R.string._dev_deleted_online),false);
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
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.modify_memory_rl);
        viewDelegate.setOnClickListener(this, R.id.modify_storage_directory_rl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.modify_storage_directory_rl:
                // The storage-location screen receives the same bean under "deviceInfo".
                startActivity(new Intent(this, SelectNasStorageLocationActivity.class).putExtra("deviceInfo", mDeviceInfo));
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

        // Removing the callbacks keeps the delayed dismissal from running after the screen is
        // gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mProgressBarDialog != null) {
            mProgressBarDialog.dismiss();
        }
    }
}
