/*
 * Shows and edits one camera's settings by reading and writing its data points, a map of string
 * keys to values. onCreate builds a device handle from the "devId" extra, shows the
 * flow-protection, restart and time-watermark rows, hides the intercom and screen-flip rows,
 * registers a push listener and then fills the views from the cached dps map. setData and
 * onDpUpdate apply the same key checks, so each switch and label follows whichever source last
 * reported a key. User changes go out through StaticUtils.controlDp, and onDestroy removes the
 * listener before releasing the handle.
 */
package com.lantelio.pet.activity.single_ipc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.lantelio.pet.R;
import com.lantelio.pet.activity.IntercomTypeActivity;
import com.lantelio.pet.deletages.single_ipc.CameraAudioSettingsDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.logger.ILogger;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.Map;

/**
 * The delegate owns the views (switches, rows, text views); this presenter only binds them to
 * device values and user input.
 */
public class CameraAudio50SettingsActivity extends ActivityPresenter<CameraAudioSettingsDelegate> implements View.OnClickListener {
    private String mDevId = "";
    /**
     * Device handle created in onCreate; every controlDp call and the listener go through it, and
     * onDestroy releases it.
     */
    private IThingDevice mTuyaDevice;
    /**
     * Last seen values of keys 101 and 233, written by setData and onDpUpdate.
     */
    private boolean isStatusLight,isFlowProtection;

    //夜视功能
    private String mInfraredNightValue = "0";
    /**
     * Index picked in the night-vision dialog; it starts from mInfraredNightValue parsed as an
     * int, so a stored "2" preselects the third item, and it is written back as a string only on
     * OK.
     */
    private int mWhich;

    //50hz/60hz
    private String mAntiFlicker = "0";
    /**
     * Index picked in the anti-flicker dialog; items 0, 1 and 2 stand for off, 50 Hz and 60 Hz,
     * the same order getAntiFlicker uses for "0", "1" and "2".
     */
    private int mAntiFlickerWhich;

    @Override
    protected Class<CameraAudioSettingsDelegate> getDelegateClass() {
        return CameraAudioSettingsDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same id is used to look up cached dps in setData and is forwarded to
        // IntercomTypeActivity.
        mDevId = getIntent().getStringExtra("devId");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDevId);
        //V50只有这几个功能
        viewDelegate.mFlowProtectionRl.setVisibility(View.VISIBLE);
        viewDelegate.mRestartDevice.setVisibility(View.VISIBLE);
        viewDelegate.mTimeWatermarkRl.setVisibility(View.VISIBLE);
        //隐藏其他功能
        viewDelegate.mIntercomSettingRl.setVisibility(View.GONE);
        viewDelegate.mScreenFlipLl.setVisibility(View.GONE);
        // The listener is registered before the cached fill; both paths write the same fields and
        // views, so whichever runs last decides what is shown.
        devListener();
        setData();
    }

    private void setData() {
        // A null map leaves every view at its layout default and the string fields at "0".
        Map<String, Object> mDps = StaticUtils.getDps(mDevId);
        if (mDps != null) {
            // The whole map is logged at error level on each fill.
            Log.e("setDatesetDate", "setData：" + mDps.toString());

            if (mDps.containsKey("101")) {
                isStatusLight = (boolean) mDps.get("101");
                viewDelegate.mStatusLightSwitch.setChecked(isStatusLight);
            }
            if (mDps.containsKey("103")) {
                viewDelegate.mScreenFlipSwitch.setChecked((Boolean) mDps.get("103"));
            }
            //时间水印
            if (mDps.containsKey("104")) {
                viewDelegate.mTimeWatermarkSwitch.setChecked((Boolean) mDps.get("104"));
            }
            //红外夜视模式 0:自动 1：关闭 2:开启
            if (mDps.containsKey("108")) {
                mInfraredNightValue = (String) mDps.get("108");
                viewDelegate.mNightVisionTv.setText(getInfraredNightValue());
            }
            //限流保护
            if (mDps.containsKey("233")) {
                // Only a Boolean value passes the class-name check; any other type leaves the
                // switch and field unchanged instead of failing the cast.
                if ("Boolean".equals(mDps.get("233").getClass().getSimpleName())) {
                    isFlowProtection = (boolean) mDps.get("233");
                    viewDelegate.mFlowProtectionSwitch.setChecked(isFlowProtection);
                }
            }

            //50Hz/60Hz开关
            if (mDps.containsKey("188")) {
                // The raw string is kept so the dialog can preselect from it; getAntiFlicker turns
                // "1" into the 50 Hz label.
                mAntiFlicker = (String) mDps.get("188");
                viewDelegate.mHzFrequencyTv.setText(getAntiFlicker());
            }
        }
    }

    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                Log.e("setDatesetDate", "onDpUpdate：" + s + "    " + s1);
                // s1 carries only the changed points as JSON, so an update like {"104":true}
                // touches just the watermark switch and leaves the rest as they were.
                Map<String, Object> map = CommonUtils.json2map(s1);

                if (map.containsKey("101")) {
                    isStatusLight = (boolean) map.get("101");
                    viewDelegate.mStatusLightSwitch.setChecked(isStatusLight);
                }
                if (map.containsKey("103")) {
                    viewDelegate.mScreenFlipSwitch.setChecked((Boolean) map.get("103"));
                }
                if (map.containsKey("104")) {
                    viewDelegate.mTimeWatermarkSwitch.setChecked((Boolean) map.get("104"));
                }
                //红外夜视模式 0:自动 1：关闭 2:开启
                if (map.containsKey("108")) {
                    mInfraredNightValue = (String) map.get("108");
                    viewDelegate.mNightVisionTv.setText(getInfraredNightValue());
                }
                //限流保护
                if (map.containsKey("233")) {
                    // Same type guard as in setData, so a non-Boolean 233 in a push is ignored.
                    if ("Boolean".equals(map.get("233").getClass().getSimpleName())) {
                        isFlowProtection = (boolean) map.get("233");
                        viewDelegate.mFlowProtectionSwitch.setChecked(isFlowProtection);
                    }
                }

                //50Hz/60Hz开关
                if (map.containsKey("188")) {
                    mAntiFlicker = (String) map.get("188");
                    viewDelegate.mHzFrequencyTv.setText(getAntiFlicker());
                }
            }

            @Override
            public void onRemoved(String s) {
                // When the SDK reports the device removed, a tip dialog with the deleted message
                // is shown over this page.
                CommonUtils.showTipDialog(CameraAudio50SettingsActivity.this, getResources().getString(R.string._dev_deleted_online), false);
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
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        // Every row registered here routes to onClick; the intercom row is registered even though
        // onCreate hides it.
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.night_vision_function_setting_rl);
        viewDelegate.setOnClickListener(this, R.id.restart_device);
        viewDelegate.setOnClickListener(this, R.id.intercom_setting_rl);
        viewDelegate.setOnClickListener(this, R.id.switch_hz_frequency_rl);
        // isPressed filters out the setChecked calls made by setData and onDpUpdate, which also
        // fire this listener, so only a user touch sends key 101.
        viewDelegate.mStatusLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //控制indicator状态
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "101", isChecked);
                }
            }
        });
        //限流保护
        viewDelegate.mFlowProtectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same touch check: only a user toggle sends key 233, not a value echoed from the
                // device.
                if (compoundButton.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "233", b);
                }
            }
        });
        //翻转屏幕
        viewDelegate.mScreenFlipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends key 103 only on a user touch; the screen-flip row is hidden in onCreate.
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "103", isChecked);
                }
            }
        });
        //时间水印
        viewDelegate.mTimeWatermarkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends key 104 only on a user touch.
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "104", isChecked);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.restart_device:
                // Sends true on key 162 and closes the page at once, without waiting for any
                // reply.
                StaticUtils.controlDp(mTuyaDevice, "162", true);
                finish();
                break;
            case R.id.intercom_setting_rl:
                Intent intent = new Intent(this, IntercomTypeActivity.class);
                intent.putExtra("devId", mDevId);
                startActivity(intent);
                break;
            case R.id.night_vision_function_setting_rl:
                // Preselects the dialog item from the stored value, e.g. "0" marks automatic.
                mWhich = StaticUtils.parseInt(mInfraredNightValue);
                new AlertDialog.Builder(this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{getString(R.string.automatic), getString(R.string.turn_off),
                                getString(R.string.open)}, mWhich, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only remembers the tapped index; nothing is sent until OK, and
                                // Cancel leaves mInfraredNightValue as it was.
                                mWhich = which;
                                Log.e("NASStorageSetting", "mWhich:" + mWhich);
                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The index is the dp value itself: item 1 (off) sends "1". The
                                // label text is not set here; it changes when setData or
                                // onDpUpdate next sees key 108.
                                mInfraredNightValue = String.valueOf(mWhich);
                                StaticUtils.controlDp(mTuyaDevice, "108", mInfraredNightValue);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.switch_hz_frequency_rl:
                // Preselects from the stored anti-flicker value, so "2" marks the 60 Hz item.
                mAntiFlickerWhich = StaticUtils.parseInt(mAntiFlicker);
                new AlertDialog.Builder(this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{getString(R.string.turn_off_function), getString(R.string.hz_50),
                                getString(R.string.hz_60)}, mAntiFlickerWhich, (dialog, which) -> mAntiFlickerWhich = which)
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                            // The index is sent as key 188's string value, e.g. the 50 Hz item
                            // sends "1"; the label waits for the next 188 from setData or
                            // onDpUpdate.
                            mAntiFlicker = String.valueOf(mAntiFlickerWhich);
                            StaticUtils.controlDp(mTuyaDevice, "188", mAntiFlicker);
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                        })
                        .create()
                        .show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the handle is destroyed.
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }

    }

    /**
     * Maps the key-108 string to its label: "0" automatic, "1" off, "2" on; any other string gives
     * an empty label.
     */
    private String getInfraredNightValue() {
        String inFraredStr = "";
        switch (mInfraredNightValue) {
            case "0":
                inFraredStr = getString(R.string.automatic);
                break;
            case "1":
                inFraredStr = getString(R.string.turn_off);
                break;
            case "2":
                inFraredStr = getString(R.string.open);
                break;
        }
        return inFraredStr;
    }

    /**
     * Maps the key-188 string to its label: "0" off, "1" 50 Hz, "2" 60 Hz; any other string gives
     * an empty label.
     */
    private String getAntiFlicker() {
        String antiFlickerStr = "";
        switch (mAntiFlicker) {
            case "0":
                antiFlickerStr = getString(R.string.turn_off_function);
                break;
            case "1":
                antiFlickerStr = getString(R.string.hz_50);
                break;
            case "2":
                antiFlickerStr = getString(R.string.hz_60);
                break;
        }
        return antiFlickerStr;
    }

}
