/*
 * Runs a firmware upgrade screen for one device, choosing its path from the isBleDev extra. For a
 * non-BLE device, onCreate creates an OTA instance, attaches a listener and starts the upgrade.
 * For a BLE device, it requests upgrade info from the mesh SDK, downloads the firmware file, then
 * starts a BLE OTA from that file. Both paths share a countdown timer that shows the failure state
 * when it expires; result callbacks switch the views between updating, success and error on the UI
 * thread and cancel the timer. Key presses are not passed on, so the screen is left through its
 * two buttons, which reset the task to MainActivity.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.UpdateDeviceDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.DownloadUtil;
import com.lantelio.pet.utils.FileUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IOtaListener;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.calverex.smart.sdk.bean.OTAErrorMessageBean;

import java.io.File;
import java.util.ArrayList;

/**
 * Describe:固件升级
 */
public class UpdateDeviceActivity extends ActivityPresenter<UpdateDeviceDelegate> implements View.OnClickListener {

    /**
     * Read from the launching intent in onCreate; mProductId picks the device image and mDevId
     * identifies the device to both SDK paths.
     */
    private String mDevId, mProductId, mDevName;
    private boolean isBleDev;
    /**
     * Created only on the non-BLE path, so it stays null for BLE devices; that is why every use
     * checks it for null.
     */
    private IThingOta iTuyaOta;
    /**
     * Filled with mDownUrl by getBleUpdateInfo from an upgrade entry whose status is 1; if no
     * entry matches, both stay null.
     */
    private String mVersion;
    private String mDownUrl;
    /**
     * Watchdog timer; its onFinish shows the failure state unless a success or failure callback
     * cancelled it first.
     */
    private MyCount myCount;
    /**
     * 360000 ms is 6 minutes for the non-BLE path; the BLE value of 420000 ms is 7 minutes and
     * also covers the info request and the download.
     */
    private static final long MCU_TIME_OUT = 360000;//ms
    private static final long BLE_TIME_OUT = 420000;//ms

    @Override
    protected Class<UpdateDeviceDelegate> getDelegateClass() {
        return UpdateDeviceDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("devId");
        mProductId = getIntent().getStringExtra("productId");
        mDevName = getIntent().getStringExtra("devName");
        isBleDev = getIntent().getBooleanExtra("isBleDev", false);
        // The label and the updating layout are set before any SDK call, so the callbacks only
        // need to change them.
        viewDelegate.mRoundProgressbar.setCurrentState(getResources().getString(R.string._fm_update_updating));
        updateStatus();
        if (isBleDev) {
            myCount = new MyCount(BLE_TIME_OUT, 1000);
            getBleUpdateInfo();
        } else {
            iTuyaOta = ThingHomeSdk.newOTAInstance(mDevId);
            myCount = new MyCount(MCU_TIME_OUT, 1000);
            // The listener is attached before startOta so no early progress or result callback is
            // missed.
            tuyaUpdateDev();
            iTuyaOta.startOta();
        }
        // Started once the path is chosen; on the BLE path it begins counting before the upgrade
        // info has even arrived.
        myCount.start();
        switchDrawableLeft();

        // The waiting text is built from the string resource plus a literal ellipsis.
        viewDelegate.mWaitingTv.setText(getString(R.string.waiting) + "...");
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        //设置状态栏模式
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.success_tv);
        viewDelegate.setOnClickListener(this, R.id.back_tv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops its onFinish from touching views after the screen is
        // destroyed.
        if (iTuyaOta != null) {
            iTuyaOta.onDestroy();
        }
        if (myCount != null) {
            myCount.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons lead to the same reset to MainActivity.
            case R.id.success_tv:
                switchFinish();
                break;
            case R.id.back_tv:
                switchFinish();
                break;
        }
    }

    private void getBleUpdateInfo() {
        ThingHomeSdk.getMeshInstance().requestUpgradeInfo(mDevId, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> arrayList) {
                // A null or empty list returns without calling downBleFir, so the screen stays in
                // the updating state until the timer expires.
                if (arrayList == null || arrayList.size() == 0) {
                    return;
                }
                // Every entry with status 1 overwrites the version and URL, so when several match,
                // the last one is used.
                for (int i = 0, n = arrayList.size(); i < n; i++) {
                    if (arrayList.get(i).getUpgradeStatus() == 1) {
                        mVersion = arrayList.get(i).getVersion();
                        mDownUrl = arrayList.get(i).getUrl();
                    }
                }
                // Runs even when no entry matched; downBleFir then shows the error because the URL
                // is empty.
                downBleFir();
            }

            // Errors are ignored, so in that case only the timer ends the wait.
            @Override
            public void onError(String s, String s1) {
            }
        });
    }

    private void switchDrawableLeft() {
        GlideUtils.with().displayImage(DeviceUtil.getTuyaDeviceDefaultImage(mProductId), viewDelegate.mDeviceIv);
        viewDelegate.mDeviceNameTv.setText(TextUtils.isEmpty(mDevName) ? "" : mDevName);
    }

    /**
     * Ticks every 1000 ms, but onTick does nothing; only expiry has an effect.
     */
    private class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On the BLE path iTuyaOta is null, so expiry only changes the views.
            errorStatus();
            viewDelegate.mErrorCodeLL.setVisibility(View.VISIBLE);
            viewDelegate.mErrorCodeTv.setText(getText(R.string._update_fail_hint));
            if (iTuyaOta != null) {
                iTuyaOta.onDestroy();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Clears the task and makes MainActivity its root, then closes this screen.
     */
    private void switchFinish() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void successStatus() {
        viewDelegate.mUpdateHint.setVisibility(View.GONE);
        viewDelegate.mErrorLL.setVisibility(View.GONE);
        viewDelegate.mWaitingTv.setVisibility(View.GONE);
        viewDelegate.mSuccessTv.setVisibility(View.VISIBLE);
    }

    private void errorStatus() {
        // Of the three view states, only this one also restyles the progress bar, turning its
        // label, ring and text red.
        viewDelegate.mUpdateHint.setVisibility(View.GONE);
        viewDelegate.mErrorLL.setVisibility(View.VISIBLE);
        viewDelegate.mWaitingTv.setVisibility(View.GONE);
        viewDelegate.mSuccessTv.setVisibility(View.GONE);
        viewDelegate.mRoundProgressbar.setCurrentState(getResources().getString(R.string._fm_update_failed));
        viewDelegate.mRoundProgressbar.setCricleProgressColor(getResources().getColor(R.color.red));
        viewDelegate.mRoundProgressbar.setTextColor(getResources().getColor(R.color.red));
    }

    private void updateStatus() {
        // Also called from every progress callback, so each update re-applies the updating layout.
        viewDelegate.mUpdateHint.setVisibility(View.VISIBLE);
        viewDelegate.mErrorLL.setVisibility(View.GONE);
        viewDelegate.mWaitingTv.setVisibility(View.VISIBLE);
        viewDelegate.mSuccessTv.setVisibility(View.GONE);
    }

    private void tuyaUpdateDev() {
        // Only the non-BLE path creates iTuyaOta; without it no listener is set.
        if (iTuyaOta == null) return;
        iTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onStatusChanged(int type, int status) {
            }

            @Override
            public void onProgress(int type, int progress) {
                // SDK callbacks can arrive off the main thread, so view changes are posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateStatus();
                        // Success later sets 100, so progress is shown on a 0 to 100 scale.
                        viewDelegate.mRoundProgressbar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onTimeout(int type) {
            }

            @Override
            public void onSuccess(int type) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        successStatus();
                        viewDelegate.mRoundProgressbar.setProgress(100);
                        viewDelegate.mRoundProgressbar.setCurrentState(getResources().getString(R.string._fm_update_completed));
                        // Cancelling the timer keeps its onFinish from later replacing the success
                        // state with the error state.
                        if (myCount != null) {
                            myCount.cancel();
                        }
                        if (iTuyaOta != null) {
                            iTuyaOta.onDestroy();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int type, String code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        errorStatus();
                        viewDelegate.mErrorCodeLL.setVisibility(View.VISIBLE);
                        viewDelegate.mErrorCodeTv.setText(getText(R.string._update_fail_hint));
                        if (myCount != null) {
                            myCount.cancel();
                        }
                        if (iTuyaOta != null) {
                            iTuyaOta.onDestroy();
                        }
                    }
                });
            }

            @Override
            public void onFailureWithText(int type, String s, OTAErrorMessageBean otaErrorMessageBean) {

            }
        });
    }

    private void downBleFir() {
        // A missing URL fails at once with no download; the timer is not cancelled here, so its
        // onFinish later shows the same error again.
        if (TextUtils.isEmpty(mDownUrl)) {
            errorStatus();
            viewDelegate.mErrorCodeLL.setVisibility(View.VISIBLE);
            viewDelegate.mErrorCodeTv.setText(getText(R.string._update_fail_hint));
            return;
        }
        // Ensures the download directory exists; tuyaBleUpdateDev expects bleFirmware.bin inside
        // that same directory.
        FileUtils.createOrExistsDir(new File(FileUtils.getDownLoadDir(getApplicationContext())));
        DownloadUtil.get().downloadBleFirmware(mDownUrl, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // Called straight from the download callback; the BLE OTA callbacks post their own
                // view updates to the UI thread.
                tuyaBleUpdateDev();
            }

            @Override
            public void onDownloadFailed(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        errorStatus();
                        viewDelegate.mErrorCodeLL.setVisibility(View.VISIBLE);
                        viewDelegate.mErrorCodeTv.setText(getText(R.string._update_fail_hint));
                        if (myCount != null) {
                            myCount.cancel();
                        }
                        if (iTuyaOta != null) {
                            iTuyaOta.onDestroy();
                        }
                    }
                });
            }
        });
    }

    private void tuyaBleUpdateDev() {
        // The device id is converted to its BLE uuid; the file path is the download directory
        // string joined directly with bleFirmware.bin, so that directory string must end with a
        // separator.
        ThingHomeSdk.getBleManager().startBleOta(StaticUtils.getTuyaBleUuId(mDevId), 0, mVersion,
                FileUtils.getDownLoadDir(getApplicationContext()) + "bleFirmware.bin",
                new OnBleUpgradeListener() {
                    @Override
                    public void onUpgrade(int progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateStatus();
                                viewDelegate.mRoundProgressbar.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                successStatus();
                                viewDelegate.mRoundProgressbar.setProgress(100);
                                viewDelegate.mRoundProgressbar.setCurrentState(getResources().getString(R.string._fm_update_completed));
                                if (myCount != null) {
                                    myCount.cancel();
                                }
                                if (iTuyaOta != null) {
                                    iTuyaOta.onDestroy();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                errorStatus();
                                viewDelegate.mErrorCodeLL.setVisibility(View.VISIBLE);
                                viewDelegate.mErrorCodeTv.setText(getText(R.string._update_fail_hint));
                                if (myCount != null) {
                                    myCount.cancel();
                                }
                                if (iTuyaOta != null) {
                                    iTuyaOta.onDestroy();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so the activity's default key
        // handling, including the back key, is skipped.
        return false;
    }
}
