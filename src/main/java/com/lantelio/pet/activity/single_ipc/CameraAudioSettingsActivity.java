/*
 * Runs a camera settings screen. It reads the device id from the launching intent and fills its
 * switches and labels from that device's cached data points. A device listener registered in
 * onCreate keeps those controls current. User changes go back to the device as data-point commands
 * through StaticUtils.controlDp, using the same ids that setData and onDpUpdate read, such as 101
 * for the status light and 188 for anti-flicker. The listener is unregistered and the device
 * instance released in onDestroy.
 */
package com.lantelio.pet.activity.single_ipc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.IntercomTypeActivity;
import com.lantelio.pet.deletages.single_ipc.CameraAudioSettingsDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.logger.ILogger;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.Map;

/**
 * 摄像头和音频设置
 */
public class CameraAudioSettingsActivity extends ActivityPresenter<CameraAudioSettingsDelegate> implements View.OnClickListener {
    /**
     * Device id from the "devId" intent extra; it is the key for the cached data points, the
     * product lookup, the intercom preference and the device instance.
     */
    private String mDevId = "";
    /**
     * Handle used both to send data-point commands and to receive reports; created in onCreate and
     * released in onDestroy.
     */
    private IThingDevice mTuyaDevice;
    private boolean isStatusLight;
    private boolean isFlowProtection;
    /**
     * Working index of the night vision dialog; seeded from mInfraredNightValue when the dialog
     * opens and copied back to it only when OK is pressed.
     */
    private int mWhich;
    /**
     * 夜视模式 0：自动  1：关  2：开
     */
    private String mInfraredNightValue = "0";

    /**
     * 0：关闭 1：50hz抗闪 2：60hz抗闪
     */
    private String mAntiFlicker = "0";
    /**
     * Working index of the anti-flicker dialog; it equals the data-point value because the three
     * list items are listed in value order 0, 1, 2.
     */
    private int mAntiFlickerWhich;

    /**
     * Tells the ActivityPresenter base which delegate type backs viewDelegate, whose views every
     * other method here reads and writes.
     */
    @Override
    protected Class<CameraAudioSettingsDelegate> getDelegateClass() {
        return CameraAudioSettingsDelegate.class;
    }

    /**
     * mDevId must be read first because every later step uses it as a key, and mTuyaDevice must
     * exist before devListener registers on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("devId");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDevId);
        // Loads the intercom mode stored under this device id, with true passed as the fallback,
        // into a shared static flag that onResume displays.
        BaseConfig.sIsOneWayIntercom = (Boolean) Preferences.getParam(CameraAudioSettingsActivity.this, mDevId, true);
        viewDelegate.mStatusLightRl.setVisibility(View.VISIBLE);
        // Product type 9 shows the screen flip, flow protection, restart and watermark rows; type
        // 20 keeps the status light row and hides screen flip.
        if (DeviceUtil.getTuyaDeviceType(StaticUtils.getProductId(mDevId)) == 9) {
            viewDelegate.mScreenFlipLl.setVisibility(View.VISIBLE);
            viewDelegate.mFlowProtectionRl.setVisibility(View.VISIBLE);
            viewDelegate.mRestartDevice.setVisibility(View.VISIBLE);
            viewDelegate.mTimeWatermarkRl.setVisibility(View.VISIBLE);
        }
        if (DeviceUtil.getTuyaDeviceType(StaticUtils.getProductId(mDevId)) == 20) {
            viewDelegate.mStatusLightRl.setVisibility(View.VISIBLE);
            viewDelegate.mScreenFlipLl.setVisibility(View.GONE);
        }
        devListener();
        setData();
    }

    /**
     * Runs on every resume, so a change to the shared intercom flag made while another screen was
     * in front shows when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        viewDelegate.mIntercomSettingTv.setText(BaseConfig.sIsOneWayIntercom ? R.string.oneway_intercom : R.string.twoway_intercom);
    }

    /**
     * Fills the controls from the cached data-point map. Each key is applied only if present, so a
     * missing key leaves its control and field unchanged. A null map changes nothing.
     */
    private void setData() {
        Map<String, Object> dps = StaticUtils.getDps(mDevId);
        if (dps != null) {
            Log.e("setDatesetDate", "setData：" + dps.toString());
            if (dps.containsKey("101")) {
                //状态灯
                isStatusLight = (Boolean) dps.get("101");
                viewDelegate.mStatusLightSwitch.setChecked(isStatusLight);
            }

            if (dps.containsKey("103")) {
                //屏幕方向
                viewDelegate.mScreenFlipSwitch.setChecked((Boolean) dps.get("103"));
            }
            if (dps.containsKey("104")) {
                //时间水印
                viewDelegate.mTimeWatermarkSwitch.setChecked((Boolean) dps.get("104"));
            }
            if (dps.containsKey("108")) {
                //0:自动 1:关 2:开
                mInfraredNightValue = (String) dps.get("108");
                // A value outside "0" to "2" leaves this label empty, because
                // getInfraredNightValue has no default case.
                viewDelegate.mNightVisionTv.setText(getInfraredNightValue());
            }
            // Key 233 is used only when its value is a Boolean; a value of any other type is
            // skipped instead of cast.
            if (dps.containsKey("233") && "Boolean".equals(dps.get("233").getClass().getSimpleName())) {
                isFlowProtection = (Boolean) dps.get("233");
                viewDelegate.mFlowProtectionSwitch.setChecked(isFlowProtection);
            }

            if (dps.containsKey("188")) {
                //0:关闭 1:50HZ 2:60Hz
                mAntiFlicker = (String) dps.get("188");
                viewDelegate.mHzFrequencyTv.setText(getAntiFlicker());
            }
        }
    }

    /**
     * Applies live reports the same way setData applies the cache. s1 is a JSON object holding the
     * changed data points, so a report such as {"104":true} updates only the watermark switch and
     * leaves the other controls as they are.
     */
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                Log.e("setDatesetDate", "onDpUpdate：" + s + "    " + s1);
                Map<String, Object> map = (Map) CommonUtils.json2map(s1);
                if (map.containsKey("101")) {
                    //状态灯
                    isStatusLight = (Boolean) map.get("101");
                    viewDelegate.mStatusLightSwitch.setChecked(isStatusLight);
                }

                if (map.containsKey("103")) {
                    //屏幕方向
                    viewDelegate.mScreenFlipSwitch.setChecked((Boolean) map.get("103"));
                }
                if (map.containsKey("104")) {
                    //时间水印
                    viewDelegate.mTimeWatermarkSwitch.setChecked((Boolean) map.get("104"));
                }
                if (map.containsKey("108")) {
                    //0:自动 1:关 2:开
                    mInfraredNightValue = (String) map.get("108");
                    viewDelegate.mNightVisionTv.setText(getInfraredNightValue());
                }
                if (map.containsKey("233") && "Boolean".equals(map.get("233").getClass().getSimpleName())) {
                    //流量保护
                    isFlowProtection = (Boolean) map.get("233");
                    viewDelegate.mFlowProtectionSwitch.setChecked(isFlowProtection);
                }

                if (map.containsKey("188")) {
                    //0:关闭 1:50HZ 2:60Hz
                    mAntiFlicker = (String) map.get("188");
                    viewDelegate.mHzFrequencyTv.setText(getAntiFlicker());
                }
            }

            @Override
            public void onRemoved(String s) {
                // Tells the user the device was deleted; the screen itself stays open.
                CommonUtils.showTipDialog(CameraAudioSettingsActivity.this, getResources().getString(R.string._dev_deleted_online), false);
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
     * Sets the white status bar, wires the clickable rows to onClick, and gives each switch a
     * handler that sends its own data-point id.
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(CameraAudioSettingsActivity.this, true, R.color.white);

        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.night_vision_function_setting_rl);
        viewDelegate.setOnClickListener(this, R.id.restart_device);
        viewDelegate.setOnClickListener(this, R.id.intercom_setting_rl);
        viewDelegate.setOnClickListener(this, R.id.switch_hz_frequency_rl);

        viewDelegate.mStatusLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user touch, so the setChecked calls made by setData
                // and onDpUpdate do not send the same value back to the device.
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "101", isChecked);
                }
            }
        });

        viewDelegate.mFlowProtectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "233", isChecked);
                }
            }
        });

        viewDelegate.mScreenFlipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "103", isChecked);
                }
            }
        });

        viewDelegate.mTimeWatermarkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "104", isChecked);
                }
            }
        });
    }

    /**
     * Row clicks either finish the screen, send a command, open the intercom screen, or open one
     * of two single-choice dialogs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv://返回
                finish();
                break;
            case R.id.restart_device:
                //重启设备
                StaticUtils.controlDp(mTuyaDevice, "162", true);
                finish();
                break;
            case R.id.intercom_setting_rl:
                //对讲设置
                Intent intent = new Intent(CameraAudioSettingsActivity.this, IntercomTypeActivity.class);
                intent.putExtra("devId", mDevId);
                startActivity(intent);
                break;
            case R.id.switch_hz_frequency_rl:
                //抗闪频率设置
                mAntiFlickerWhich = StaticUtils.parseInt(mAntiFlicker);
                new AlertDialog.Builder(this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{getString(R.string.turn_off_function), getString(R.string.hz_50),
                                        getString(R.string.hz_60)},
                                mAntiFlickerWhich, (dialog, which) -> {
                            mAntiFlickerWhich = which;
                        })
                        .setPositiveButton(getString(R.string.ok), (dialog1, which1) -> {
                            // The field changes at once, but mHzFrequencyTv is updated only when
                            // the device reports 188 back through onDpUpdate.
                            mAntiFlicker = String.valueOf(mAntiFlickerWhich);
                            StaticUtils.controlDp(mTuyaDevice, "188", mAntiFlicker);
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialog12, which12) -> {
                        })
                        .create().show();
                break;
            case R.id.night_vision_function_setting_rl:
                // The night vision dialog works the same way: stored "2" preselects Open at index
                // 2, and choosing Auto then OK sends "0" for key 108.
                mWhich = StaticUtils.parseInt(mInfraredNightValue);
                new AlertDialog.Builder(this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{getString(R.string.automatic), getString(R.string.turn_off),
                                        getString(R.string.open)},
                                mWhich, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mWhich = which;
                                        Log.e("NASStorageSetting", "mWhich:" + mWhich);
                                    }
                                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // As with anti-flicker, mNightVisionTv keeps its old text until a
                                // 108 report arrives.
                                mInfraredNightValue = String.valueOf(mWhich);
                                StaticUtils.controlDp(mTuyaDevice, "108", mInfraredNightValue);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create().show();
                break;
        }
    }

    /**
     * The null check keeps this from throwing if mTuyaDevice was never assigned.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }

    /**
     * Maps "0", "1" and "2" to the Auto, Off and On strings; any other value returns an empty
     * string.
     */
    private String getInfraredNightValue() {
        String result = "";
        switch (mInfraredNightValue) {
            case "0":
                result = getString(R.string.automatic);
                break;
            case "1":
                result = getString(R.string.turn_off);
                break;
            case "2":
                result = getString(R.string.open);
                break;
        }
        return result;
    }

    /**
     * Maps "0", "1" and "2" to the Off, 50 Hz and 60 Hz strings; any other value returns an empty
     * string.
     */
    private String getAntiFlicker() {
        String result = "";
        switch (mAntiFlicker) {
            case "0":
                result = getString(R.string.turn_off_function);
                break;
            case "1":
                result = getString(R.string.hz_50);
                break;
            case "2":
                result = getString(R.string.hz_60);
                break;
        }
        return result;
    }

}
