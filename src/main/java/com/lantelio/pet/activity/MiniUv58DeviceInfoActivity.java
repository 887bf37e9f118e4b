/*
 * Shows and controls one water-fountain device: it reads the device's cached data points at start,
 * keeps them current through a device listener, and turns them into pump, mode, water-level, LED,
 * UV-countdown and consumable-day views. Click handlers send data-point writes through
 * StaticUtils.controlDp, and local state changes only when the matching onDpUpdate arrives, except
 * for the UV toggle. The view is redrawn through a web of helpers that call each other, with
 * setContentImage reaching setWaterLevel and initMode. A later call can therefore overwrite what
 * an earlier one set. Child screens report filter or pump resets and renames back through
 * onActivityResult, and an OTA query on each resume can mark the settings icon red.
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
import com.lantelio.pet.deletages.MiniUv58DeviceInfoDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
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
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniUv58DeviceInfoActivity extends ActivityPresenter<MiniUv58DeviceInfoDelegate> implements
		View.OnClickListener{
	/**
	 * Device power/supply switch from data point "1"; it picks the open/closed images and texts
	 * throughout.
	 */
	private boolean isOpen;
	/**
	 * Raw filter counter from data point "3"; changeFilter treats it as minutes, 1440 per day.
	 */
	private double mFilterAlert;
	/**
	 * Raw pump counter from data point "4"; changeMotor reads it in minutes like the filter
	 * counter.
	 */
	private double mPumpAlert;
	private boolean isFilterExpired = false;
	private boolean isMotorExpired = false;
	private boolean mUvSwitch;
	/**
	 * UV run time from data point "15"; initRunTime multiplies it by 1000 before starting the
	 * countdown.
	 */
	private double mUvRunTime;
	/**
	 * Kept as a number from data point "12"; only its comparison with 0 matters to initLedStatus.
	 */
	private double mLedSwitch;
	private boolean hasWater;
	/**
	 * Starts empty, so initMode leaves the mode images untouched until data point "2" gives
	 * "normal" or "smart".
	 */
	private String mMode = "";
	private TuYaDeviceBean mInfo;
	private IThingDevice mTuyaDevice;
	private boolean isInstalledPump = true; //判断水泵是否安装
	private boolean isNeedUpdateVer;//判断是否需要更新版本
	private boolean isPumpBlockage = false;
	/**
	 * Raw data point "9" code; setWaterLevel and workTextStatus switch on it, and the default "1"
	 * counts as having water.
	 */
	private String waterLevel = "1";
	private boolean mGeyserState;
	/**
	 * From data point "106"; the value 1 hides the sterilize button and the UV countdown row
	 * wherever they are shown.
	 */
	private double mDeviceType = 1;

	@Override
	protected Class<MiniUv58DeviceInfoDelegate> getDelegateClass() {
		return MiniUv58DeviceInfoDelegate.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Requires the "deviceInfo" extra; the name and device id below are read from it without a
		// null check.
		mInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
		// The device instance is created before toShow, which registers the listener on it.
		mTuyaDevice = ThingHomeSdk.newDeviceInstance(mInfo.getDevId());
		viewDelegate.mTitleCenter.setText(mInfo.getName());
		toShow();
	}

	private void initDpStatus() {
		initPower();
		initRunTime();
		initUvSwitch();
		initWaterLevel();
		// The counters are stored as doubles and cut to int here; a fractional part is dropped.
		changeFilter((int) mFilterAlert); //滤芯剩余天数计算
		changeMotor((int) mPumpAlert); //水泵天数计算
		initMode(); //智能与正常模式
		setContentImage(); //底部图片
		initLedStatus(); //LED灯的状态
		// Runs last so the water-level texts win over anything the earlier helpers set.
		setWaterLevel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTypeface();
		getFirmwareVer(); //判断是否需要更新
		// The OTA query answers later on its callback, so this reset happens before any result; a
		// result that sets the flag again is not undone here.
		isNeedUpdateVer = false;
	}

	//设置字体
	private void setTypeface() {
		// The font is loaded from assets on every resume and applied to the two day-count labels
		// only.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/abel_regular.ttf");
		viewDelegate.mConsumablesPercentageTv.setTypeface(typeface);
		viewDelegate.mWaterPumpTimeTv.setTypeface(typeface);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the device listener and instance created in onCreate, and stops the countdown
		// so it does not keep ticking after the screen closes.
		FloatingFrame.getInstance().destroy();
		if (mTuyaDevice != null) {
			mTuyaDevice.unRegisterDevListener();
			mTuyaDevice.onDestroy();
		}
		viewDelegate.mCvCountdownView.stop();
	}

	private void toShow() {
		// Cached data points keyed by data-point id; numbers here are cast to Integer, unlike the
		// Double casts in onDpUpdate.
		Map<String, Object> dps = StaticUtils.getDps(mInfo.getDevId());
		if (dps != null) {
			Log.e("dp更新数据111:", dps.toString());
			if (dps.containsKey("1")) {
				isOpen = (boolean) dps.get("1");
			}
			if (dps.containsKey("2")) {
				mMode = (String) dps.get("2");
			}
			if(dps.containsKey("12")) {
				mLedSwitch = (int) dps.get("12");
			}
			if (dps.containsKey("3")) {
				mFilterAlert = (int) dps.get("3");
			}
			if (dps.containsKey("4")) {
				mPumpAlert = (int) dps.get("4");
			}
			if (dps.containsKey("14")) {
				mUvSwitch = (boolean) dps.get("14");
			}
			// Water code "1" means water present, "3" sets the pump as not installed, "4" sets
			// pump blockage; any other code leaves all three flags in their normal state.
			if (dps.containsKey("9")) {
				hasWater = dps.get("9").equals("1");
				isInstalledPump = !dps.get("9").equals("3");
				isPumpBlockage = dps.get("9").equals("4");
				waterLevel = (String) dps.get("9");
			}
			if (dps.containsKey("15")) {
				mUvRunTime = (int) dps.get("15");
			}
			if (dps.containsKey("105")) {
				mGeyserState = (boolean) dps.get("105");
				// Called early so the image reflects the cached geyser state even before
				// initDpStatus redraws everything.
				setContentImage();
			}
			if (dps.containsKey("106")) {
				mDeviceType = (int) dps.get("106");
			}
		}
		// The listener is registered before the first redraw, so updates that arrive later are
		// applied on top of the cached state.
		devListener();
		initDpStatus();
	}

	private void devListener() {
		mTuyaDevice.registerDevListener(new IDevListener() {
			@Override
			public void onDpUpdate(String s, String s1) {
				// Parses the changed data points; its numeric values are cast to Double below, so
				// values of any other type would fail the cast.
				Map<String, Object> stringObjectMap = CommonUtils.json2map(s1);
				Log.e("dp更新数据222:", "s:" + s + ",s1:" + s1 + "集合：" + stringObjectMap.toString());
				if (stringObjectMap.containsKey("15")) {
					// Only the views tied to each changed key are refreshed, in the fixed order of
					// these checks.
					mUvRunTime = (double) (stringObjectMap.get("15"));
					initRunTime();
				}
				if (stringObjectMap.containsKey("2")) {
					mMode = (String) stringObjectMap.get("2");
					initMode();
					setContentImage();
				}
				// Derives the same three flags as toShow from the one water code before redrawing.
				if (stringObjectMap.containsKey("9")) {
					hasWater = stringObjectMap.get("9").equals("1");
					isInstalledPump = !stringObjectMap.get("9").equals("3");
					isPumpBlockage = stringObjectMap.get("9").equals("4");
					waterLevel = (String) stringObjectMap.get("9");
					initWaterLevel();
				}
				if (stringObjectMap.containsKey("1")) {
					isOpen = (boolean) stringObjectMap.get("1");
					initPower();
				}
				if(stringObjectMap.containsKey("12")) {
					mLedSwitch = (double) stringObjectMap.get("12");
					initLedStatus();
				}
				if (stringObjectMap.containsKey("3")) {
					mFilterAlert = (double) stringObjectMap.get("3");
					changeFilter((int) mFilterAlert);
				}
				if (stringObjectMap.containsKey("4")) {
					mPumpAlert = (double) stringObjectMap.get("4");
					changeMotor((int) mPumpAlert);
				}
				if (stringObjectMap.containsKey("14")) {
					mUvSwitch = (boolean) stringObjectMap.get("14");
					initRunTime();
				}
				if (stringObjectMap.containsKey("105")) {
					mGeyserState = (boolean) stringObjectMap.get("105");
					setContentImage();
				}
				if (stringObjectMap.containsKey("106")) {
					// Stored only; nothing is redrawn here, so the new type takes effect on the
					// next redraw triggered by another key.
					mDeviceType = (double) stringObjectMap.get("106");
				}
			}

			@Override
			public void onRemoved(String s) {
				CommonUtils.showTipDialog(MiniUv58DeviceInfoActivity.this, getResources().getString(R.string._dev_deleted_online), false);
			}

			// Going offline shows the same tip dialog as removal.
			@Override
			public void onStatusChanged(String devId, boolean online) {
				if (!online) {
					CommonUtils.showTipDialog(MiniUv58DeviceInfoActivity.this, getResources().getString(R.string._dev_deleted_online), false);
				}
			}

			@Override
			public void onNetworkStatusChanged(String devId, boolean status) {
				ILogger.d("onNetworkStatusChanged" + devId + status);
			}

			@Override
			public void onDevInfoUpdate(String devId) {
				// Only the stored name changes; the title text is not refreshed here.
				String name = StaticUtils.getTuyaName(devId);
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

	/**
	 * Every action except the floating frame, back and settings returns early while no pump is
	 * installed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.floating_frame_iv: //悬浮框
				FloatingFrame.getInstance().show(this);
				break;
			case R.id.title_left_iv:
				finish();
				break;
			case R.id.set_iv:
				Intent intent = new Intent();
				intent.putExtra("deviceInfo", mInfo);
				intent.setClass(this, MiniUv58DeviceSettingActivity.class);
				// Request code 111 is matched in onActivityResult to pick up a rename.
				startActivityForResult(intent, 111);
				break;
			case R.id.effluent_iv:
				if (!isInstalledPump) return;
				Tip.showLoadDialog(this);
				// Sends the inverse of the current switch state; isOpen itself changes only when
				// data point "1" comes back through onDpUpdate.
				StaticUtils.controlDp(mTuyaDevice, "1", !isOpen);
				break;
			case R.id.consumables_remaining_ll: //耗材剩余时间
				if (!isInstalledPump) return;
				Intent fragment = new Intent(getApplicationContext(), MiniUv58CleanRecordingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("which", 2);
				// Tells the record screen whether the filter counter already passed its 30-day
				// limit.
				bundle.putBoolean("tiqian", isFilterExpired);
				fragment.putExtras(bundle);
				startActivityForResult(fragment, 1);
				break;
			case R.id.water_pump_cleaning_ll: //水泵清洁记录
				if (!isInstalledPump) return;
				Intent intent2 = new Intent(getApplicationContext(), MiniUv58CleanRecordingActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putInt("which", 3);
				bundle2.putBoolean("tiqian", isMotorExpired);
				intent2.putExtras(bundle2);
				startActivityForResult(intent2, 1);
				break;
			case R.id.immediately_sterilization_tv: //立即杀菌
				if (!isInstalledPump) return;
				Tip.showLoadDialog(this);
				// Unlike the power toggle, the UV flag is flipped locally before the write, so the
				// next tap sends the opposite value even before the device echoes it.
				mUvSwitch = !mUvSwitch;
				StaticUtils.controlDp(mTuyaDevice, "14", mUvSwitch);
				break;
			case R.id.mode_iv: //连续模式
				if (!isInstalledPump) return;
				Tip.showLoadDialog(this);
				StaticUtils.controlDp(mTuyaDevice, "2", "normal");
				break;
			case R.id.geyser_iv: //智能模式
				if (!isInstalledPump) return;
				Tip.showLoadDialog(this);
				StaticUtils.controlDp(mTuyaDevice, "2", "smart");
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 comes back from the clean-record screen: "which" 2 resets data point "5"
		// and 3 resets "6" by publishing 0.
		if (resultCode == 100) {
			String key = "";
			int which = data.getIntExtra("which", 0);
			switch (which) {
				case 2:
					key = "5";
					break;
				case 3:
					key = "6";
					break;
			}
			// For example, "which" 2 builds {"5":0}, which fastjson serializes before publishDps.
			HashMap<String, Object> objectObjectHashMap = new HashMap<>();
			objectObjectHashMap.put(key, 0);
			mTuyaDevice.publishDps(JSON.toJSONString(objectObjectHashMap), new IResultCallback() {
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
		} else if (resultCode == 101) {
			// Result code 101 from the settings screen carries an optional new name; an empty name
			// keeps the current title.
			if (requestCode == 111) {
				String rename = data.getStringExtra("rename");
				if (!TextUtils.isEmpty(rename)) {
					viewDelegate.mTitleCenter.setText(rename);
					if (mInfo != null) {
						mInfo.setName(rename);
					}
				}
			}
		}
	}

	//设置LED灯的状态
	private void initLedStatus() {
		// With LEDs off both indicators hide; otherwise the Wi-Fi LED shows and the red LED shows
		// only when water is missing.
		if(mLedSwitch == 0) {
			viewDelegate.mDeviceRedLedStatusIv.setVisibility(View.INVISIBLE);
			viewDelegate.mDeviceWifiLedStatusIv.setVisibility(View.INVISIBLE);
		} else {
			viewDelegate.mDeviceWifiLedStatusIv.setVisibility(View.VISIBLE);
			viewDelegate.mDeviceRedLedStatusIv.setVisibility(hasWater ? View.INVISIBLE : View.VISIBLE);
		}
	}

	//设置底部图片
	private void setContentImage() {
		// Central redraw: besides the device image it refreshes the UV icon, the LED indicators,
		// the work-status visibility and the whole water-level block.
		if (isOpen) {
			// When open, device type 1 removes the sterilize button from layout; other types show
			// it only with water present.
			Glide.with(MyApplication.getInstance()).load(R.mipmap.mini_uv_58_normal_open_status).into(viewDelegate.mDeviceIv);
			//开关打开则显示立即杀菌
			if (mDeviceType == 1) {
				viewDelegate.mImmediatelySterilizationTv.setVisibility(View.GONE);
			} else {
				viewDelegate.mImmediatelySterilizationTv.setVisibility(hasWater ? View.VISIBLE : View.INVISIBLE);
			}
		} else {
			Glide.with(MyApplication.getInstance()).load(R.mipmap.mini_uv_default_status).into(viewDelegate.mDeviceIv);
			viewDelegate.mImmediatelySterilizationTv.setVisibility(View.INVISIBLE);
		}
		viewDelegate.mDeviceUvStatusIv.setVisibility(mUvSwitch ? View.VISIBLE : View.INVISIBLE);
		initLedStatus();
		workTextStatus();
		setWaterLevel();
	}

	private void workTextStatus() {
		// Water codes "1" and "4" hide the status line; every other code shows it.
		viewDelegate.mWorkStatusTv.setVisibility(waterLevel.equals("1") || waterLevel.equals("4") ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * With a pump the three action labels are colored with the main color; without one the
	 * not-installed texts are set, then setContentImage redraws the rest.
	 */
	private void initWaterLevel() {
		//判断是否安装水泵
		if (isInstalledPump) {
			viewDelegate.mEffluentTv.setTextColor(getResources().getColorStateList(R.color.mini_uv_main_color));
			viewDelegate.mModeTv.setTextColor(getResources().getColorStateList(R.color.mini_uv_main_color));
			viewDelegate.mGeyserTv.setTextColor(getResources().getColorStateList(R.color.mini_uv_main_color));
		} else {
			viewDelegate.mWorkTv.setText("未安装水泵");
			viewDelegate.mWorkStatusTv.setText("请重新安装水泵");
			viewDelegate.mWorkStatusTv.setTextColor(getResources().getColorStateList(R.color.red));
		}
		setContentImage();
	}

	//设置水位
	private void setWaterLevel(){
		// The switch image is reset first, since case "3" below replaces it with the greyed image.
		viewDelegate.mEffluentIv.setImageResource(isOpen ? R.mipmap.mini_uv_58_switch2 : R.mipmap.mini_uv_58_switch1);
		initMode(); //设置模式状态
		// Runs after initMode, so these texts override the mode texts for codes "0", "2", "3" and
		// "4"; code "1" keeps the mode texts.
		switch (waterLevel){
			case "0": //缺水
				viewDelegate.mWorkTv.setText(R.string.is_stoping);
				viewDelegate.mWorkStatusTv.setText(R.string.mini_low_water);
				viewDelegate.mWorkStatusTv.setTextColor(getResources().getColorStateList(R.color.red));
				viewDelegate.mUvCountdownLl.setVisibility(View.INVISIBLE);
				viewDelegate.mImmediatelySterilizationTv.setVisibility(View.INVISIBLE);
				break;
			case "1": //有水
				initMode();
				if (mDeviceType == 1) {
					viewDelegate.mImmediatelySterilizationTv.setVisibility(View.GONE);
				} else {
					viewDelegate.mImmediatelySterilizationTv.setVisibility(View.VISIBLE);
				}
				// For other device types the countdown row is shown only while UV is on and the
				// run time is not exactly 2400; otherwise its visibility is left as it was.
				if (mDeviceType == 1) {
					viewDelegate.mUvCountdownLl.setVisibility(View.GONE);
				} else if(mUvSwitch && mUvRunTime != 2400) {
					viewDelegate.mUvCountdownLl.setVisibility(View.VISIBLE);
				}
				break;
			case "2":
				viewDelegate.mWorkTv.setText(isOpen ? R.string.is_working : R.string.is_stoping);
				viewDelegate.mWorkStatusTv.setText("少水,请尽快添加水");
				viewDelegate.mWorkStatusTv.setTextColor(getResources().getColorStateList(R.color.red));
				break;
			case "3":
				viewDelegate.mWorkTv.setText("未安装水泵");
				viewDelegate.mWorkStatusTv.setText("请重新安装水泵");
				viewDelegate.mWorkStatusTv.setTextColor(getResources().getColorStateList(R.color.red));
				viewDelegate.mEffluentIv.setImageResource(R.mipmap.mini_uv_58_switch);
				viewDelegate.mModeIv.setImageResource(R.mipmap.mini_uv_58_normal);
				viewDelegate.mGeyserIv.setImageResource(R.mipmap.mini_uv_58_intermittent);
				viewDelegate.mEffluentTv.setTextColor(getResources().getColorStateList(R.color.textGray));
				viewDelegate.mModeTv.setTextColor(getResources().getColorStateList(R.color.textGray));
				viewDelegate.mGeyserTv.setTextColor(getResources().getColorStateList(R.color.textGray));
				viewDelegate.mUvCountdownLl.setVisibility(View.INVISIBLE);
				break;
			case "4":
				viewDelegate.mWorkTv.setText("水泵堵转");
				break;
		}
	}

	/**
	 * The settings icon reflects isNeedUpdateVer, and the work text and effluent, mode and geyser
	 * controls reflect the switch and pump state before setContentImage repaints the rest.
	 */
	private void initPower() {
		//是否有更新
		viewDelegate.mSetIv.setImageResource(isNeedUpdateVer ? R.mipmap.btn_setup_red : R.mipmap.btn_setting);
		//设备开关（供水状态）
		viewDelegate.mWorkTv.setText(isOpen ? R.string.is_working : R.string.is_stoping);
		//判断是否安装水泵
		if (isInstalledPump) {
			//开关
			if (isOpen) {
				viewDelegate.mEffluentTv.setText(R.string.stop_water);
				viewDelegate.mEffluentIv.setImageResource(R.mipmap.mini_uv_58_switch2);
				// Only the open branch lets initMode choose the active mode image; the closed
				// branch forces both mode images to their inactive form.
				initMode();
			} else {
				viewDelegate.mEffluentTv.setText(R.string.restore_water);
				viewDelegate.mEffluentIv.setImageResource(R.mipmap.mini_uv_58_switch1);
				viewDelegate.mModeIv.setImageResource(R.mipmap.mini_uv_58_normal2);
				viewDelegate.mGeyserIv.setImageResource(R.mipmap.mini_uv_58_intermittent2);
			}
			viewDelegate.mEffluentTv.setTextColor(getResources().getColorStateList(R.color.mini_uv_main_color));
			viewDelegate.mModeTv.setTextColor(getResources().getColorStateList(R.color.mini_uv_main_color));
			viewDelegate.mGeyserTv.setTextColor(getResources().getColorStateList(R.color.mini_uv_main_color));
		} else {
			viewDelegate.mEffluentIv.setImageResource(R.mipmap.mini_uv_58_switch);
			viewDelegate.mModeIv.setImageResource(R.mipmap.mini_uv_58_normal);
			viewDelegate.mGeyserIv.setImageResource(R.mipmap.mini_uv_58_intermittent);
			viewDelegate.mEffluentTv.setTextColor(getResources().getColorStateList(R.color.textGray));
			viewDelegate.mModeTv.setTextColor(getResources().getColorStateList(R.color.textGray));
			viewDelegate.mGeyserTv.setTextColor(getResources().getColorStateList(R.color.textGray));
		}
		setContentImage();
	}

	/**
	 * Without a pump all three controls get the greyed images and gray text, and nothing else is
	 * updated.
	 */
	private void initMode() {
		if (!isInstalledPump) {
			viewDelegate.mEffluentIv.setImageResource(R.mipmap.mini_uv_58_switch);
			viewDelegate.mModeIv.setImageResource(R.mipmap.mini_uv_58_normal);
			viewDelegate.mGeyserIv.setImageResource(R.mipmap.mini_uv_58_intermittent);
			viewDelegate.mEffluentTv.setTextColor(getResources().getColorStateList(R.color.textGray));
			viewDelegate.mModeTv.setTextColor(getResources().getColorStateList(R.color.textGray));
			viewDelegate.mGeyserTv.setTextColor(getResources().getColorStateList(R.color.textGray));
			return;
		}
		// Resets the status color to black first; the low-water check below turns it red again.
		viewDelegate.mWorkStatusTv.setTextColor(getResources().getColorStateList(R.color.black));
		// An empty or unknown mode leaves the mode images and texts as they were.
		if (!TextUtils.isEmpty(mMode)) {
			if (mMode.equals("normal")) {
				viewDelegate.mWorkStatusTv.setVisibility(View.VISIBLE);
				viewDelegate.mWorkTv.setText(isOpen ? R.string.is_working : R.string.is_stoping);
				viewDelegate.mModeIv.setImageResource(isOpen ? R.mipmap.mini_uv_58_normal1 : R.mipmap.mini_uv_58_normal2);
				viewDelegate.mGeyserIv.setImageResource(R.mipmap.mini_uv_58_intermittent2);
				viewDelegate.mWorkStatusTv.setText(R.string.continuous_water);
			} else if (mMode.equals("smart")) {
				viewDelegate.mWorkStatusTv.setVisibility(View.VISIBLE);
				viewDelegate.mWorkTv.setText(R.string.geyser);
				viewDelegate.mModeIv.setImageResource(R.mipmap.mini_uv_58_normal2);
				viewDelegate.mGeyserIv.setImageResource(isOpen ? R.mipmap.mini_uv_58_intermittent1 : R.mipmap.mini_uv_58_intermittent2);
				//初始状态显示提示语
				viewDelegate.mWorkStatusTv.setText(R.string.geyser_work_tip);
			}
		}

		// Applied after the mode texts, so the low-water message replaces the mode tip whenever
		// the water code is not "1".
		if (!hasWater) {
			viewDelegate.mWorkStatusTv.setText(R.string.mini_low_water);
			viewDelegate.mWorkStatusTv.setTextColor(getResources().getColorStateList(R.color.red));
		}
		// Blockage overrides the work text and hides the status line, even over the low-water
		// message.
		if (isPumpBlockage) {
			viewDelegate.mWorkTv.setText("水泵堵转");
			viewDelegate.mWorkStatusTv.setVisibility(View.INVISIBLE);
		}
	}

	private void initRunTime() {
		// The countdown starts only when UV is on and the run time is nonzero, for example 300
		// becomes a 300000 countdown, and the load dialog shown by the sterilize tap closes here.
		if (mUvSwitch && mUvRunTime * 1000 != 0 && mUvRunTime != 0) {
			Tip.closeLoadDialog();
			long time = (long)mUvRunTime * 1000;
			viewDelegate.mCvCountdownView.start(time);
			if (mDeviceType == 1) {
				viewDelegate.mUvCountdownLl.setVisibility(View.GONE);
			} else {
				viewDelegate.mUvCountdownLl.setVisibility(hasWater ? View.VISIBLE : View.INVISIBLE);
			}
			// While running, the button turns into a cancel button; a second tap sends UV off
			// through onClick.
			viewDelegate.mImmediatelySterilizationTv.setBackgroundResource(R.drawable.bg_btn_mini_uv_58_open_shape);
			viewDelegate.mImmediatelySterilizationTv.setText(R.string.cancel);
			viewDelegate.mImmediatelySterilizationTv.setTextColor(getResources().getColor(R.color.purple));
			setContentImage();
		} else {
			viewDelegate.mUvCountdownLl.setVisibility(View.INVISIBLE);
			viewDelegate.mImmediatelySterilizationTv.setText(R.string._uv_time);
			viewDelegate.mImmediatelySterilizationTv.setBackgroundResource(R.drawable.bg_btn_mini_uv_58_shape);
			viewDelegate.mImmediatelySterilizationTv.setTextColor(getResources().getColor(R.color.mainThemeColor));
			// Both branches end in setContentImage, so the water-level block is redrawn after
			// every run-time change.
			setContentImage();
		}
	}

	private void initUvSwitch() {
		// Only hides the countdown row when UV is off; showing it is left to initRunTime and
		// setWaterLevel.
		if (!mUvSwitch) {
			viewDelegate.mUvCountdownLl.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The filter limit is 30 days of 1440 minutes; 43200 or more shows 0 days in red and marks the
	 * filter expired.
	 */
	private void changeFilter(int alert) {
		if (alert > 0) {
			if (alert >= (30 * 24 * 60)) {
				isFilterExpired = true;
				viewDelegate.mConsumablesPercentageTv.setText("0" + getResources().getString(R.string.day));
				viewDelegate.mConsumablesPercentageTv.setTextColor(getResources().getColor(R.color.red));
				viewDelegate.mConsumablesRemainingTv.setText(R.string.supplies_expired);
			} else {
				// For example alert 2880 gives day 2 and shows 28 days; alert 1439 still shows 30
				// because of integer division.
				int day = alert / (24 * 60);
				isFilterExpired = false;
				viewDelegate.mConsumablesPercentageTv.setTextColor(getResources().getColor(R.color.textColor));
				viewDelegate.mConsumablesPercentageTv.setText((30 - day) + getResources().getString(R.string.day));
				viewDelegate.mConsumablesRemainingTv.setText(R.string.consumables_remaining);
			}
		} else {
			// Zero or a negative counter is shown as the full 30 days.
			isFilterExpired = false;
			viewDelegate.mConsumablesPercentageTv.setTextColor(getResources().getColor(R.color.textColor));
			viewDelegate.mConsumablesPercentageTv.setText("30" + getResources().getString(R.string.day));
			viewDelegate.mConsumablesRemainingTv.setText(R.string.consumables_remaining);
		}
	}

	/**
	 * Same rule as changeFilter with a 60-day limit; 86400 minutes or more shows 0 days in red.
	 */
	private void changeMotor(int alert) {
		if (alert > 0) {
			if (alert >= (60 * 24 * 60)) {
				isMotorExpired = true;
				viewDelegate.mWaterPumpTimeTv.setText("0" + getResources().getString(R.string.day));
				viewDelegate.mWaterPumpTimeTv.setTextColor(getResources().getColor(R.color.red));
				viewDelegate.mWaterPumpCleaningTv.setText(R.string.please_clean_in_time);
			} else {
				// For example alert 10000 gives day 6 and shows 54 days.
				int day = alert / (24 * 60);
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
		//双模设备蓝牙在线时不查询固件更新
		if (StaticUtils.isDualModeDeviceBleOnline(mInfo)) return;
		// A fresh OTA instance is created for each query.
		ThingHomeSdk.newOTAInstance(mInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
			@Override
			public void onSuccess(List<UpgradeInfoBean> upgradeinfoBeanList) {
				if (upgradeinfoBeanList != null && upgradeinfoBeanList.size() != 0) {
					int size = upgradeinfoBeanList.size();
					for (int i = 0; i < size; i++) {
						// Any entry with upgrade status 1 marks the settings icon red and sets the
						// flag; entries with other statuses never clear it.
						if (upgradeinfoBeanList.get(i).getUpgradeStatus() == 1) {
							viewDelegate.mSetIv.setImageResource(R.mipmap.btn_setup_red);
							isNeedUpdateVer = true;
						}
					}
				}
			}

			// A failed query leaves the icon and flag as they are.
			@Override
			public void onFailure(String s, String s1) {

			}
		});
	}
}
