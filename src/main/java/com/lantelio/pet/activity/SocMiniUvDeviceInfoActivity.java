/*
 * Shows the live state of one UV water-dispenser device and sends the user's commands back to it
 * through the Thing SDK device instance. On creation it reads the cached data points (dps) for the
 * device, copies the ones it knows into fields, registers a listener, and then redraws every view
 * from those fields; later dp reports from the listener update the same fields and redraw only the
 * affected views. The UI methods call each other: initPower calls initMode and setContentImage,
 * and setContentImage always ends with the LED and work-text updates. Taps publish dps and show a
 * loading dialog, and the views change only when the device reports the new values back.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.MiniUvDeviceInfoDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.FloatingFrame;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The delegate supplies every view used here. The fields below mirror device dps, and all redraw
 * methods read them rather than the dp maps, so each field must be assigned before its redraw
 * method runs.
 */
public class SocMiniUvDeviceInfoActivity extends ActivityPresenter<MiniUvDeviceInfoDelegate> implements View.OnClickListener {
    /**
     * Device bean passed in as the "deviceInfo" extra; onCreate uses its id and name without a
     * null check, so the extra is required.
     */
    private TuYaDeviceBean mInfo;
    private IThingDevice mTuyaDevice;

    /**
     * Set to true only by the OTA callback when an upgrade reports status 1; initPower reads it to
     * pick the red or normal settings icon.
     */
    private boolean isNeedUpdateVer;
    private boolean isOpen;//开关
    private boolean hasWater;//是否有水
    /**
     * Stored as double because the cached dps give Integer values while the listener's parsed JSON
     * gives Double; both are truncated to int before changeFilter and changeMotor.
     */
    private double  mFilterAlert;//滤芯
    private double  mPumpAlert;//水泵
    private boolean mUvSwitch;//UV开关
    private boolean mGeyserState;//热水器开关
    private String mMode = "";//模式
    /**
     * Seconds of the UV cycle already elapsed, as initRunTime subtracts it from 3600 to get the
     * remaining countdown.
     */
    private double mUvRunTime;
    /**
     * Only compared with 0 in initLedStatus: zero hides both LED icons, any other value shows
     * them.
     */
    private double mLedSwitch;
    /**
     * Sent to the consumables screen as the "tiqian" extra; set by changeFilter.
     */
    private boolean isFilterExpired = false;//滤芯是否到期
    /**
     * Pump counterpart of isFilterExpired, set by changeMotor and sent with "which" 3.
     */
    private boolean isMotorExpired = false;
    /**
     * Chooses between the "_32" string set and the default one in every text update.
     */
    private boolean isPePe = false;

    @Override
    protected Class<MiniUvDeviceInfoDelegate> getDelegateClass() {
        return MiniUvDeviceInfoDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The SDK device instance has to exist before toShow, because toShow registers the dp
        // listener on it.
        mInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");

        setPePe();
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mInfo.getDevId());

        viewDelegate.mTitleCenter.setText(mInfo.getName());
        toShow();
    }

    /**
     * Swaps the static labels to the "_32" strings once at start; later text updates repeat the
     * same isPePe choice on their own.
     */
    private void setPePe(){
        isPePe = FlavorUtils.isPePe();
        if (isPePe){
            viewDelegate.mWorkTv.setText(R.string.is_working_32);
            viewDelegate.mWorkStatusTv.setText(R.string.continuous_water_32);
            viewDelegate.mConsumablesRemainingTv.setText(R.string.consumables_remaining_32);
            viewDelegate.mEffluentTv.setText(R.string.restore_water_32);
            viewDelegate.mModeTv.setText(R.string.normally_open_mode_32);
            viewDelegate.mGeyserTv.setText(R.string.geyser_32);
        }
    }
    /**
     * Redraws the whole screen from the fields; toShow calls it after filling them from cached
     * dps. Several steps also call setContentImage, so the image is redrawn more than once per
     * pass.
     */
    private void initDpStatus() {
        //设置是否开机
        initPower();
        //初始化剩余时间
        initRunTime();
        //初始化UV灯开关
        initUvSwitch();
        //初始化水位状态
        initWaterLevel();
        //初始化滤芯剩余时间
        changeFilter((int) mFilterAlert);
        //初始化水泵剩余时间
        changeMotor((int) mPumpAlert);
        //初始化模式
        initMode();
        setContentImage();
        initLedStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTypeface();
        getFirmwareVer();
        // Cleared right after the OTA request is issued; only that request's success callback can
        // set it back to true, and the settings icon is switched to red there directly.
        isNeedUpdateVer=false;
    }

    /**
     * The typeface is loaded from assets again on every resume, not kept between resumes.
     */
    private void setTypeface() {
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/abel_regular.ttf");
        viewDelegate.mConsumablesPercentageTv.setTypeface(type);
        viewDelegate.mWaterPumpTimeTv.setTypeface(type);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The device listener is unregistered before the instance is destroyed, so no dp update
        // reaches the views after this point; the countdown timer is stopped separately.
        FloatingFrame.getInstance().destroy();
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
        viewDelegate.mCvCountdownView.stop();
    }

    /**
     * Reads the last known dps for this device from StaticUtils; when none are cached, the fields
     * keep their defaults (off, no water, empty mode, zero counters) and the screen is drawn from
     * those.
     */
    private void toShow() {
        Map<String, Object> dps = StaticUtils.getDps(mInfo.getDevId());
        if (dps != null) {
            if (dps.containsKey("1")) {
                isOpen = (Boolean) dps.get("1"); //机器开关
            }

            if (dps.containsKey("2")) {
                mMode = (String) dps.get("2"); //模式
            }
            if (dps.containsKey("12")) {
                // Cached numbers are cast to Integer here, while onDpUpdate casts the same keys to
                // Double.
                mLedSwitch = (Integer)dps.get("12");
            }

            if (dps.containsKey("102")){//滤芯剩余时间
                mFilterAlert = (Integer) dps.get("102");
            }
            if (dps.containsKey("103")){//水泵剩余时间
                mPumpAlert = (Integer) dps.get("103");
            }

            if (dps.containsKey("14")) { //UV灯开关
                mUvSwitch = (Boolean) dps.get("14");
            }
            if (dps.containsKey("9")) { //水位
                // Water is present only when dp 9 equals the string "1"; any other value,
                // including a number 1, counts as no water.
                hasWater = dps.get("9").equals("1");
            }
            if (dps.containsKey("15")) {
               mUvRunTime =(Integer) dps.get("15");
            }
            if (dps.containsKey("105")) {
                mGeyserState = (boolean) dps.get("105");
                // The image is drawn here before the other fields are known, then drawn again by
                // initDpStatus.
                setContentImage();
            }

        }
        // The listener is registered before the first full redraw, so reports that arrive from now
        // on also go through the same fields.
        devListener();
        initDpStatus();

    }

    /**
     * Each dp present in a report updates its field and then redraws only the views tied to it;
     * keys missing from a report leave their fields as they were.
     */
    private void devListener() {
        //得到设置对象，并设置监听器
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                Map<String,Object> map = CommonUtils.json2map(s1);
                Log.e("dp更新数据222:","s:"+s+",s1:"+s1+"集合："+map.toString());
                if (map.containsKey("15")){
                    // Numbers from json2map are cast to Double, so a dp that arrives with another
                    // numeric type would fail this cast.
                    mUvRunTime = (Double) map.get("15");
                    initRunTime();
                }

                if (map.containsKey("2")){//模式
                    mMode = (String) map.get("2");
                    initMode();
                    setContentImage();
                }
                if (map.containsKey("9")){//水位
                    hasWater = map.get("9").equals("1");
                    initWaterLevel();
                }
                if (map.containsKey("1")){
                    isOpen = (Boolean) map.get("1");
                    initPower();
                }
                if (map.containsKey("12")){
                    mLedSwitch = (Double) map.get("12");
                    initLedStatus();
                }

                if (map.containsKey("102")){//剩余时间
                    mFilterAlert = (Double)map.get("102");
                    changeFilter((int) mFilterAlert);
                }
                if (map.containsKey("103")){//水泵剩余时间
                    mPumpAlert = (Double)map.get("103");
                    changeMotor((int) mPumpAlert);
                }
                if (map.containsKey("14")){//uv开关
                    mUvSwitch = (Boolean)map.get("14");
                    // A UV switch change redraws through initRunTime, which picks between the
                    // countdown and the idle button from both mUvSwitch and mUvRunTime.
                    initRunTime();
                }
                if (map.containsKey("105")){//热水器开关
                    mGeyserState = (Boolean) map.get("105");
                    setContentImage();
                }
            }

            @Override
            public void onRemoved(String s) {
                CommonUtils.showTipDialog(SocMiniUvDeviceInfoActivity.this, getResources().getString(R.string._dev_deleted_online), false);
            }

            @Override
            public void onStatusChanged(String s, boolean b) {
                // Going offline shows the same "deleted" tip dialog as onRemoved; coming back
                // online does nothing.
                if (!b) {
                    CommonUtils.showTipDialog(SocMiniUvDeviceInfoActivity.this, getResources().getString(R.string._dev_deleted_online), false);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                ILogger.d("onNetworkStatusChanged" + devId + status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                String name = StaticUtils.getTuyaName(devId);
                // Only the bean's name is updated here; the title view keeps its text until the
                // settings screen returns a rename.
                mInfo.setName(name);
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.set_iv);
        viewDelegate.setOnClickListener(this, R.id.consumables_remaining_ll);
        viewDelegate.setOnClickListener(this, R.id.water_pump_cleaning_ll);
        viewDelegate.setOnClickListener(this, R.id.immediately_sterilization_tv);
        viewDelegate.setOnClickListener(this, R.id.effluent_iv);
        viewDelegate.setOnClickListener(this, R.id.mode_iv);
        viewDelegate.setOnClickListener(this, R.id.geyser_iv);
        viewDelegate.setOnClickListener(this, R.id.floating_frame_iv);
    }

    @Override
    public void onClick(View v) {
        // Commands only publish dps; none of the fields change here, so the views keep their old
        // state until the device reports the new values.
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.set_iv:
                Intent intent = new Intent();
                intent.putExtra("deviceInfo", mInfo);
                intent.setClass(SocMiniUvDeviceInfoActivity.this, SocMiniUvDeviceSettingActivity.class);
                // Request code 111 is matched with result code 101 in onActivityResult to apply a
                // rename.
                startActivityForResult(intent, 111);
                break;
            case R.id.consumables_remaining_ll:
                Intent intent3 = new Intent(getApplicationContext(), SocMiniUvCleanRecordingActivity.class);
                Bundle bundle2 = new Bundle();
                // "which" 2 stands for the filter and 3 for the pump; onActivityResult maps the
                // same values to dps 102 and 103 when the screen returns result 100.
                bundle2.putInt("which", 2);
                bundle2.putBoolean("tiqian", isFilterExpired);
                intent3.putExtras(bundle2);
                startActivityForResult(intent3, 1);
                break;
            case R.id.water_pump_cleaning_ll:
                Intent intent4 = new Intent(getApplicationContext(), SocMiniUvCleanRecordingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("which", 3);
                bundle.putBoolean("tiqian", isMotorExpired);
                intent4.putExtras(bundle);
                startActivityForResult(intent4, 1);
                break;
            case R.id.effluent_iv:
                Tip.showLoadDialog(this);
                // Toggles power by sending the opposite of the last reported dp 1 value.
                StaticUtils.controlDp(mTuyaDevice, "1", !isOpen);
                break;
            case R.id.mode_iv:
                Tip.showLoadDialog(this);
                // mode_iv and geyser_iv both write dp 2, with "normal" and "smart"; initMode reads
                // those same two strings.
                StaticUtils.controlDp(mTuyaDevice, "2", "normal");
                break;
            case R.id.geyser_iv:
                Tip.showLoadDialog(this);
                StaticUtils.controlDp(mTuyaDevice, "2", "smart");
                break;
            case R.id.immediately_sterilization_tv:
                Tip.showLoadDialog(this);
                // mUvSwitch is not changed here; it only follows the state dp 14 reports back.
                StaticUtils.controlDp(mTuyaDevice, "14", !mUvSwitch);
                break;
            case R.id.floating_frame_iv:
                FloatingFrame.getInstance().show(this);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 means a reset was confirmed: "which" 1, 2 or 3 selects dp 101, 102 or 103,
        // and that dp is published as 0. For example, "which" 2 publishes {"102":0}, and the
        // device's reply later reaches changeFilter through the listener.
        if (resultCode == 100) {
            String val = "";
            int which = data.getIntExtra("which", 0);
            switch (which) {
                case 1:
                    val = "101";
                    break;
                case 2:
                    val = "102";
                    break;
                case 3:
                    val = "103";
                    break;
            }
            Map<String, Object> map = new HashMap<>();
            map.put(val, 0);
            mTuyaDevice.publishDps(JSON.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    Tip.closeLoadDialog();
                    ILogger.d("onError switch");
                }

                @Override
                public void onSuccess() {
                    Tip.closeLoadDialog();
                }
            });
        } else if (resultCode == 101 && requestCode == 111) {
            // A rename is applied only when the returned text is not empty, to both the title and
            // the bean that is passed to the settings screen next time.
            String str1 = data.getStringExtra("rename");
            if (!TextUtils.isEmpty(str1)) {
                viewDelegate.mTitleCenter.setText(str1);
                if (mInfo != null) {
                    mInfo.setName(str1);
                }
            }
        }
    }

    /**
     * With the LED dp non-zero, the wifi icon shows and the red icon shows only when there is no
     * water; with it at 0 both are hidden.
     */
    private void initLedStatus(){
        if (mLedSwitch==0){
            viewDelegate.mDeviceRedLedStatusIv.setVisibility(View.INVISIBLE);
            viewDelegate.mDeviceWifiLedStatusIv.setVisibility(View.INVISIBLE);
        }else {
            viewDelegate.mDeviceWifiLedStatusIv.setVisibility(View.VISIBLE);
            viewDelegate.mDeviceRedLedStatusIv.setVisibility(hasWater?View.INVISIBLE:View.VISIBLE);
        }
    }
    /**
     * Picks the device picture. When on with water, "smart" mode with the heater off shows a
     * stopped picture and any other case shows a running one; when off, or on without water, a
     * stopped picture shows. In each case the UV variant is used only when there is water and UV
     * is on. The sterilize button is visible only when the device is on and has water.
     */
    private void setContentImage() {
        if (isOpen) {
            if (hasWater){
                if (mMode.equals("smart")&&!mGeyserState) {
                    Glide.with(MyApplication.getInstance()).load(!mUvSwitch?R.mipmap.soc_mini_uv_normal_stop_status:R.mipmap.soc_mini_uv_uv_stop_status).into(viewDelegate.mDeviceIv);
                }else {
                    Glide.with(MyApplication.getInstance()).load(mUvSwitch ? R.mipmap.soc_mini_uv_uv_open_status : R.mipmap.soc_mini_uv_normal_open_status).into(viewDelegate.mDeviceIv);

                }
            }else {
                Glide.with(MyApplication.getInstance()).load(R.mipmap.soc_mini_uv_normal_stop_status).into(viewDelegate.mDeviceIv);
            }

            viewDelegate.mImmediatelySterilizationTv.setVisibility(hasWater ? View.VISIBLE : View.INVISIBLE);
        } else {
            if (hasWater){
                Glide.with(MyApplication.getInstance()).load(!mUvSwitch?R.mipmap.soc_mini_uv_normal_stop_status:R.mipmap.soc_mini_uv_uv_stop_status).into(viewDelegate.mDeviceIv);
            }else {
                Glide.with(MyApplication.getInstance()).load(R.mipmap.soc_mini_uv_normal_stop_status).into(viewDelegate.mDeviceIv);
            }

            viewDelegate.mImmediatelySterilizationTv.setVisibility(View.INVISIBLE);
        }
        initLedStatus();
        workTextStatus();
    }

    /**
     * The power state controls whether the mode buttons are live: when on, initMode sets their
     * icons from the mode; when off, both get their inactive icons whatever the mode.
     */
    private void initPower() {
        //是否需要更新版本号
        viewDelegate.mSetIv.setImageResource(isNeedUpdateVer?R.mipmap.btn_setup_red:R.mipmap.btn_setting);
        viewDelegate.mWorkTv.setText(isOpen ?(isPePe? R.string.is_working_32: R.string.is_working):(isPePe?R.string.is_stoping_32 :R.string.is_stoping));
        if (isOpen) {
            viewDelegate.mEffluentTv.setText(isPePe?R.string.stop_water_32:R.string.stop_water);
            viewDelegate.mEffluentIv.setImageResource(R.mipmap.mini_uv_switch2);
            initMode();
        } else {
            viewDelegate.mEffluentTv.setText(isPePe? R.string.restore_water_32:R.string.restore_water);
            viewDelegate.mEffluentIv.setImageResource(R.mipmap.mini_uv_switch1);
            viewDelegate.mModeIv.setImageResource(R.mipmap.mini_uv_normal2);
            viewDelegate.mGeyserIv.setImageResource(R.mipmap.mini_uv_intermittent2);
        }
        setContentImage();
    }

    /**
     * When off, the status line stays visible only to show the low-water warning set by initMode
     * or initWaterLevel.
     */
    private void workTextStatus() {
        if (isOpen) {
            viewDelegate.mWorkStatusTv.setVisibility(View.VISIBLE);
        }else {
            viewDelegate.mWorkStatusTv.setVisibility(hasWater?View.INVISIBLE:View.VISIBLE);
        }

    }

    /**
     * With water, the countdown row is shown again only if a UV cycle is running; without water,
     * the warning text and red color replace the status and the UV controls are hidden.
     */
    private void initWaterLevel() {
        if (hasWater) {//有水
            initMode();
            viewDelegate.mImmediatelySterilizationTv.setVisibility(View.VISIBLE);
            // The countdown row shows again only while UV is on and a cycle is running (run time
            // neither 0 nor 3600 s).
            if (mUvSwitch  && mUvRunTime != 0 && mUvRunTime != 3600){
                viewDelegate.mUvCountdownLl.setVisibility(View.VISIBLE);
            }
        } else {
            viewDelegate.mWorkStatusTv.setText(R.string.mini_low_water);
            viewDelegate.mWorkStatusTv.setTextColor(getResources().getColorStateList(R.color.red));
            viewDelegate.mUvCountdownLl.setVisibility(View.INVISIBLE);
            viewDelegate.mImmediatelySterilizationTv.setVisibility(View.INVISIBLE);
        }
        setContentImage();
    }

    private void initMode() {
        // The color is reset to black first so a red low-water color from an earlier pass does not
        // stay after the water returns; the check at the end turns it red again if water is still
        // missing.
        viewDelegate.mWorkStatusTv.setTextColor(getResources().getColorStateList(R.color.black));
        // An empty or unknown mode leaves the mode texts and icons as they were.
        if (!TextUtils.isEmpty(mMode)) {
            if (mMode.equals("normal")) {//标准模式
                viewDelegate.mWorkTv.setText(isOpen ?(isPePe? R.string.is_working_32: R.string.is_working):(isPePe?R.string.is_stoping_32 :R.string.is_stoping));
                viewDelegate.mModeIv.setImageResource(isOpen ? R.mipmap.mini_uv_normal1 : R.mipmap.mini_uv_normal2);
                viewDelegate.mGeyserIv.setImageResource(R.mipmap.mini_uv_intermittent2);
                viewDelegate.mWorkStatusTv.setText(isPePe? R.string.continuous_water_32:R.string.continuous_water);

            } else if (mMode.equals("smart")) {
                // In "smart" mode the work text shows a geyser label in the default set, not the
                // on/off text.
                viewDelegate.mWorkTv.setText(isPePe? R.string.is_working_32: R.string.geyser);
                viewDelegate.mModeIv.setImageResource(R.mipmap.mini_uv_normal2);
                viewDelegate.mGeyserIv.setImageResource(isOpen ? R.mipmap.mini_uv_intermittent1 : R.mipmap.mini_uv_intermittent2);
                viewDelegate.mWorkStatusTv.setText(isPePe? R.string.geyser_work_tip_32 : R.string.geyser_work_tip);

            }
        }

        if (!hasWater) {//无水情况下
            viewDelegate.mWorkStatusTv.setText(R.string.mini_low_water);
            viewDelegate.mWorkStatusTv.setTextColor(getResources().getColorStateList(R.color.red));
        }


    }

    /**
     * A run time of 0 or 3600 counts as no active cycle and shows the idle sterilize button.
     * Otherwise the countdown starts from the time left: a run time of 600 gives (3600 - 600) *
     * 1000 = 3,000,000 ms. That branch also closes the loading dialog opened by the sterilize tap.
     */
    private void initRunTime() {
        if (mUvSwitch){//开关
            if (mUvRunTime * 1000 == 0 || mUvRunTime == 3600) {
                viewDelegate.mUvCountdownLl.setVisibility(View.INVISIBLE);
                viewDelegate.mImmediatelySterilizationTv.setText(R.string._uv_time);
                viewDelegate.mImmediatelySterilizationTv.setBackgroundResource(R.drawable.bg_btn_mini_uv_shape);
                viewDelegate.mImmediatelySterilizationTv.setTextColor(getResources().getColor(R.color.mainThemeColor));
                setContentImage();
            } else {
                Tip.closeLoadDialog();
                long timeInMillis = (3600L - (long) mUvRunTime) * 1000L;

                viewDelegate.mCvCountdownView.start(timeInMillis);
                viewDelegate.mUvCountdownLl.setVisibility(hasWater ? View.VISIBLE : View.INVISIBLE);
                viewDelegate.mImmediatelySterilizationTv.setBackgroundResource(R.drawable.bg_btn_mini_uv_open_shape);
                viewDelegate.mImmediatelySterilizationTv.setText(R.string.cancel);
                viewDelegate.mImmediatelySterilizationTv.setTextColor(getResources().getColor(R.color.purple));
                setContentImage();
            }
        }else {
            viewDelegate.mUvCountdownLl.setVisibility(View.INVISIBLE);
            viewDelegate.mImmediatelySterilizationTv.setText(R.string._uv_time);
            viewDelegate.mImmediatelySterilizationTv.setBackgroundResource(R.drawable.bg_btn_mini_uv_shape);
            viewDelegate.mImmediatelySterilizationTv.setTextColor(getResources().getColor(R.color.mainThemeColor));
            setContentImage();
        }




    }

    /**
     * Only hides the countdown row; showing it is left to initRunTime and initWaterLevel.
     */
    private void initUvSwitch() {
        if (!mUvSwitch) {
            viewDelegate.mUvCountdownLl.setVisibility(View.INVISIBLE);
        }
    }


    //改变滤芯



    private void changeFilter(int val) {
        // The value is treated as minutes: 60*24*30 = 43200 is 30 days, and dividing by 1440 gives
        // whole days used. For example, 2880 gives day 2 and shows "28" days left; 43200 or more
        // marks the filter as expired and shows 0. Zero or negative shows the full 30 days.
        if (val > 0) {
            if (val >= 60 * 24 * 30) {
                isFilterExpired = true;
                viewDelegate.mConsumablesPercentageTv.setText("0" + getResources().getString(R.string.day));
                viewDelegate.mConsumablesPercentageTv.setTextColor(getResources().getColor(R.color.red));
                viewDelegate.mConsumablesRemainingTv.setText(R.string.supplies_expired);
            } else {
                int day = val / 1440;
                isFilterExpired = false;
                viewDelegate.mConsumablesPercentageTv.setTextColor(getResources().getColor(R.color.textColor));
                viewDelegate.mConsumablesPercentageTv.setText((30 - day) + getResources().getString(R.string.day));
                viewDelegate.mConsumablesRemainingTv.setText(isPePe?R.string.consumables_remaining_32:R.string.consumables_remaining);
            }
        } else {
            isFilterExpired = false;
            viewDelegate.mConsumablesPercentageTv.setTextColor(getResources().getColor(R.color.textColor));
            viewDelegate.mConsumablesPercentageTv.setText("30" + getResources().getString(R.string.day));
            viewDelegate.mConsumablesRemainingTv.setText(isPePe?R.string.consumables_remaining_32:R.string.consumables_remaining);
        }
    }

    private void changeMotor(int val) {
        if (val > 0) {
            // Same as changeFilter but over 60 days (86400): for example, 14400 gives day 10 and
            // shows "50" days left.
            if (val >= 60 * 24 * 60) {
                isMotorExpired = true;
                viewDelegate.mWaterPumpTimeTv.setText("0" + getResources().getString(R.string.day));
                viewDelegate.mWaterPumpTimeTv.setTextColor(getResources().getColor(R.color.red));
                viewDelegate.mWaterPumpCleaningTv.setText(R.string.please_clean_in_time);
            } else {
                int day = val / 1440;
                isMotorExpired = false;
                viewDelegate.mWaterPumpTimeTv.setTextColor(getResources().getColor(R.color.textColor));
                viewDelegate.mWaterPumpTimeTv.setText((60 - day) + getResources().getString(R.string.day));
                viewDelegate.mWaterPumpCleaningTv.setText(R.string.moterClean);
            }
        } else {
            isMotorExpired = false;
            viewDelegate.mWaterPumpTimeTv.setTextColor(getResources().getColor(R.color.textColor));
            viewDelegate.mWaterPumpTimeTv.setText("60" + getResources().getString(R.string.day));
            viewDelegate.mWaterPumpCleaningTv.setText(R.string.moterClean);
        }

    }

    private void getFirmwareVer() {
        // The OTA check is skipped when StaticUtils reports the dual-mode device as online over
        // BLE.
        if (StaticUtils.isDualModeDeviceBleOnline(mInfo)) {
            return;
        }

        //当前设备ID
        ThingHomeSdk.newOTAInstance(mInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeanList) {
                if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
                    return;
                }
                for (int i = 0, count = upgradeInfoBeanList.size(); i < count; i++) {
                    // Any entry with status 1 turns the settings icon red; when no entry matches,
                    // the icon is left as it was, and a failed request changes nothing.
                    if (upgradeInfoBeanList.get(i).getUpgradeStatus() == 1) {
                        viewDelegate.mSetIv.setImageResource(R.mipmap.btn_setup_red);
                        isNeedUpdateVer=true;
                    }

                }

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

}
