/*
 * Shows one multi-meal feeder: its meal schedule, recent feed report, battery level and
 * firmware-upgrade badge, and lets the user add, retime, delete and trigger meals. Device data
 * points arrive as strings or numbers, first from the cached DP map in toShow and then from the
 * IDevListener. Both paths write the same fields (feedMealPlan, feedReport, feedBatteryPercentage)
 * and call the same parsers. analyzeDate turns the plan string into mPlanList and mTimeList, and
 * decorativeDate does the reverse, re-encoding the whole list and writing it back as DP "1".
 * Changes made here are not applied locally; they go to the device as a DP write.
 */
package com.lantelio.pet.activity.ble.feed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.feed.ordinary.AddHagenBleFeedingActivity;
import com.lantelio.pet.adapters.HagenBleFeedItemAdapter;
import com.lantelio.pet.bean.BleItemBean;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.feed.HagenMultipleMealFeederDeviceInfoDelegate;
import com.lantelio.pet.port.ItemTouchDeleteListener;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.BleFeedItemTaskOrder;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.NetUtils;
import com.lantelio.pet.utils.RecyclerViewNoBugLinearLayoutManager;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.view.FloatingFrame;
import com.lantelio.pet.view.dialog.HagenSetSingleTimingDialog;
import com.lantelio.pet.view.dialog.SimpleDialog;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

//多餐喂食器
public class HagenMultipleMealFeederDeviceInfoActivity extends ActivityPresenter<HagenMultipleMealFeederDeviceInfoDelegate>
        implements View.OnClickListener {

    /**
     * Created anew for each row edit in showTimeDialog; setTimingDialog then wires its listener,
     * so it must run after that assignment.
     */
    private HagenSetSingleTimingDialog mSetTimingDialog;
    /**
     * Up to five values parsed from the 10-character DP "102" report; it stays empty when the
     * report has any other length. It is handed to the adapter with every plan refresh.
     */
    private List<Integer> mCurrentHistoryList;
    private HagenBleFeedItemAdapter mAdapter;
    /**
     * Index 0 holds an empty BleItemBean that is not a meal. The click handler and decorativeDate
     * both skip position 0, so real meals start at index 1.
     */
    private List<BleItemBean> mPlanList;
    private TuYaDeviceBean mInfo;
    private IThingDevice mTuyaDevice;
    private double feedBatteryPercentage;
    private String feedMealPlan;
    private String feedReport;
    /**
     * Holds the hour*60+minute value of every parsed meal whose flag byte is non-zero, including
     * unchecked ones. It is used for the five-meal limit and the duplicate-time check, and is cast
     * to ArrayList when passed on, which holds because initDate creates it as one.
     */
    private List<Integer> mTimeList;
    /**
     * Both flags are filled asynchronously by setOfflineReminderStatus and stay false until its
     * callbacks return. They are only forwarded to the settings screen.
     */
    private boolean isSupport;
    private boolean isOpen;


    @Override
    protected Class<HagenMultipleMealFeederDeviceInfoDelegate> getDelegateClass() {
        return HagenMultipleMealFeederDeviceInfoDelegate.class;
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the ids registered in bindEvenListener. An id not registered
        // there never reaches this switch.
        switch (v.getId()) {
            case R.id.return_iv:
                finish();
                break;

            case R.id.set_iv:
                if (CommonUtils.isFastClick()) return;
                toSettingActivity();
                break;

            case R.id.plan_list_iv://点击历史
                Intent intent = new Intent(this, HagenMultipleMealFeederLogActivity.class);
                intent.putExtra("devId", mInfo.getDevId());
                intent.putExtra("productId", mInfo.getProductId());
                startActivity(intent);
                break;

            case R.id.next_plan_ll://点击下一餐
                // With no network the tap is ignored silently, because the confirm action writes a
                // device DP.
                if (!NetUtils.ifConnectionNet(MyApplication.getInstance())) {
                    return;
                }
                prePlanDialog();
                break;

            case R.id.edit_feeding_plan_ll://点击添加
                // mTimeList counts all stored meals, enabled or not, so a sixth meal is refused.
                // The encoder has five slots (i = 1..5).
                if (mTimeList.size() >= 5) {
                    maxMealsDialog();
                    return;
                }
                Intent addIntent = new Intent(this, AddHagenBleFeedingActivity.class);
                addIntent.putExtra("devId", mInfo.getDevId());
                addIntent.putIntegerArrayListExtra("times", (ArrayList<Integer>)mTimeList);
                // Request code 1 is not handled in onActivityResult. The plan shown here changes
                // only when the device reports DP "1" again.
                startActivityForResult(addIntent, 1);
                break;
            //点击悬浮球
            case R.id.floating_frame_iv:
                FloatingFrame.getInstance().show(this);
                break;

            case R.id.feedback_ll:
                jumpUriToBrowser(getString(R.string.meal_feeder_help_url));
                break;

        }
    }

    private void jumpUriToBrowser(String uri) {
        // A failure to start a viewer, for example when no app handles ACTION_VIEW, is swallowed,
        // so the tap simply does nothing.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void prePlanDialog() {
        SimpleDialog nextPlanDialog = new SimpleDialog(this, getResources().getString(R.string.bl_next_tray_hint));
        nextPlanDialog.show();
        nextPlanDialog.setSimpleOnclickListener(new SimpleDialog.onSimpleOnclickListener() {
            @Override
            public void onCancel() {
                nextPlanDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // On confirm, DP "2" is written with false. Cancel sends nothing.
                StaticUtils.controlDp(mTuyaDevice, "2", false);
                nextPlanDialog.dismiss();
            }
        });
    }

    private void maxMealsDialog() {
        SimpleDialog maxMealsDialog = new SimpleDialog(this, getResources().getString(R.string.bl_7th_meal_hint));
        maxMealsDialog.show();
        maxMealsDialog.setSimpleOnclickListener(new SimpleDialog.onSimpleOnclickListener() {
            @Override
            public void onCancel() {
                maxMealsDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                maxMealsDialog.dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置banner高度
        viewDelegate.mBannerRl.setLayoutParams(new RelativeLayout.LayoutParams(BaseConfig.sScreenWidth
                , BaseConfig.sScreenWidth * 9 / 16));
        // initDate must run first: toShow reads mInfo and mTuyaDevice, and the lists it fills are
        // created there.
        initDate();
        toShow();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        //设置白色状态栏
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        // The adapter is created before the click listeners below, because
        // mAdapter.setOnItemClickListener needs it to exist.
        initRecycleView();
        viewDelegate.setOnClickListener(this, R.id.return_iv);
        viewDelegate.setOnClickListener(this, R.id.set_iv);
        viewDelegate.setOnClickListener(this, R.id.plan_list_iv);
        viewDelegate.setOnClickListener(this, R.id.next_plan_ll);
        viewDelegate.setOnClickListener(this, R.id.edit_feeding_plan_ll);
        viewDelegate.setOnClickListener(this, R.id.floating_frame_iv);
        viewDelegate.setOnClickListener(this, R.id.feedback_ll);
        //adapter控件单击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the placeholder row, not a meal. The size check guards against a
                // tap racing a list refresh.
                if (position == 0) return;
                if (mPlanList.size() > position) showTimeDialog(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initLanguage();
        getFirmwareVer();
        // Offline-reminder flags are fetched again on every resume, so returning from settings
        // shows its current state. getFirmwareVer likewise re-checks for upgrades each time.
        if (null != mTuyaDevice) {
            setOfflineReminderStatus(mTuyaDevice, mInfo.getDevId());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatingFrame.getInstance().destroy();
        if (null != mTuyaDevice) {
            // The listener registered in devListener is removed before the device instance is
            // released, so no DP callbacks reach a destroyed activity.
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }

    private void initDate() {
        //需要传入设备信息
        mInfo = (TuYaDeviceBean)getIntent().getSerializableExtra("deviceInfo");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mInfo.getDevId());
        setOfflineReminderStatus(mTuyaDevice, mInfo.getDevId());

        if (mInfo != null)
            viewDelegate.mTitleCenterTv.setText(mInfo.getName());

        // The capacity 6 matches the placeholder plus the five slots that decorativeDate encodes.
        mPlanList = new ArrayList<>(6);
        mCurrentHistoryList = new ArrayList<>();
        mTimeList = new ArrayList<>(6);
    }

    private void toShow() {
        // Seeds the screen from the cached DP values so it is filled before any live update
        // arrives. Report "102" is parsed before plan "1", so analyzeDate passes the adapter a
        // fresh history list.
        Map<String, Object> dpMapDate = StaticUtils.getDps(mInfo.getDevId());
        if (dpMapDate != null) {
            Log.e("onDpUpdate   toShow:", "dps:" + dpMapDate);
            if (dpMapDate.containsKey("102")) {
                feedReport = (String)dpMapDate.get("102");
                historyData();
            }
            if (dpMapDate.containsKey("1")) {
                //清空餐食   00000000000000000000000000000000000000000000000000
                feedMealPlan = (String)dpMapDate.get("1");
                // An all-zero plan string means every meal was cleared. Turning it into "" sends
                // analyzeDate down its empty branch, showing only the placeholder row.
                if ("00000000000000000000000000000000000000000000000000".equals(feedMealPlan)) {
                    feedMealPlan = "";
                }
                analyzeDate();
            }

            if (dpMapDate.containsKey("11")) {
                // The cached battery value is cast to int and then widened into the double field.
                // The listener path below casts to double instead.
                feedBatteryPercentage = (int)dpMapDate.get("11");
                setBatteryImg();
            }

        }
        // Live updates are registered only after the cached state has been shown.
        devListener();
    }

    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.e("onDpUpdate:", "s:" + devId + ",s1:" + dpStr);
                // Each callback carries only the DPs that changed, so every key is tested on its
                // own and missing keys leave the old field values in place.
                Map<String, Object> jsonMap = CommonUtils.json2map(dpStr);
                if (jsonMap.containsKey("1")) {
                    feedMealPlan = (String)jsonMap.get("1");
                    if ("00000000000000000000000000000000000000000000000000".equals(feedMealPlan)) {
                        feedMealPlan = "";
                    }
                    analyzeDate();
                }
                if (jsonMap.containsKey("102")) {
                    feedReport = (String)jsonMap.get("102");
                    historyData();
                }
                if (jsonMap.containsKey("11")) {
                    feedBatteryPercentage = (double)jsonMap.get("11");
                    setBatteryImg();
                }

                // The second "102" block also re-runs analyzeDate, so the adapter receives the
                // newly parsed history together with the plan.
                if (jsonMap.containsKey("102")) {
                    feedReport = (String)jsonMap.get("102");
                    historyData();
                    analyzeDate();
                }
            }

            @Override
            public void onRemoved(String devId) {
                CommonUtils.showTipDialog(
                        HagenMultipleMealFeederDeviceInfoActivity.this
                        , getResources().getString(R.string._dev_deleted_online)
                        , false
                );

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                // Going offline shows the same non-cancelable tip as device removal.
                if (!online) {
                    CommonUtils.showTipDialog(
                            HagenMultipleMealFeederDeviceInfoActivity.this
                            , getResources().getString(R.string._dev_deleted_online)
                            , false
                    );
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                String tuyaName = StaticUtils.getTuyaName(devId);
                // Only mInfo is renamed, so the title text keeps the old name until the screen is
                // rebuilt. The new name is forwarded to settings next time.
                mInfo.setName(tuyaName);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从设置界面返回
        if (resultCode == 101 && requestCode == 111) {
            String rename = data.getStringExtra("rename");
            if (!TextUtils.isEmpty(rename)) {
                viewDelegate.mTitleCenterTv.setText(rename);
                if (mInfo != null)
                    mInfo.setName(rename);
            }
        }
    }


    private void setBatteryImg() {
        // 0 hides the icon. Values from above 0 up to 5 also show the low-power bar. The icon
        // bands are 1–19 → battery0, under 40 → battery25, under 60 → battery50, under 80 →
        // battery75, and otherwise battery100. For example, 35 gives battery25 and 65 gives
        // battery75; a value such as 0.5 falls through to battery25.
        viewDelegate.mBatteryIv
                .setVisibility(feedBatteryPercentage == 0 ? View.INVISIBLE : View.VISIBLE);
        viewDelegate.mLowPowerRl
                .setVisibility(feedBatteryPercentage > 0 && feedBatteryPercentage <= 5 ? View.VISIBLE : View.GONE);
        if (feedBatteryPercentage < 20 && feedBatteryPercentage >= 1f) {
            viewDelegate.mBatteryIv.setImageResource(R.mipmap.battery0);
        } else if (feedBatteryPercentage < 40) {
            viewDelegate.mBatteryIv.setImageResource(R.mipmap.battery25);
        } else if (feedBatteryPercentage < 60) {
            viewDelegate.mBatteryIv.setImageResource(R.mipmap.battery50);
        } else if (feedBatteryPercentage < 80) {
            viewDelegate.mBatteryIv.setImageResource(R.mipmap.battery75);
        } else {
            viewDelegate.mBatteryIv.setImageResource(R.mipmap.battery100);
        }
    }

    //解析数据
    private void analyzeDate() {
        // No plan: the lists are reset to just the placeholder and the adapter is refreshed. The
        // load dialog is closed in case an edit had opened it.
        if (TextUtils.isEmpty(feedMealPlan)) {
            mPlanList.clear();
            mTimeList.clear();
            mPlanList.add(new BleItemBean());
            Collections.sort(mPlanList, new BleFeedItemTaskOrder());
            mAdapter.setNewData(mPlanList, mCurrentHistoryList);
            Tip.closeLoadDialog();
            return;
        }
        Tip.showLoadDialog(this);
        mPlanList.clear();
        mTimeList.clear();
        mPlanList.add(new BleItemBean());
        Log.e("  analyzeDate1 ", " feedMealPlan:" + feedMealPlan);
        // The plan is read as 10-character hex records, and a trailing partial record is ignored.
        // In each record, chars 2–4 are the hour, 4–6 the minute, 6–8 the portion and 8–10 the
        // flag. For example, "7f081e0201" gives hour 8, minute 30, portion 2 and flag 1, a checked
        // meal.
        int size = feedMealPlan.length() / 10;
        for (int i = 0; i < size; i++) {
            String placeFeedMealPlan = feedMealPlan.substring(i * 10, i * 10 + 10);
            int turnOn = StaticUtils.parseInt(placeFeedMealPlan.substring(8, 10), 16);
            Log.e("  analyzeDate2 ", " check:" + turnOn + "  itemStr:" + placeFeedMealPlan);
            // Flag 0 marks an empty slot and is skipped. Flag 1 makes the item checked; any other
            // non-zero flag, such as 2, gives an unchecked item that still counts in mTimeList.
            if (turnOn != 0) {
                int portion = StaticUtils.parseInt(placeFeedMealPlan.substring(6, 8), 16);
                int hour = StaticUtils.parseInt(placeFeedMealPlan.substring(2, 4), 16);
                int minute = StaticUtils.parseInt(placeFeedMealPlan.substring(4, 6), 16);
                mPlanList.add(new BleItemBean(turnOn == 1
                        , CommonUtils.int2Str(hour, minute)
                        , String.valueOf(portion)
                        , 4
                        , CommonUtils.getMinutes(hour, minute)));
                mTimeList.add(CommonUtils.getMinutes(hour, minute));
            }
        }
        // Rows are ordered by BleFeedItemTaskOrder, and the history list is passed along with
        // them.
        Collections.sort(mPlanList, new BleFeedItemTaskOrder());
        mAdapter.setNewData(mPlanList, mCurrentHistoryList);
        Tip.closeLoadDialog();
    }

    //历史数据解析
    private void historyData() {
        mCurrentHistoryList.clear();
        // Only a report of exactly ten characters is split into five 2-character values. Any other
        // length leaves the history empty.
        if (feedReport.length() == 10) {
            Log.e("historyData ", "    feedReport:" + feedReport + "     "
                    + feedReport.substring(0, 2) + "  " + feedReport.substring(2, 4) + "   " + feedReport.substring(4, 6)
                    + "   " + feedReport.substring(6, 8) + "   " + feedReport.substring(8, 10));
            mCurrentHistoryList.add(StaticUtils.parseInt(feedReport.substring(0, 2)));
            mCurrentHistoryList.add(StaticUtils.parseInt(feedReport.substring(2, 4)));
            mCurrentHistoryList.add(StaticUtils.parseInt(feedReport.substring(4, 6)));
            mCurrentHistoryList.add(StaticUtils.parseInt(feedReport.substring(6, 8)));
            mCurrentHistoryList.add(StaticUtils.parseInt(feedReport.substring(8, 10)));
        }
    }

    //时 分数据拼接
    private void decorativeDate() {
        StringBuffer feedTemp = new StringBuffer();
        // Writes slots 1 to 5 from mPlanList, skipping the placeholder at 0. When the list holds
        // fewer meals, the rest are padded with the fixed "7f00000100" record, so the device
        // always receives a full set of slots.
        for (int i = 0; i < 6; i++) {
            if (i == 0) continue;
            if (mPlanList.size() > i) {
                // The meal's time comes from getTimeOrder(), then its portion and its flag: 1 when
                // switched on, 2 (listed but unchecked) when off.
                BleItemBean meal = mPlanList.get(i);
                feedTemp.append("7f").append(StaticUtils.runTime2Str(meal.getTimeOrder()))
                        .append(StaticUtils.stringFormat("%02X%02X", StaticUtils.parseInt(meal.getPortion()), meal.isCheck() ? 1 : 2));
            } else {
                feedTemp.append("7f00000100");
            }
        }
        // The result is sent as DP "1". The screen updates only when the device echoes the new
        // plan back through onDpUpdate.
        if (TextUtils.isEmpty(feedTemp.toString())) {
            StaticUtils.controlDp(mTuyaDevice, "1", "00000000000000000000000000000000000000000000000000");
        } else {
            StaticUtils.controlDp(mTuyaDevice, "1", feedTemp.toString());
        }
    }

    //初始化rc
    private void initRecycleView() {
        // Swiping a row to its right-hand menu goes through the same delete confirmation as the
        // delete button in the time dialog.
        mAdapter = new HagenBleFeedItemAdapter(this, R.layout.ble_hagen_feed_item, mPlanList, new ItemTouchDeleteListener() {
            @Override
            public void onRightMenuClick(int position) {
                deleteDialog(position);
            }
        });
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MyApplication.getInstance());
        linearLayoutManager.setAutoMeasureEnabled(true);
        viewDelegate.mRecycleView.setLayoutManager(linearLayoutManager);
        viewDelegate.mRecycleView.setAdapter(mAdapter);
    }

    //删除
    private void deleteDialog(int position) {
        SimpleDialog deleteDialog = new SimpleDialog(this, getResources().getString(R.string.bl_delete_meal_hint));
        deleteDialog.show();
        deleteDialog.setSimpleOnclickListener(new SimpleDialog.onSimpleOnclickListener() {
            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // A size check protects against a stale position after the list was refreshed by a
                // DP update. Removing the row shifts later meals down one slot, and decorativeDate
                // then re-encodes the whole plan.
                if (mPlanList.size() > position) {
                    mPlanList.remove(position);
                    decorativeDate();
                }
                deleteDialog.dismiss();
            }
        });
    }

    //编辑计划
    private void showTimeDialog(final int position) {
        // timeOrder is split into hour and minute by /60 and %60 to seed the picker. For example,
        // 510 gives 8 and 30.
        int currentSelectedPosition = mPlanList.get(position).getTimeOrder();
        mSetTimingDialog = new HagenSetSingleTimingDialog(this
                , getString(R.string.bl_adjust_meal_hint)
                , currentSelectedPosition / 60
                , currentSelectedPosition % 60);
        mSetTimingDialog.show();
        setTimingDialog(position);
    }

    private void setTimingDialog(final int position) {
        mSetTimingDialog.setTimingOnclickListener(new HagenSetSingleTimingDialog.onTimingOnclickListener() {
            @Override
            public void onTimingCancelClick(View view) {
                mSetTimingDialog.cancel();
            }

            @Override
            public void onDeleteItemClick(View view) {
                mSetTimingDialog.cancel();
                deleteDialog(position);
            }

            @Override
            public void onTimingconfirmClick(String hour, String minute) {
                // mTimeList still includes this meal's own current time, so confirming an
                // unchanged time is rejected with the "exists" toast just as a clash with another
                // meal is.
                if (mTimeList.contains(CommonUtils.getMinutes(StaticUtils.parseInt(hour), StaticUtils.parseInt(minute)))) {
                    new ToastUtil().Short(HagenMultipleMealFeederDeviceInfoActivity.this, R.string._exist_time).show();
                } else {
                    Tip.showLoadDialog(HagenMultipleMealFeederDeviceInfoActivity.this);
                    mSetTimingDialog.cancel();
                    // Editing a meal always re-enables it (flag 1 when encoded), even if it was
                    // unchecked. The load dialog opened above is closed by analyzeDate when the
                    // device reports the new plan.
                    mPlanList.get(position).setCheck(true);
                    mPlanList.get(position)
                            .setTime(CommonUtils.int2Str(StaticUtils.parseInt(hour), StaticUtils.parseInt(minute)));
                    mPlanList.get(position)
                            .setTimeOrder(CommonUtils.getMinutes(StaticUtils.parseInt(hour), StaticUtils.parseInt(minute)));
                    decorativeDate();
                }
            }
        });

    }

    //跳转设置
    private void toSettingActivity() {
        Intent intent = new Intent(this, HagenMultipleMealFeederSettingActivity.class);
        // isSupport and isOpen are snapshots. If the offline-reminder callbacks have not returned
        // yet, both go out as false.
        intent.putExtra("deviceInfo", mInfo);
        intent.putExtra("isSupport", isSupport);
        intent.putExtra("isOpen", isOpen);
        if (null != mInfo)
            startActivityForResult(intent, 111);
    }

    private void getFirmwareVer() {
        // OTA info is not fetched while a dual-mode device is reachable over BLE, so the settings
        // icon keeps its current image.
        if (StaticUtils.isDualModeDeviceBleOnline(mInfo)) {
            return;
        }
        ThingHomeSdk.newOTAInstance(mInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                if (null == upgradeInfoBeans || upgradeInfoBeans.size() == 0) {
                    return;
                }
                int size = upgradeInfoBeans.size();
                for (int i = 0; i < size; i++) {
                    // Any entry with upgrade status 1 switches the settings icon to its red
                    // variant. Nothing here resets it to the normal icon.
                    if (1 == upgradeInfoBeans.get(i).getUpgradeStatus()) {
                        viewDelegate.mSetIv.setImageResource(R.mipmap.btn_setup_red);
                    }
                }
            }

            @Override
            public void onFailure(String code, String error) {
            }
        });
    }

    private void setOfflineReminderStatus(IThingDevice mTuyaDevice, String gwId) {
        // Two-step async lookup: first whether offline reminders are supported, then, only if they
        // are, whether they are switched on. Any error leaves the matching flag false.
        mTuyaDevice.getOfflineReminderSupportStatus(gwId, new IThingResultCallback<IsSupportOffLineBean>() {
            @Override
            public void onSuccess(IsSupportOffLineBean isSupportOffLineBean) {
                if (isSupportOffLineBean.isOfflineReminder()) {
                    isSupport = true;
                    Log.e("reminderSupportStatus", "111---支持离线提醒");
                    mTuyaDevice.getOfflineReminderStatus(gwId, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isOpenSupportOffLineBean) {
                            isOpen = isOpenSupportOffLineBean;
                        }

                        @Override
                        public void onError(String code, String error) {
                            isOpen = false;
                        }
                    });
                } else {
                    isSupport = false;
                }
            }

            @Override
            public void onError(String code, String error) {
                isSupport = false;
            }
        });
    }
}
