/*
 * Shows and edits a camera's settings, which are held as data points keyed by numeric strings.
 * When the intent carries a "deviceInfo" extra, onCreate opens a device handle, registers a
 * listener and fills the widgets from the cached data points. Later pushes from the device go
 * through the same mapping from key to widget. Switch toggles and dialog choices are sent back
 * with StaticUtils.controlDp. The fields mInfraredNightValue and mAntiFlicker are shared by the
 * loaders, the dialogs and the label getters, and onDestroy releases the handle.
 */
package com.lantelio.pet.activity.single_ipc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.single_ipc.CameraSettingsDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.logger.ILogger;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.Map;

public class CameraSettingsActivity extends ActivityPresenter<CameraSettingsDelegate> implements View.OnClickListener {
    /**
     * Created in onCreate only when the "deviceInfo" extra is present, otherwise it stays null,
     * which is why onDestroy checks it before releasing.
     */
    private IThingDevice mTuyaDevice;
    private TuYaDeviceBean mDeviceInfo;
    //夜视
    private String mInfraredNightValue = "0";

    //防闪烁
    private String mAntiFlicker = "0";

    /**
     * Pending night vision choice in the dialog, reset from mInfraredNightValue each time the
     * dialog opens and sent only when OK is pressed.
     */
    private int mWhich;
    /**
     * Pending anti-flicker choice, handled the same way as mWhich but seeded from mAntiFlicker.
     */
    private int mAntiFlickerWhich;
    /**
     * Mirrors the last known value of key "233", set by both setData and onDpUpdate.
     */
    private boolean isFlowProtection;//是否开启流量保护
    /**
     * Mirrors the last known value of key "101", set by both setData and onDpUpdate.
     */
    private boolean isStatusLight;//是否开启状态灯

    @Override
    protected Class<CameraSettingsDelegate> getDelegateClass() {
        return CameraSettingsDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra the handle, listener and initial values are all skipped, and the
        // widgets keep their layout defaults.
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        if (mDeviceInfo != null) {
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            // Reads a per-device preference stored under the device id, defaulting to true, into a
            // static flag shared outside this screen.
            BaseConfig.sIsOneWayIntercom = (boolean) Preferences.getParam(this, mDeviceInfo.getDevId(), true);
            devListener();
            setData();
        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        // A null map leaves every widget untouched and both string fields at "0". For example, a
        // cache of {"108":"2"} sets the night vision label to the open string.
        Map<String, Object> dps = StaticUtils.getDps(mDeviceInfo.getDevId());
        if (dps != null) {
            Log.e("setDatesetDate", "setData：" + dps.toString());
            // Each key is applied only when present. Keys 101, 103, 104, 233 and 236 are cast to
            // boolean, and 108 and 188 are cast to String, so other value types would fail the
            // cast.
            if (dps.containsKey("101")) {
                isStatusLight = (boolean) dps.get("101");
                viewDelegate.mStatusLightSwitch.setChecked(isStatusLight);
            }
            if (dps.containsKey("103")) {
                viewDelegate.mScreenFlipSwitch.setChecked((boolean) dps.get("103"));
            }
            if (dps.containsKey("104")) {
                viewDelegate.mTimeWatermarkSwitch.setChecked((boolean) dps.get("104"));
            }
            if (dps.containsKey("108")) {
                mInfraredNightValue = (String) dps.get("108");
                viewDelegate.mNightVisionTv.setText(getInfraredNightValue());
            }
            if (dps.containsKey("233")) {
                isFlowProtection = (boolean) dps.get("233");
                viewDelegate.mFlowProtectionSwitch.setChecked(isFlowProtection);
            }
            if (dps.containsKey("188")) {
                mAntiFlicker = (String) dps.get("188");
                viewDelegate.mHzFrequencyTv.setText(getAntiFlicker());
            }
            if (dps.containsKey("236")) {
                viewDelegate.mFloatingFrameSwitch.setChecked((boolean) dps.get("236"));
            }

        }
    }

    /**
     * 设备监听
     */
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dps) {
                Log.e("setDatesetDate", "onDpUpdate：" + devId + "    " + dps);
                // The JSON payload becomes a map, and only the keys it contains update widgets, so
                // a push carrying just {"104":true} changes only the watermark switch.
                Map<String, Object> map = CommonUtils.json2map(dps);
                if (map.containsKey("101")) {
                    isStatusLight = (boolean) map.get("101");
                    viewDelegate.mStatusLightSwitch.setChecked(isStatusLight);
                }

                if (map.containsKey("103")) {
                    viewDelegate.mScreenFlipSwitch.setChecked((boolean) map.get("103"));
                }

                if (map.containsKey("104")) {
                    viewDelegate.mTimeWatermarkSwitch.setChecked((boolean) map.get("104"));
                }

                if (map.containsKey("108")) {
                    mInfraredNightValue = (String) map.get("108");
                    // This is where the night vision label changes after a dialog choice, because
                    // the OK handler stores the value but does not set the text.
                    viewDelegate.mNightVisionTv.setText(getInfraredNightValue());
                }

                if (map.containsKey("233")) {
                    isFlowProtection = (boolean) map.get("233");
                    viewDelegate.mFlowProtectionSwitch.setChecked(isFlowProtection);
                }

                if (map.containsKey("188")) {
                    mAntiFlicker = (String) map.get("188");
                    // This is likewise the only place, besides setData, where the anti-flicker
                    // label text is updated.
                    viewDelegate.mHzFrequencyTv.setText(getAntiFlicker());
                }

                if (map.containsKey("236")) {
                    viewDelegate.mFloatingFrameSwitch.setChecked((boolean) map.get("236"));
                }
            }

            @Override
            public void onRemoved(String devId) {
                // Tells the user the device was deleted, and the screen stays open under the
                // dialog.
                CommonUtils.showTipDialog(CameraSettingsActivity.this, getResources().getString(R.string._dev_deleted_online), false);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // Logs the device id twice, and no settings are reloaded here.
                ILogger.d("onDpUpdate:" + "s:" + devId + ",s1:" + devId);
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.night_vision_function_setting_rl);
        viewDelegate.setOnClickListener(this, R.id.restart_device);
        viewDelegate.setOnClickListener(this, R.id.switch_hz_frequency_rl);
        viewDelegate.mStatusLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Calling setChecked from setData or onDpUpdate also fires this listener, but only
                // a real touch sets the pressed state. Without this guard, every pushed value
                // would be sent straight back to the device as a command.
                if (buttonView.isPressed()) {
                    StaticUtils.controlDp(mTuyaDevice, "101", isChecked);
                }
            }
        });
        viewDelegate.mFlowProtectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same pressed-state guard keeps pushed values from being echoed as commands.
                if (buttonView.isPressed()) {
                    //流量保护
                    StaticUtils.controlDp(mTuyaDevice, "233", isChecked);
                }
            }
        });
        viewDelegate.mScreenFlipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same pressed-state guard keeps pushed values from being echoed as commands.
                if (buttonView.isPressed()) {
                    //画面翻转
                    StaticUtils.controlDp(mTuyaDevice, "103", isChecked);
                }
            }
        });
        viewDelegate.mTimeWatermarkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same pressed-state guard keeps pushed values from being echoed as commands.
                if (buttonView.isPressed()) {
                    //时间水印
                    StaticUtils.controlDp(mTuyaDevice, "104", isChecked);
                }
            }
        });
        viewDelegate.mFloatingFrameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same pressed-state guard keeps pushed values from being echoed as commands.
                if (buttonView.isPressed()) {
                    //开启悬浮框
                    StaticUtils.controlDp(mTuyaDevice, "236", isChecked);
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
            case R.id.night_vision_function_setting_rl:
                // The stored value is turned into the preselected index. The item order matches
                // getInfraredNightValue: 0 is automatic, 1 is off and 2 is open, so a value of "1"
                // preselects off.
                int anInt = StaticUtils.parseInt(mInfraredNightValue);
                mWhich = anInt;
                AlertDialog.Builder infraredNightDialog =
                        new AlertDialog.Builder(CameraSettingsActivity.this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{
                                        getString(R.string.automatic), getString(R.string.turn_off),
                                        getString(R.string.open)}, mWhich
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only records the tentative choice. Cancel leaves mWhich
                                        // changed, but that is harmless because the next opening
                                        // reseeds it.
                                        mWhich = which;
                                        Log.e("NASStorageSetting", "mWhich:" + mWhich);
                                    }
                                })
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The index is sent as a string, so picking the third item sends
                                // "2" to key "108".
                                mInfraredNightValue = String.valueOf(mWhich);
                                StaticUtils.controlDp(mTuyaDevice, "108", mInfraredNightValue);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) { }
                        });
                infraredNightDialog.create().show();

                break;
            case R.id.switch_hz_frequency_rl:
                // The preselected index follows getAntiFlicker's order: 0 is off, 1 is 50 Hz and 2
                // is 60 Hz.
                int anInt1 = StaticUtils.parseInt(mAntiFlicker);
                mAntiFlickerWhich = anInt1;

                AlertDialog.Builder antiFlickerDialog =
                new AlertDialog.Builder(CameraSettingsActivity.this, R.style.MyDialogStyle)
                        .setSingleChoiceItems(new String[]{
                                        getString(R.string.turn_off_function), getString(R.string.hz_50),
                                        getString(R.string.hz_60)}, mAntiFlickerWhich
                                , (dialog, which) -> mAntiFlickerWhich = which)
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                            // The value is stored locally before sending, but the label waits for
                            // the device's push on key "188".
                            mAntiFlicker = String.valueOf(mAntiFlickerWhich);
                            StaticUtils.controlDp(mTuyaDevice, "188", mAntiFlicker);
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {  });
                antiFlickerDialog.create().show();

                break;

            case R.id.restart_device:
                // Sends true on key "162" and closes the screen at once, without waiting for the
                // device to answer.
                StaticUtils.controlDp(mTuyaDevice, "162", true);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mTuyaDevice) {
            // The listener is unregistered before the handle is destroyed, so no pushes reach
            // widgets of a finished activity.
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }

    /**
     * 夜视功能设置
     */
    private String getInfraredNightValue() {
        String value = "";
        // Maps the stored value to a label. Any value other than "0", "1" or "2" gives an empty
        // string, which blanks the text view.
        switch (mInfraredNightValue) {
            case "0":
                value = getString(R.string.automatic);
                break;
            case "1":
                value = getString(R.string.turn_off);
                break;
            case "2":
                value = getString(R.string.open);
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * 防闪烁功能设置
     */
    private String getAntiFlicker() {
        String value = "";
        // Uses the same mapping as the night vision label, including the empty result for unknown
        // values.
        switch (mAntiFlicker) {
            case "0":
                value = getString(R.string.turn_off_function);
                break;
            case "1":
                value = getString(R.string.hz_50);
                break;
            case "2":
                value = getString(R.string.hz_60);
                break;
            default:
                break;
        }
        return value;
    }
}
