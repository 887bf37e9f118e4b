/*
 * Runs the feeding-sound settings screen for one device: a default beep switch, a custom beep
 * switch, the message volume, playback, and recording of a personal message. On create it takes a
 * device bean from the intent, opens an SDK device instance, registers a listener, and fills the
 * controls from the cached data points. User actions only send data point writes through
 * StaticUtils.controlDp. The controls, the shared beep flags and the recording status then follow
 * the device's onDpUpdate pushes, and a delayed handler message stops a recording ten seconds
 * after the device reports it started.
 */
package com.lantelio.pet.activity.feed.ordinary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.feed.FeedingSoundMessageDelegate;
import com.lantelio.pet.dialog.HagenRecordingDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.utils.logger.ILogger;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.Map;

/**
 * @desc 设置喂食声音
 */
public class FeedingSoundMessageActivity extends ActivityPresenter<FeedingSoundMessageDelegate> implements View.OnClickListener {
    /**
     * Last known values of points 231 and 241; each switch handler reads the other flag to switch
     * that mode off before turning its own on.
     */
    private boolean isDefaultBeep, isCustomBeep;
    /**
     * Last volume read from point 235; setSeekBar shows it only within 50 to 150.
     */
    private double soundProcess;
    /**
     * Set in setDate only when a device bean arrived, otherwise it stays null.
     */
    private IThingDevice mTuyaDevice;
    /**
     * Built on the first tap of the record row and reused on later opens.
     */
    private HagenRecordingDialog mHagenRecordingDialog;
    /**
     * Recording status from point 238 as a string; starts at "0" so the dialog guards treat the
     * device as idle before any report arrives.
     */
    private String recordingStatus = "0";
    private TuYaDeviceBean mDeviceInfo;
    // 录制开始后超时自动停止录制
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mHagenRecordingDialog != null) {
                mHagenRecordingDialog.stopRecording();
            }
            return false;
        }
    });

    @Override
    protected Class<FeedingSoundMessageDelegate> getDelegateClass() {
        return FeedingSoundMessageDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDate does nothing when this extra is missing, so no device instance or listener
        // exists.
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("esi_Device_Info");
        setDate();

    }

    @Override
    protected void onDestroy() {
        // The listener is dropped before the instance is destroyed so later pushes stop reaching
        // this finishing screen.
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
            mTuyaDevice = null;
        }
        super.onDestroy();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        initListener();
    }

    private void initListener() {
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.record_personal_message_rl);
        viewDelegate.setOnClickListener(this, R.id.play_sound_iv);
        //默认开关
        viewDelegate.mDefaultSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
                // isPressed keeps the setChecked calls made from device data from being written
                // back to the device; only real taps send commands.
                if (compoundButton.isPressed()) {
                    //如果定制打开 此时更改成默认 需要关闭定制提示音
                    if (isOpen && isCustomBeep) {
                        StaticUtils.controlDp(mTuyaDevice, "241", false);
                    }
                    //发送消息
                    StaticUtils.controlDp(mTuyaDevice, "231", isOpen);
                }
            }
        });
        //定制开关
        viewDelegate.mCustomisedSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
                if (compoundButton.isPressed()) {
                    //如果默认打开 此时更改成定制 需要关闭默认提示音
                    if (isOpen && isDefaultBeep) {
                        StaticUtils.controlDp(mTuyaDevice, "231", false);
                    }
                    //发送消息
                    StaticUtils.controlDp(mTuyaDevice, "241", isOpen);
                }
            }
        });

        // The volume is written once, on release, rather than for every progress step while
        // dragging.
        viewDelegate.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean isTouch) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                StaticUtils.controlDp(mTuyaDevice, "235", seekBar.getProgress());

            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_iv) {
            finish();
        } else if (id == R.id.record_personal_message_rl) {
            showHagenRecordingDialog();
        } else if (id == R.id.play_sound_iv) {
            //播放控制
            StaticUtils.controlDp(mTuyaDevice, "242", true);
        }
    }


    private void setDate() {
        if (mDeviceInfo != null) {
            // The instance must exist before devListener registers on it and before any controlDp
            // call uses it.
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            devListener();
            // Each key is applied only when present. The volume passes through the range check in
            // setSeekBar.
            Map<String, Object> dp = StaticUtils.getDps(mDeviceInfo.getDevId());
            Log.e("setDatesetDate", "dp" + dp);
            if (dp != null) {
                if (dp.containsKey("231")) {
                    isDefaultBeep = (boolean) dp.get("231");
                    viewDelegate.mDefaultSoundSwitch.setChecked(isDefaultBeep);
                }
                if (dp.containsKey("241")) {
                    isCustomBeep = (boolean) dp.get("241");
                    viewDelegate.mCustomisedSoundSwitch.setChecked(isCustomBeep);
                    viewDelegate.mCustomisedSoundLl.setVisibility(isCustomBeep ? View.VISIBLE : View.INVISIBLE);
                }

                if (dp.containsKey("235")) {
                    soundProcess = (int) dp.get("235");
                    setSeekBar();
                }

                if (dp.containsKey("238")) {
                    recordingStatus = (String) dp.get("238");
                    // An empty status becomes "0" so the dialog's equals checks see idle. The
                    // dialog is not touched here, unlike in onDpUpdate.
                    if (TextUtils.isEmpty(recordingStatus)) {
                        recordingStatus = "0";
                    }

                }
            }
        }
    }

    private void setSeekBar() {
        // Example: 80 shows ": 80%" with progress 80; 30 or 200 leaves both text and bar
        // unchanged.
        if (soundProcess >= 50 && soundProcess <= 150) {
            viewDelegate.mMessageVolumeTv.setText((": " + (int) soundProcess + "%"));
            viewDelegate.mSeekBar.setProgress((int) soundProcess);
        }
    }

    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.e("setDatesetDate", "onDpUpdate" + devId + "    " + dpStr);
                // The pushed JSON is mapped the same way as in setDate, except that status 238 is
                // passed straight to setRecordingToast without the empty check.
                Map<String, Object> dp = CommonUtils.json2map(dpStr);
                if (dp.containsKey("231")) {
                    isDefaultBeep = (boolean) dp.get("231");
                    viewDelegate.mDefaultSoundSwitch.setChecked(isDefaultBeep);
                }
                if (dp.containsKey("241")) {
                    isCustomBeep = (boolean) dp.get("241");
                    viewDelegate.mCustomisedSoundSwitch.setChecked(isCustomBeep);
                    viewDelegate.mCustomisedSoundLl.setVisibility(isCustomBeep ? View.VISIBLE : View.INVISIBLE);
                }
                if (dp.containsKey("235")) {
                    soundProcess = (double) dp.get("235");
                    setSeekBar();
                }
                if (dp.containsKey("238")) {
                    recordingStatus = (String) dp.get("238");
                    setRecordingToast();
                }
            }

            @Override
            public void onRemoved(String devId) {
                CommonUtils.showTipDialog(FeedingSoundMessageActivity.this, getResources().getString(R.string._dev_deleted_online), false);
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

    private void showHagenRecordingDialog() {
        if (mHagenRecordingDialog == null) {
            mHagenRecordingDialog = new HagenRecordingDialog(this, R.style.ActionSheetDialogStyle);
        }
        // Idle status resets the dialog display before showing. The listener is set again on every
        // open, replacing the one from the last open.
        if (recordingStatus.equals("0")) {
            mHagenRecordingDialog.allShowZero();
        }
        mHagenRecordingDialog.setOnDeleteOnclickListener(new HagenRecordingDialog.onDeleteOnclickListener() {
            @Override
            public void onCancelClick() {
                mHagenRecordingDialog.dismiss();
            }

            @Override
            public void onStartRecording() {
                // Start only sends the request; the dialog begins recording in setRecordingToast
                // once the device reports "1".
                if (recordingStatus.equals("1")) {
                    return;
                }
                StaticUtils.controlDp(mTuyaDevice, "238", "1");

            }

            @Override
            public void onStopRecording() {
                // Stop writes "0" and stops the dialog at once, without waiting for the device to
                // confirm.
                if (recordingStatus.equals("0")) {
                    return;
                }
                StaticUtils.controlDp(mTuyaDevice, "238", "0");
                mHagenRecordingDialog.stopRecording();

            }
        });
        mHagenRecordingDialog.show();
        // Each opening writes "2" to point 238 after the dialog is shown.
        StaticUtils.controlDp(mTuyaDevice, "238", "2");
        // The dialog is widened to the full display width after show().
        Display mDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mWindowAttributes = mHagenRecordingDialog.getWindow().getAttributes();
        mWindowAttributes.width = mDisplay.getWidth();
        mHagenRecordingDialog.getWindow().setAttributes(mWindowAttributes);

    }


    private void setRecordingToast() {
        // "0" and "-1" both stop, dismiss and clear pending timeouts; "1" starts and schedules the
        // timeout; other values such as "2" change nothing. With no dialog built yet, no case
        // acts.
        switch (recordingStatus) {
            case "0":
                if (mHagenRecordingDialog != null) {
                    mHagenRecordingDialog.stopRecording();
                    mHagenRecordingDialog.dismiss();
                    mHandler.removeCallbacksAndMessages(null);
                }
                break;
            case "1":

                if (mHagenRecordingDialog != null) {
                    mHagenRecordingDialog.startRecording();
                    // 10 * 1000 = 10 000 ms; each "1" report queues another message, and
                    // removeCallbacksAndMessages(null) clears all of them.
                    mHandler.sendEmptyMessageDelayed(0, 10 * 1000);
                }
                break;
            case "-1":
                if (mHagenRecordingDialog != null) {
                    mHagenRecordingDialog.stopRecording();
                    mHandler.removeCallbacksAndMessages(null);
                    mHagenRecordingDialog.dismiss();
                }
                break;

        }
    }

}
