/*
 * Shows and controls one heater/cooler device: the current and target temperatures, the auto or
 * manual mode, the power switch and any fault code. The screen is first filled from a cached map
 * of data points keyed "1", "7", "8", "16", "22", "101" and "102". It then keeps in step through a
 * device listener that writes the same fields and redraws only the affected parts. User actions
 * never change the fields directly: they send data-point commands through StaticUtils.controlDp,
 * and the screen updates when the device reports the new values back. Power, fault and work status
 * are shared state that several redraw methods read, and the fault code always wins because
 * setContentImage finishes by calling setErrorStatus.
 */
package com.lantelio.pet.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.SofaBenDeviceInfoDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.tool.BreatheInterpolator;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.FloatingFrame;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.List;
import java.util.Map;

/**
 * The activity is the click handler for every view registered in bindEvenListener, and the global
 * layout listener for the temperature slider.
 */
public class SofaBenDeviceInfoActivity extends ActivityPresenter<SofaBenDeviceInfoDelegate> implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Measured temperature, from data point "16"; setCurTemp clamps it in place to 10..38.
     */
    private double mCurTemp;
    /**
     * Target temperature, from data point "8"; the slider shows it minus 20, and setConstantTem
     * clamps it in place to 10..38.
     */
    private double mTargetTemp;
    /**
     * Power state from data point "1"; the switch button sends its negation.
     */
    private boolean isSwitch;
    private double mEnvironmentTemp;
    /**
     * Mode string from data point "7"; only "auto" and "manual" change the mode buttons.
     */
    private String mMode;
    private double mFaultAlarm;//故障码，0为正常，非0为故障
    private double mWorkStatus;//1 恒温，2 加热，3 制冷
    /**
     * Device bean from the launching intent; its device id keys every SDK call, and it is passed
     * on to the settings screen.
     */
    private TuYaDeviceBean mInfo;
    /**
     * SDK handle for this device, created in onCreate; devListener registers on it and onDestroy
     * unregisters and destroys it.
     */
    private IThingDevice mTuyaDevice;
    /**
     * Last fromUser flag seen by the slider, shared so that onStopTrackingTouch only sends a
     * command after a drag by the user.
     */
    private boolean mFromUser;
    /**
     * Set once the slider label has been placed after layout, so onGlobalLayout does the work only
     * once.
     */
    private boolean isLayoutLoadedSuccess;
    /**
     * True when the firmware query reports a pending upgrade; setPower reads it to pick the red
     * settings icon.
     */
    private boolean isNeedUpdateVer;
    /**
     * Created on first use and reused, so repeated redraws never stack animations.
     */
    private ObjectAnimator mAlphaAnimator;


    @Override
    protected Class<SofaBenDeviceInfoDelegate> getDelegateClass() {
        return  SofaBenDeviceInfoDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present; with no "deviceInfo" extra, the getDevId call below throws.
        mInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mInfo.getDevId());
        viewDelegate.mTitleCenter.setText(mInfo.getName());
        // Must run after mTuyaDevice is created, because toShow registers the listener on it.
        toShow();
    }

    private void initDpStatus() {
        // setPower also calls setMode and setContentImage, and setContentImage ends in
        // setErrorStatus, so a fault overrides what the earlier steps drew.
        setPower();  //总开关状态
        setMode();   //模式
        setAllTemp();
        setContentImage();
        setErrorStatus();
    }

    @Override
    protected void onResume() {
        // The language is applied before super.onResume, so the strings set later on this resume
        // use it.
        LanguageManager.languageSwitch(this,BaseConfig.language);
        setTypeface();
        // The upgrade query reports back through a callback; that callback is the only place that
        // sets isNeedUpdateVer to true.
        getFirmwareVer();
        isNeedUpdateVer=false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FloatingFrame.getInstance().updateLanguage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 111 is the settings screen started from onClick, and 101 is the result code
        // expected from it.
        if (resultCode == 101 && requestCode == 111) {
            String rename = intent.getStringExtra("rename");
            if (!TextUtils.isEmpty(rename)) {
              // The bean gets the new name as well, so a later visit to settings sees it.
              viewDelegate.mTitleCenter.setText(rename);
                if (null != mInfo) {
                    mInfo.setName(rename);
                }
            }
        }
    }
    private void setTypeface() {
        // The font is loaded from assets again on every resume and applied to the slider label and
        // the min/max labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/abel_regular.ttf");
        viewDelegate. mSeekTextTv.setTypeface(typeface);
        viewDelegate. mMinTempTv.setTypeface(typeface);
        viewDelegate. mMaxTempTv.setTypeface(typeface);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animator repeats forever, so it is cancelled here; otherwise it would keep animating
        // the view after the screen is gone.
        FloatingFrame.getInstance().destroy();
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        if (mTuyaDevice != null) {
            // The listener is unregistered before the device handle is destroyed, so no more
            // updates reach this finished activity.
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }

    private void toShow() {
        // The cached map must hold Integer values for the numeric keys and a Boolean for "1",
        // because the casts below unbox them that way.
        Map<String, Object> dps = StaticUtils.getDps(mInfo.getDevId());
        if (dps != null) {
            Log.e("dp更新数据111:", dps.toString());
            if (dps.containsKey("1")) {
                isSwitch = (Boolean) dps.get("1");
            }
            if (dps.containsKey("7")) {
                mMode = (String) dps.get("7");
            }
            if (dps.containsKey("8")) {
                mTargetTemp = (int) dps.get("8");
            }
            if (dps.containsKey("16")) {
                mCurTemp = (int) dps.get("16");
            }
            if (dps.containsKey("22")) {
                mFaultAlarm = (int) dps.get("22");
                // The raw fault value is mapped in place: raw 4 becomes 2, which setErrorStatus
                // shows as "Err02".
                transformFaultValue((int) mFaultAlarm);
            }
            if (dps.containsKey("101")) {
                mWorkStatus = (int) dps.get("101");
            }
            if (dps.containsKey("102")) {
                mEnvironmentTemp = (int) dps.get("102");
            }
        }
        // The listener is registered before the first redraw, so updates that arrive while the
        // screen is being filled are not lost.
        devListener();
        initDpStatus();
    }

    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                // Parsed JSON numbers must arrive as Double here, since the casts below unbox them
                // as double, unlike the Integer casts on the cached map.
                Map<String, Object> dpsMap = CommonUtils.json2map(s1);
                Log.e("dp更新数据222:", "s:" + s + ",s1:" + s1 + "集合：" + dpsMap.toString());
                if (dpsMap.containsKey("1")) {
                    isSwitch = (boolean) dpsMap.get("1");
                    setPower();
                }
                if (dpsMap.containsKey("7")) {
                    mMode = (String) dpsMap.get("7");
                    setMode();
                }
                if (dpsMap.containsKey("8")) {
                    // The slider and label follow the new target; in constant-temperature status
                    // (1) the meter colour and side labels follow the target as well.
                    mTargetTemp = (double) dpsMap.get("8");
                    setTargetTemp();
                    if (mWorkStatus == 1) {
                        setConstantTem();
                    }
                }
                if (dpsMap.containsKey("16")) {
                    mCurTemp = (double) dpsMap.get("16");
                    // setCurTemp does nothing while the work status is 1, so in
                    // constant-temperature status the meter keeps showing the target.
                    setCurTemp();
                }
                if (dpsMap.containsKey("22")) {
                    mFaultAlarm = (double) dpsMap.get("22");
                    // Mapped the same way as in toShow, then the whole state view is redrawn so
                    // the fault display can take over or clear.
                    transformFaultValue((int) mFaultAlarm);
                    setContentImage();
                }
                if (dpsMap.containsKey("101")) {
                    mWorkStatus = (double) dpsMap.get("101");
                    setContentImage();
                }
                if (dpsMap.containsKey("102")) {
                    // Stored only; nothing on this screen reads it.
                    mEnvironmentTemp = (double) dpsMap.get("102");
                }
            }

            @Override
            public void onRemoved(String s) {
                // The tip dialog is shown with false as its last argument; the same message is
                // used when the device goes offline below.
                CommonUtils.showTipDialog(SofaBenDeviceInfoActivity.this, getResources().getString(R.string._dev_deleted_online), false);
            }

            @Override
            public void onStatusChanged(String s, boolean b) {
                if (!b) {
                    CommonUtils.showTipDialog(SofaBenDeviceInfoActivity.this, getResources().getString(R.string._dev_deleted_online), false);
                }
            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {
                ILogger.d("onNetworkStatusChanged" + s + b);
            }

            @Override
            public void onDevInfoUpdate(String s) {
                String tuyaName = StaticUtils.getTuyaName(s);
                // Only the bean is updated, not the title; the new name reaches the settings
                // screen through the bean.
                mInfo.setName(tuyaName);
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.set_iv);
        viewDelegate.setOnClickListener(this, R.id. plan_rl);
        viewDelegate.setOnClickListener(this, R.id.switch_rl);
        viewDelegate.setOnClickListener(this, R.id.auto_mode_rl);
        viewDelegate.setOnClickListener(this, R.id.manual_mode_rl);
        viewDelegate.setOnClickListener(this, R.id.floating_frame_iv);


        viewDelegate
        . mSetTempSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(this);
        viewDelegate.mSetTempSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mFromUser = fromUser;
                if (mFromUser) {
                    // The slider runs from 0 while the temperature starts at 20, so progress 6 is
                    // shown as 26℃ while dragging.
                    setSeekProgressLocation(progress + 20);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mFromUser) {
                    // The command is sent only when the drag ends, so a drag sends one command and
                    // not one per step; the screen updates when data point "8" comes back.
                    setTargetTemp(seekBar.getProgress() + 20);
                }
            }
        });
    }

    private void setTargetTemp(int progress) {
        // Sends the absolute temperature, for example 26 for slider progress 6, as data point "8".
        StaticUtils.controlDp(mTuyaDevice, "8", progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.set_iv:
                Intent intent = new Intent();
                intent.putExtra("deviceInfo", mInfo);
                intent.setClass(this, SofaBenDeviceSettingActivity.class);
                // Request code 111 matches the check in onActivityResult, which picks up a rename.
                startActivityForResult(intent, 111);
                break;
            case R.id.plan_rl:
                Intent planIntent = new Intent();
                planIntent.putExtra("devId", mInfo.getDevId());
                planIntent.setClass(this, SofaBenPlanActivity.class);
                startActivity(planIntent);
                break;
            case R.id.auto_mode_rl:
                // Mode and power buttons do nothing while a fault is active; setErrorStatus also
                // greys them out.
                if (mFaultAlarm!=0){
                    return;
                }
                // A loading dialog is shown before the command is sent; this method does not close
                // it.
                Tip.showLoadDialog(this);
                StaticUtils.controlDp(mTuyaDevice, "7", "auto");
                break;
            case R.id.manual_mode_rl:
                if (mFaultAlarm!=0){
                    return;
                }
                Tip.showLoadDialog(this);
                StaticUtils.controlDp(mTuyaDevice, "7", "manual");
                break;
            case R.id.switch_rl:
                if (mFaultAlarm!=0){
                    return;
                }
                Tip.showLoadDialog(this);
                // Sends the opposite of the last reported power state; isSwitch itself only
                // changes when data point "1" comes back.
                StaticUtils.controlDp(mTuyaDevice, "1", !isSwitch);
                break;
            case R.id.floating_frame_iv:
                FloatingFrame.getInstance().show(this);
                break;
        }
    }

    private void setErrorStatus() {
        // After transformFaultValue, 0 means normal; any other value is a fault, for example 3
        // shown as "Err03".
        if (mFaultAlarm != 0) {
            //故障
            viewDelegate.mNormalStatusShowRl.setVisibility(View.INVISIBLE);
            viewDelegate.   mTemTipTv.setVisibility(View.INVISIBLE);
            viewDelegate.  mConstantTempTv.setVisibility(View.VISIBLE);
            viewDelegate.  mErrorCodeTv.setVisibility(View.VISIBLE);
            viewDelegate. mConstantTempTv.setText(getResources().getString(R.string.equipment_failure));
            viewDelegate.  mErrorCodeTv.setText("Err" + StaticUtils.stringFormat("%02d",(int) mFaultAlarm));
            // The fault view reuses the power-off panel and greys every control.
            viewDelegate.   mRoundRl.setBackground(ContextCompat.getDrawable(this, R.mipmap.off_panel));

            viewDelegate.  mPlanRl.setVisibility(View.INVISIBLE);
            viewDelegate. mSwitchRl.setBackgroundResource(R.drawable.gray_round_bg);
            viewDelegate.  mAutoModeRl.setBackgroundResource(R.drawable.shape_stroke_gray);
            viewDelegate. mAutoModeIv.setImageResource(R.mipmap.sofa_ben_auto_offline);
            viewDelegate.    mManualModeRl.setBackgroundResource(R.drawable.shape_stroke_gray);
            viewDelegate.  mManualModeIv.setImageResource(R.mipmap.sofa_ben_manual_offline);
            viewDelegate.   mTipTv.setVisibility(View.INVISIBLE);
            viewDelegate. mSetTempLl.setVisibility(View.INVISIBLE);
            viewDelegate.  mBtnLayout.setVisibility(View.GONE);
        } else {
            //非故障
            viewDelegate. mErrorCodeTv.setVisibility(View.INVISIBLE);
            viewDelegate.  mPlanRl.setVisibility(View.VISIBLE);
            // When the device is off and there is no fault, this method changes nothing more;
            // setPower and setContentImage draw the off state.
            if (isSwitch) {
                //开机
                viewDelegate.    mNormalStatusShowRl.setVisibility(View.VISIBLE);
                viewDelegate. mBtnLayout.setVisibility(View.VISIBLE);
                viewDelegate.  mSwitchRl.setBackgroundResource(R.drawable.red_round_bg);
                // The same per-status visuals as in setContentImage; a status other than 1, 2 or 3
                // keeps whatever was drawn before.
                if (mWorkStatus == 1) {
                    viewDelegate.    mTemTipTv.setVisibility(View.INVISIBLE);
                    viewDelegate.   mConstantTempTv.setVisibility(View.VISIBLE);
                    viewDelegate. mConstantTempTv.setText(getResources().getString(R.string.constant_temp));
                    viewDelegate.   mTipTv.setText(getResources().getString(R.string.suitable_temp_reminder));
                    viewDelegate. mBtnLayout.setImageResource(R.mipmap.bg_keepwarm1);
                    viewDelegate. mRoundRl.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_keepwarm2));
                    setConstantTem();
                } else if (mWorkStatus == 2) {
                    viewDelegate.    mTemTipTv.setVisibility(View.VISIBLE);
                    viewDelegate.    mConstantTempTv.setVisibility(View.INVISIBLE);
                    viewDelegate.     mTemTipTv.setText(getResources().getString(R.string.heating));
                    viewDelegate.  mTipTv.setText(getResources().getString(R.string.set_temp_reminder));
                    viewDelegate.      mBtnLayout.setImageResource(R.mipmap.bg_heating1);
                    viewDelegate.     mRoundRl.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_heating2));
                } else if (mWorkStatus == 3) {
                    viewDelegate.      mTemTipTv.setVisibility(View.VISIBLE);
                    viewDelegate.   mConstantTempTv.setVisibility(View.INVISIBLE);
                    viewDelegate.    mTemTipTv.setText(getResources().getString(R.string.cooling));
                    viewDelegate.        mTipTv.setText(getResources().getString(R.string.set_temp_reminder));
                    viewDelegate.     mBtnLayout.setImageResource(R.mipmap.bg_cooling1);
                    viewDelegate.    mRoundRl.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_cooling2));
                }
                // setMode then draws the mode buttons and the slider or tip, unless a fault is
                // active.
                setMode();
            }
        }
    }


    private void setContentImage() {
        if (isSwitch) {
            viewDelegate.  mNormalStatusShowRl.setVisibility(View.VISIBLE);
            // Only the first call creates and starts the breathing animation; later calls do
            // nothing.
            startAlphaBreathAnimation();
            viewDelegate.    mBtnLayout.setVisibility(View.VISIBLE);
            if (mWorkStatus == 1) {
                //恒温
                viewDelegate. mTemTipTv.setVisibility(View.INVISIBLE);
                viewDelegate. mConstantTempTv.setVisibility(View.VISIBLE);
                viewDelegate. mConstantTempTv.setText(getResources().getString(R.string.constant_temp));
                viewDelegate. mTipTv.setText(getResources().getString(R.string.suitable_temp_reminder));
                viewDelegate.   mBtnLayout.setImageResource(R.mipmap.bg_keepwarm1);
                viewDelegate. mRoundRl.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_keepwarm2));
                // In constant-temperature status the meter colour comes from the target
                // temperature, not from the current one.
                setConstantTem();
            } else if (mWorkStatus == 2) {
                //加热
                viewDelegate.mTemTipTv.setVisibility(View.VISIBLE);
                viewDelegate. mConstantTempTv.setVisibility(View.INVISIBLE);
                viewDelegate. mTemTipTv.setText(getResources().getString(R.string.heating));
                viewDelegate. mTipTv.setText(getResources().getString(R.string.set_temp_reminder));
                viewDelegate. mBtnLayout.setImageResource(R.mipmap.bg_heating1);
                viewDelegate. mRoundRl.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_heating2));
            } else if (mWorkStatus == 3) {
                //制冷
                viewDelegate.     mTemTipTv.setVisibility(View.VISIBLE);
                viewDelegate. mConstantTempTv.setVisibility(View.INVISIBLE);
                viewDelegate.   mTemTipTv.setText(getResources().getString(R.string.cooling));
                viewDelegate.    mTipTv.setText(getResources().getString(R.string.set_temp_reminder));
                viewDelegate. mBtnLayout.setImageResource(R.mipmap.bg_cooling1);
                viewDelegate.   mRoundRl.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_cooling2));
            }
        } else {
            viewDelegate.  mNormalStatusShowRl.setVisibility(View.INVISIBLE);
            viewDelegate.  mTemTipTv.setVisibility(View.INVISIBLE);
            viewDelegate.mConstantTempTv.setVisibility(View.VISIBLE);
            viewDelegate.mBtnLayout.setVisibility(View.GONE);
            // With power off, the centre shows the turned-off text on the off panel, and the mode
            // buttons are handled by setPower.
            viewDelegate.    mConstantTempTv.setText(getResources().getString(R.string.air_turned_off));
            viewDelegate. mRoundRl.setBackground(ContextCompat.getDrawable(this, R.mipmap.off_panel));
        }
        // Called last so that a fault overrides the on/off visuals drawn above.
        setErrorStatus();
    }
    private void startAlphaBreathAnimation() {
        if (mAlphaAnimator == null) {
            // Fades the button layer from transparent to opaque; with infinite repeats and the
            // breathing interpolator it pulses every 4000 ms.
            mAlphaAnimator = ObjectAnimator.ofFloat(viewDelegate. mBtnLayout, "alpha", 0f, 1f);
            mAlphaAnimator.setDuration(4000);
            mAlphaAnimator.setInterpolator(new BreatheInterpolator());
            mAlphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mAlphaAnimator.start();
        }
    }

    private void setPower() {
                        // Red icon when a firmware upgrade was reported, plain settings icon
                        // otherwise.
                        viewDelegate.    mSetIv.setImageResource(isNeedUpdateVer?R.mipmap.btn_setup_red:R.mipmap.btn_setting);
        if (isSwitch) {
            viewDelegate.  mSwitchRl.setBackgroundResource(R.drawable.red_round_bg);
            // Mode buttons are drawn only when on; setMode itself also returns early when off or
            // in fault.
            setMode();
        } else {
            viewDelegate.    mSwitchRl.setBackgroundResource(R.drawable.gray_round_bg);
            viewDelegate.   mAutoModeRl.setBackgroundResource(R.drawable.shape_stroke_gray);
            viewDelegate.   mAutoModeIv.setImageResource(R.mipmap.sofa_ben_auto_offline);
            viewDelegate.    mManualModeRl.setBackgroundResource(R.drawable.shape_stroke_gray);
            viewDelegate.mManualModeIv.setImageResource(R.mipmap.sofa_ben_manual_offline);
            viewDelegate.mTipTv.setVisibility(View.INVISIBLE);
            viewDelegate.    mSetTempLl.setVisibility(View.INVISIBLE);
            viewDelegate.mBtnLayout.setVisibility(View.GONE);

        }

        // Redraws the centre panel and then the fault state, so power changes always run the fault
        // check too.
        setContentImage();

    }

    private void setMode() {
        // Skipped when off or in fault, so the grey button styles from setPower or setErrorStatus
        // stay in place.
        if (!isSwitch||mFaultAlarm!=0) {
            return;
        }
        // Until data point "7" has arrived, the mode buttons keep their layout defaults.
        if (TextUtils.isEmpty(mMode)) {
            return;
        }
        if (mMode.equals("auto")) {
            viewDelegate. mAutoModeRl.setBackgroundResource(R.drawable.shape_stroke_main_color);
            viewDelegate. mAutoModeIv.setImageResource(R.mipmap.sofa_ben_auto_selected);
            viewDelegate. mManualModeRl.setBackgroundResource(R.drawable.shape_stroke_gray);
            viewDelegate.  mManualModeIv.setImageResource(R.mipmap.sofa_ben_manual_unselected);
            viewDelegate.   mSetTempLl.setVisibility(View.INVISIBLE);
            viewDelegate.  mTipTv.setVisibility(View.VISIBLE);
        } else if (mMode.equals("manual")) {
            // The slider is offset by 20: a target of 26 gives progress 6, and the label is placed
            // at the absolute 26.
            viewDelegate. mSetTempSeekBar.setProgress((int) mTargetTemp - 20);
            viewDelegate.  mAutoModeRl.setBackgroundResource(R.drawable.shape_stroke_gray);
            viewDelegate. mAutoModeIv.setImageResource(R.mipmap.sofa_ben_auto_unselected);
            viewDelegate.  mManualModeRl.setBackgroundResource(R.drawable.shape_stroke_main_color);
            viewDelegate.  mManualModeIv.setImageResource(R.mipmap.sofa_ben_manual_selected);
            viewDelegate.  mSetTempLl.setVisibility(View.VISIBLE);
            viewDelegate. mTipTv.setVisibility(View.INVISIBLE);
            setSeekProgressLocation((int) mTargetTemp);
        }
    }

    private void transformFaultValue(int fault) {
        // Raw values 1, 2, 4 and 6 map to 0, 1, 2 and 3; any other raw value is kept unchanged and
        // counts as a fault when it is not 0.
        switch (fault) {
            case 1:
                mFaultAlarm = 0;
                break;
            case 2:
                mFaultAlarm = 1;
                break;
            case 4:
                mFaultAlarm = 2;
                break;
            case 6:
                mFaultAlarm = 3;
                break;
        }
    }

    private void setAllTemp() {
        setCurTemp();
        setTargetTemp();
    }

    private void setCurTemp() {
        // In constant-temperature status the meter shows the target instead, which setConstantTem
        // draws.
        if (mWorkStatus == 1) {
            //恒温模式
            return;
        }
        // The clamp changes the field itself, so later reads see the clamped value, for example 5
        // becomes 10.
        if (mCurTemp < 10) {
            mCurTemp = 10;
        }
        if (mCurTemp > 38) {
            mCurTemp = 38;
        }
        // The colour is blended linearly inside three bands, 10 to 24, 24 to 31 and 31 to 38; for
        // 17 the ratio is (17 - 10) / 14 = 0.5, halfway between the 10 and 24 colours, and 24
        // falls in the first band with ratio 1.
        if (mCurTemp >= 10 && mCurTemp <= 24) {
            int color = ColorUtils.blendARGB(getResources().getColor(R.color.sofa_ben_degree_color10), getResources().getColor(R.color.sofa_ben_degree_color24), (float) ((mCurTemp - 10) / 14));
            viewDelegate.   mMeterBgRl.setBackgroundColor(color);
        } else if (mCurTemp >= 24 && mCurTemp <= 31) {
            int color = ColorUtils.blendARGB(getResources().getColor(R.color.sofa_ben_degree_color24), getResources().getColor(R.color.sofa_ben_degree_color31), (float) ((mCurTemp - 24) / 7));
            viewDelegate.   mMeterBgRl.setBackgroundColor(color);
        } else if (mCurTemp >= 31 && mCurTemp <= 38) {
            int color = ColorUtils.blendARGB(getResources().getColor(R.color.sofa_ben_degree_color31), getResources().getColor(R.color.sofa_ben_degree_color38), (float) ((mCurTemp - 31) / 7));
            viewDelegate.  mMeterBgRl.setBackgroundColor(color);
        }
        // The cast applies before the subtraction, so 25.7 gives side labels "23" and "27".
        viewDelegate.  mLeftDegreeTv.setText(String.valueOf((int) mCurTemp - 2));
        viewDelegate. mRightDegreeTv.setText(String.valueOf((int) mCurTemp + 2));
    }

    /** Shows the target on the slider, which is offset by 20, and places its label. */
    private void setTargetTemp() {
        viewDelegate.mSetTempSeekBar.setProgress((int) mTargetTemp - 20);
        setSeekProgressLocation((int) mTargetTemp);
    }

    private void setConstantTem() {
        // Same clamp and colour bands as setCurTemp, but on the target; for 35 the ratio is (35 -
        // 31) / 7 ≈ 0.57. Because the clamp writes back, the slider later shows the clamped
        // target.
        if (mTargetTemp < 10) {
            mTargetTemp = 10;
        }
        if (mTargetTemp > 38) {
            mTargetTemp = 38;
        }
        if (mTargetTemp >= 10 && mTargetTemp <= 24) {
            int color = ColorUtils.blendARGB(getResources().getColor(R.color.sofa_ben_degree_color10), getResources().getColor(R.color.sofa_ben_degree_color24), (float) ((mTargetTemp - 10) / 14));
            viewDelegate.  mMeterBgRl.setBackgroundColor(color);
        } else if (mTargetTemp >= 24 && mTargetTemp <= 31) {
            int color = ColorUtils.blendARGB(getResources().getColor(R.color.sofa_ben_degree_color24), getResources().getColor(R.color.sofa_ben_degree_color31), (float) ((mTargetTemp - 24) / 7));
            viewDelegate. mMeterBgRl.setBackgroundColor(color);
        } else if (mTargetTemp >= 31 && mTargetTemp <= 38) {
            int color = ColorUtils.blendARGB(getResources().getColor(R.color.sofa_ben_degree_color31), getResources().getColor(R.color.sofa_ben_degree_color38), (float) ((mTargetTemp - 31) / 7));
            viewDelegate. mMeterBgRl.setBackgroundColor(color);
        }

        // Side labels are the target minus and plus 2, for example 22 gives "20" and "24".
        viewDelegate. mLeftDegreeTv.setText(String.valueOf((int) mTargetTemp - 2));
        viewDelegate.   mRightDegreeTv.setText(String.valueOf((int) mTargetTemp + 2));
    }


    private void getFirmwareVer() {
        //查询固件升级信息
        if(StaticUtils.isDualModeDeviceBleOnline(mInfo)){
            return;
        }
        ThingHomeSdk.newOTAInstance(mInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                // An empty or null list leaves the flag and icon unchanged, and so does a failed
                // query.
                if (null==upgradeInfoBeans||upgradeInfoBeans.size()==0){
                    return;
                }
                for (int i = 0,len=upgradeInfoBeans.size(); i < len; i++) {
                    // The first entry with upgrade status 1 turns the settings icon red and sets
                    // the flag that setPower reads; the remaining entries are skipped.
                    if (upgradeInfoBeans.get(i).getUpgradeStatus()==1){
                        viewDelegate.mSetIv.setImageResource(R.mipmap.btn_setup_red);
                        isNeedUpdateVer=true;
                        return;
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    //设置滑动条下的提示文本
    private void setSeekProgressLocation(int progress) {

        // The thumb bounds are negative before the slider has been laid out, so the label is not
        // moved until a layout pass has happened.
        float thumbLeft = viewDelegate.mSetTempSeekBar.getThumb().getBounds().left;
        Log.e("setSeekProgressLocation","   thumbLeft:"+thumbLeft);
        if (thumbLeft < 0) {
            return;
        }
        // The cast requires the label's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewDelegate.  mSeekTextTv.getLayoutParams();
        float thumbWidth = viewDelegate. mSetTempSeekBar.getThumb().getBounds().width();
        // Centres the label under the thumb and shifts it 15 px left: with slider left 40, thumb
        // left 100, thumb width 30 and label width 60, the margin is 40 + 100 + 15 - 30 - 15 =
        // 110. The top margin is fixed at 10.
        params.setMargins((int) (viewDelegate. mSetTempSeekBar.getLeft() +  thumbLeft + thumbWidth / 2 - params.width / 2)-15, 10, 0, 0);
        viewDelegate.  mSeekTextTv.setText(progress + "℃");
        viewDelegate.   mSeekTextTv.setLayoutParams(params);
    }


    @Override
    public void onGlobalLayout() {
        if (!isLayoutLoadedSuccess) {
            // Waits for a target above 0, so the label is not placed before data point "8" is
            // known; after the first placement, later layout passes do nothing here.
            if (mTargetTemp > 0) {
                setSeekProgressLocation((int) mTargetTemp);
                Log.e("setSeekProgressLocation","   onGlobalLayout:");
                isLayoutLoadedSuccess = true;
            }
        }
    }

}
