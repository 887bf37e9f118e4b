/*
 * Shows and edits one two-plate feeder. It reads the cached data points for the device, renders
 * each plate's feeding time, countdown, battery level and feed history, and writes schedule and
 * quick-feed commands back through StaticUtils.controlDp. onCreate runs initDate, which resolves
 * the device bean and the SDK device handle, and then toShow, which renders the cached points and
 * registers a listener so later point updates re-run the same parsers. The schedule (point 101),
 * countdown (102) and history (103) strings are kept in fields, and historyData and setCountdown
 * both read mCurrentHistoryList and the planned plate minutes to decide whether a plate shows the
 * executed label. Offline-reminder support and switch state are fetched asynchronously and handed
 * to the settings screen.
 */
package com.lantelio.pet.activity.ble.feed;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.lantelio.base.bean.FeedLogBean;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.feed.DoubleMealFeederDeviceInfoDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.BleLogFeedItemTaskOrder;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.DateUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.view.FloatingFrame;
import com.lantelio.pet.view.dialog.SetSingleTimingDialog;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 双餐暗杠投喂器设备详情
 */

public class DoubleMealFeederDeviceInfoActivity extends ActivityPresenter<DoubleMealFeederDeviceInfoDelegate> implements View.OnClickListener {
    /**
     * SDK handle for the device, created in initDate from the bean's id and released in onDestroy;
     * every control write and the listener depend on initDate having run.
     */
    private IThingDevice mTuyaDevice;
    /**
     * Device bean passed in by the caller under "deviceInfo". Its id keys the cached data points,
     * and its name is updated on rename so the settings screen receives the current value.
     */
    private TuYaDeviceBean mInfo;
    /**
     * Raw point 101: twelve hex characters, six per plate, each a two-character enable flag
     * followed by four characters of minutes after midnight.
     */
    private String mFeedTimePlan = "";
    /**
     * Raw point 102: eight hex characters, four per plate, holding the remaining minutes; "0000"
     * means that plate has no countdown.
     */
    private String mCountdownPlan = "";
    /**
     * Raw point 103: a run of ten-character feed records, decoded by historyData.
     */
    private String mHistoryFeedReport = "";
    /**
     * Planned left-plate time in minutes after midnight, decoded from point 101 or set from the
     * time dialog; 0 never matches a history record in the executed check.
     */
    private int mLeftMinutes;
    /**
     * Same as mLeftMinutes, for the right plate.
     */
    private int mRightMinutes;
    private SetSingleTimingDialog mSetTimingDialog;
    /**
     * Every decoded feed record, kept sorted, and passed whole to the log screen.
     */
    private List<FeedLogBean> mHistoryList;
    /**
     * Records whose time lies strictly between StaticUtils.getTimesMorning and getTimesNight; only
     * these can mark a plate's plan as executed.
     */
    private List<FeedLogBean> mCurrentHistoryList;
    /**
     * Battery level from point 11; a value of 0 hides the battery row.
     */
    private double feedBatteryPercentage;
    private boolean isSupport; // 是否支持离线提醒
    private boolean isOpen; // 是否打开离线提醒开关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initDate must run first, because toShow and the parsers use mInfo, mTuyaDevice and the
        // two history lists it creates.
        initDate();
        toShow();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the settings icon and the offline-reminder flags are refreshed
        // after returning from the settings screen.
        getFirmwareVer();
        if (mTuyaDevice != null) {
            // initDate already makes this request, so the first resume repeats it for the same
            // values.
            setOfflineReminderStatus(mTuyaDevice, mInfo.getDevId());
        }
    }

    @Override
    protected Class<DoubleMealFeederDeviceInfoDelegate> getDelegateClass() {
        return DoubleMealFeederDeviceInfoDelegate.class;
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);

        viewDelegate.setOnClickListener(this, R.id.return_iv);
        viewDelegate.setOnClickListener(this, R.id.set_iv);
        viewDelegate.setOnClickListener(this, R.id.left_quick_food_tv);
        viewDelegate.setOnClickListener(this, R.id.right_quick_food_tv);
        viewDelegate.setOnClickListener(this, R.id.plan_list_ll);
        viewDelegate.setOnClickListener(this, R.id.left_time_tv);
        viewDelegate.setOnClickListener(this, R.id.right_time_tv);
        viewDelegate.setOnClickListener(this, R.id.floating_frame_iv);
        // The isPressed check limits writes to user taps. setTimePlan and setTimingRules call
        // setChecked themselves, and without this check each of those calls would send point 101
        // again. Either switch sends both plates' states together.
        viewDelegate.mLeftWorkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setTimingSwitch();
                }
            }
        });
        viewDelegate.mRightWorkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    setTimingSwitch();
                }
            }
        });
    }

    private void initDate() {
        Intent intent = getIntent();
        // The intent must carry the bean under "deviceInfo"; the lines below use it without a null
        // check.
        mInfo = (TuYaDeviceBean) intent.getSerializableExtra("deviceInfo");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mInfo.getDevId());

        // The query is asynchronous, so isSupport and isOpen keep their defaults until its
        // callbacks return.
        setOfflineReminderStatus(mTuyaDevice, mInfo.getDevId());

        viewDelegate.mTitleTv.setText(mInfo.getName());
        // The connection icon starts from the bean's online flag and is then kept current by
        // onStatusChanged.
        viewDelegate.mBleIv.setImageResource(mInfo.isOnline() ? R.mipmap.ble_connect : R.mipmap.ble_disconnect);

        mHistoryList = new ArrayList<>();
        mCurrentHistoryList = new ArrayList<>();

        setTypeface();
    }

    private void setTypeface() {
        // The same font is applied to both plan-done labels, which show either the placeholder or
        // the executed text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/abel_regular.ttf");
        viewDelegate.mLeftPlanDoneTv.setTypeface(typeface);
        viewDelegate.mRightPlanDoneTv.setTypeface(typeface);
    }

    private void toShow() {
        // Renders from the cached point map first, so the screen fills in before any live update
        // arrives. When the cache returns null, only the listener is registered.
        Map<String, Object> dps = StaticUtils.getDps(mInfo.getDevId());
        if (dps != null) {
            if (!dps.containsKey("101")) {
                // Without a cached schedule, twelve zeros are rendered: both plates disabled at
                // 00:00.
                mFeedTimePlan = "000000000000";
                setTimePlan();
            }
            if (dps.containsKey("101")) {
                mFeedTimePlan = (String) dps.get("101");
                setTimePlan();
            }
            if (dps.containsKey("11")) {
                // The cached battery value is cast to int here, while the live update for point 11
                // is cast to double.
                feedBatteryPercentage = (int) dps.get("11");
                setBatteryImg();
            }
            if (dps.containsKey("102")) {
                // Point 102 is parsed before 103, so historyData sees the current countdown.
                // setCountdown runs before the history lists are filled, and historyData then
                // repeats the executed check with the new records.
                mCountdownPlan = (String) dps.get("102");
                setCountdown();
            }
            if (dps.containsKey("103")) {
                mHistoryFeedReport = (String) dps.get("103");
                historyData();
            }
        }
        devListener();
    }

    private void devListener() {
        // Live updates carry only the points that changed, so each key is checked separately.
        // Within one message, 103 is parsed before 101, so the executed check in historyData uses
        // the planned minutes from before this message.
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Map<String, Object> dps = CommonUtils.json2map(dpStr);
                if (dps.containsKey("103")) {
                    mHistoryFeedReport = (String) dps.get("103");
                    historyData();
                }
                if (dps.containsKey("101")) {
                    mFeedTimePlan = (String) dps.get("101");
                    setTimePlan();
                }
                if (dps.containsKey("11")) {
                    feedBatteryPercentage = (double) dps.get("11");
                    setBatteryImg();
                }
                if (dps.containsKey("102")) {
                    mCountdownPlan = (String) dps.get("102");
                    setCountdown();
                }
            }

            @Override
            public void onRemoved(String s) {
                // Shows the same tip text as the offline case below.
                CommonUtils.showTipDialog(DoubleMealFeederDeviceInfoActivity.this, getResources().getString(R.string._dev_deleted_online), false);
            }

            @Override
            public void onStatusChanged(String s, boolean online) {
                // Going offline swaps the icon and shows the tip dialog; coming back online only
                // swaps the icon.
                if (!online) {
                    viewDelegate.mBleIv.setImageResource(R.mipmap.ble_disconnect);
                    CommonUtils.showTipDialog(DoubleMealFeederDeviceInfoActivity.this, getResources().getString(R.string._dev_deleted_online), false);
                } else {
                    viewDelegate.mBleIv.setImageResource(R.mipmap.ble_connect);
                }
            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onDevInfoUpdate(String s) {
                // Only the bean's name is updated, and the title text is left as it is.
                String name = StaticUtils.getTuyaName(s);
                mInfo.setName(name);
            }
        });
    }

    /**
     * 进食记录
     */
    private void historyData() {
        // An empty report leaves both lists and the labels as they were.
        if (TextUtils.isEmpty(mHistoryFeedReport)) {
            return;
        }
        mHistoryList.clear();
        mCurrentHistoryList.clear();
        // Each record is ten characters. Integer division drops any trailing partial record, so a
        // 25-character string yields two records.
        int size = mHistoryFeedReport.length() / 10;
        for (int i = 0; i < size; i++) {
            int[] weekBytes = new int[4];
            // Record layout: character 0 is the plate, character 1 the eating flag, and characters
            // 2 to 9 hold four hex bytes. The bytes are stored in reverse order, so for "AABBCCDD"
            // in those positions the array becomes DD, CC, BB, AA before bytes2Timestamp converts
            // it.
            String weekStr = mHistoryFeedReport.substring(i * 10, i * 10 + 10);
            String plate = weekStr.substring(0, 1); // 餐盘 1左 2右
            String isEating = weekStr.substring(1, 2); // 0 进食 1 退出
            weekBytes[0] = StaticUtils.parseInt(weekStr.substring(8, 10), 16);
            weekBytes[1] = StaticUtils.parseInt(weekStr.substring(6, 8), 16);
            weekBytes[2] = StaticUtils.parseInt(weekStr.substring(4, 6), 16);
            weekBytes[3] = StaticUtils.parseInt(weekStr.substring(2, 4), 16);
            int time = StaticUtils.bytes2Timestamp(weekBytes);
            // Records that decode to 0 are skipped.
            if (time != 0) {
                FeedLogBean feedLogBean = new FeedLogBean(isEating.equals("0"), time, StaticUtils.str2Int(plate));
                mHistoryList.add(feedLogBean);
                // The list is re-sorted after each insertion, so it stays in
                // BleLogFeedItemTaskOrder order throughout the loop.
                Collections.sort(mHistoryList, new BleLogFeedItemTaskOrder());

                // Both bounds are exclusive. A separate bean is created, so the two lists do not
                // share instances.
                if (time > StaticUtils.getTimesMorning() && time < StaticUtils.getTimesNight()) {
                    FeedLogBean feedLogBeans = new FeedLogBean(isEating.equals("0"), time, StaticUtils.str2Int(plate));
                    mCurrentHistoryList.add(feedLogBeans);
                    Collections.sort(mCurrentHistoryList, new BleLogFeedItemTaskOrder());
                }
            }
        }

        // Without a valid eight-character countdown, the lists are still rebuilt but the plan-done
        // labels are not refreshed.
        if (mCountdownPlan.length() != 8) {
            return;
        }
        String left = mCountdownPlan.substring(0, 4);// 剩余时间
        String right = mCountdownPlan.substring(4, 8);// 剩余时间

        // Only a plate with no countdown shows the done label. It starts as the placeholder and
        // becomes the executed text when a current left-plate record with status 2 formats to the
        // same HH:mm as the plan. For example, mLeftMinutes 540 formats as "09:00" and matches a
        // record whose time formats to 09:00.
        if ("0000".equals(left)) {
            viewDelegate.mLeftTipTv.setVisibility(View.INVISIBLE);
            viewDelegate.mLeftPlanDoneTv.setVisibility(View.VISIBLE);
            viewDelegate.mLeftPlanDoneTv.setText("- - : - -");
            viewDelegate.mLeftTimeRl.setBackgroundResource(R.drawable.bg_double_meal_feeder_normal);
            viewDelegate.mLeftTimeCountdown.setVisibility(View.INVISIBLE);
            for (int i = 0, size1 = mCurrentHistoryList.size(); i < size1; i++) {
                if (mLeftMinutes != 0 && mCurrentHistoryList.get(i).isLeftPlate() && mCurrentHistoryList.get(i).getStatus() == 2 &&
                        StaticUtils.stringFormat("%02d:%02d", mLeftMinutes / 60, mLeftMinutes % 60)
                                .equals(DateUtils.getDateToString(mCurrentHistoryList.get(i).getTime(), "HH:mm"))) {

                    viewDelegate.mLeftPlanDoneTv.setText(R.string.executed);
                    break;
                }
            }
        }
        // Same check for the right plate, using records where isLeftPlate is false.
        if ("0000".equals(right)) {
            viewDelegate.mRightTipTv.setVisibility(View.INVISIBLE);
            viewDelegate.mRightPlanDoneTv.setVisibility(View.VISIBLE);
            viewDelegate.mRightPlanDoneTv.setText("- - : - -");
            viewDelegate.mRightTimeRl.setBackgroundResource(R.drawable.bg_double_meal_feeder_normal);
            viewDelegate.mRightTimeCountdown.setVisibility(View.INVISIBLE);
            for (int i = 0, size1 = mCurrentHistoryList.size(); i < size1; i++) {
                if (mRightMinutes != 0 && !mCurrentHistoryList.get(i).isLeftPlate() && mCurrentHistoryList.get(i).getStatus() == 2 &&
                        StaticUtils.stringFormat("%02d:%02d", mRightMinutes / 60, mRightMinutes % 60)
                                .equals(DateUtils.getDateToString(mCurrentHistoryList.get(i).getTime(), "HH:mm"))) {
                    viewDelegate.mRightPlanDoneTv.setText(R.string.executed);
                    break;
                }
            }
        }
    }

    /**
     * 剩余时间
     */
    private void setCountdown() {
        // Both halves are hex. Any other length is ignored, which leaves the previous countdown
        // display in place.
        if (mCountdownPlan.length() != 8) {
            return;
        }
        String left = mCountdownPlan.substring(0, 4);// 剩余时间
        String right = mCountdownPlan.substring(4, 8);// 剩余时间

        if ("0000".equals(left)) {
            viewDelegate.mLeftTipTv.setVisibility(View.INVISIBLE);
            viewDelegate.mLeftPlanDoneTv.setVisibility(View.VISIBLE);
            viewDelegate.mLeftTimeRl.setBackgroundResource(R.drawable.bg_double_meal_feeder_normal);
            viewDelegate.mLeftTimeCountdown.setVisibility(View.INVISIBLE);

            viewDelegate.mLeftPlanDoneTv.setText("- - : - -");
            for (int i = 0, size = mCurrentHistoryList.size(); i < size; i++) {
                if (mLeftMinutes != 0 && mCurrentHistoryList.get(i).isLeftPlate() && mCurrentHistoryList.get(i).getStatus() == 2
                        && StaticUtils.stringFormat("%02d:%02d", mLeftMinutes / 60, mLeftMinutes % 60)
                        .equals(DateUtils.getDateToString(mCurrentHistoryList.get(i).getTime(), "HH:mm"))) {
                    viewDelegate.mLeftPlanDoneTv.setText(R.string.executed);
                    break;
                }
            }
        } else {
            viewDelegate.mLeftTimeRl.setBackgroundResource(R.drawable.bg_double_meal_feeder_press);
            viewDelegate.mLeftTipTv.setTextColor(getResources().getColor(R.color.white));
            viewDelegate.mLeftTipTv.setVisibility(View.VISIBLE);
            viewDelegate.mLeftTimeCountdown.setVisibility(View.VISIBLE);
            viewDelegate.mLeftPlanDoneTv.setVisibility(View.INVISIBLE);
            // The left countdown in minutes is shown as hours and minutes: "005a" is 90, shown as
            // "01:30".
            int countdown_D = StaticUtils.parseInt(mCountdownPlan.substring(0, 4), 16);
            viewDelegate.mLeftTimeCountdown.setText(StaticUtils.stringFormat("%02d:%02d", countdown_D / 60, countdown_D % 60));
        }

        // The right plate follows the same rules, using characters 4 to 7.
        if ("0000".equals(right)) {
            viewDelegate.mRightTipTv.setVisibility(View.INVISIBLE);
            viewDelegate.mRightPlanDoneTv.setVisibility(View.VISIBLE);
            viewDelegate.mRightTimeRl.setBackgroundResource(R.drawable.bg_double_meal_feeder_normal);
            viewDelegate.mRightTimeCountdown.setVisibility(View.INVISIBLE);

            viewDelegate.mRightPlanDoneTv.setText("- - : - -");
            for (int i = 0, size = mCurrentHistoryList.size(); i < size; i++) {
                if (mRightMinutes != 0 && !mCurrentHistoryList.get(i).isLeftPlate() && mCurrentHistoryList.get(i).getStatus() == 2
                        && StaticUtils.stringFormat("%02d:%02d", mRightMinutes / 60, mRightMinutes % 60)
                        .equals(DateUtils.getDateToString(mCurrentHistoryList.get(i).getTime(), "HH:mm"))) {
                    viewDelegate.mRightPlanDoneTv.setText(R.string.executed);
                    break;
                }
            }
        } else {
            viewDelegate.mRightTimeRl.setBackgroundResource(R.drawable.bg_double_meal_feeder_press);
            viewDelegate.mRightTipTv.setTextColor(getResources().getColor(R.color.white));
            viewDelegate.mRightTipTv.setVisibility(View.VISIBLE);
            viewDelegate.mRightTimeCountdown.setVisibility(View.VISIBLE);
            viewDelegate.mRightPlanDoneTv.setVisibility(View.INVISIBLE);
            int countdown_D = StaticUtils.parseInt(mCountdownPlan.substring(4, 8), 16);
            viewDelegate.mRightTimeCountdown.setText(StaticUtils.stringFormat("%02d:%02d", countdown_D / 60, countdown_D % 60));
        }
    }

    private void setBatteryImg() {
        // A zero level hides the battery row and skips the update, so the values last shown stay
        // behind it.
        viewDelegate.mBatteryLevelLl.setVisibility(feedBatteryPercentage == 0 ? View.INVISIBLE : View.VISIBLE);
        if (feedBatteryPercentage == 0) {
            return;
        }
        viewDelegate.mBatteryView.setPower((int) feedBatteryPercentage);
        viewDelegate.mBatteryLevelTv.setText((int) feedBatteryPercentage + "%");
    }

    private void setTimePlan() {
        // Only a twelve-character schedule is applied, but the load dialog is closed in every
        // case. This also ends the dialog opened by the time picker once a 101 update arrives.
        if (mFeedTimePlan.length() == 12) {
            Tip.showLoadDialog(this);
            String left = mFeedTimePlan.substring(0, 6);
            String right = mFeedTimePlan.substring(6, 12);

            // Only a flag of exactly 1 counts as enabled. Example: "01021c00003c" gives the left
            // plate enabled at 0x021c = 540 ("09:00") and the right plate disabled at 0x003c = 60
            // ("01:00").
            boolean leftIsOpen = StaticUtils.parseInt(left.substring(0, 2), 16) == 1;
            boolean rightIsOpen = StaticUtils.parseInt(right.substring(0, 2), 16) == 1;
            mLeftMinutes = StaticUtils.parseInt(left.substring(2, 6), 16);
            mRightMinutes = StaticUtils.parseInt(right.substring(2, 6), 16);

            // Disabled plates are dimmed to half opacity. The setChecked calls below do not write
            // back, because of the isPressed guard.
            viewDelegate.mLeftTimingPlanRl.setAlpha(leftIsOpen ? 1f : 0.5f);
            viewDelegate.mRightTimingPlanRl.setAlpha(rightIsOpen ? 1f : 0.5f);
            viewDelegate.mLeftWorkSwitch.setChecked(leftIsOpen);
            viewDelegate.mRightWorkSwitch.setChecked(rightIsOpen);
            viewDelegate.mLeftTimeTv.setText(StaticUtils.stringFormat("%02d:%02d", mLeftMinutes / 60, mLeftMinutes % 60));
            viewDelegate.mRightTimeTv.setText(StaticUtils.stringFormat("%02d:%02d", mRightMinutes / 60, mRightMinutes % 60));
        }
        Tip.closeLoadDialog();
    }

    /**
     * 设置定时开关
     */
    private void setTimingSwitch() {
        // Minutes are zero-padded to four hex characters: 540 becomes "21c", then "021c". Values
        // that already need four or more characters are left as they are.
        String leftMinutes = Integer.toHexString(mLeftMinutes);
        if (leftMinutes.length() == 1) {//1
            leftMinutes = "000" + leftMinutes;
        } else if (leftMinutes.length() == 2) {//23
            leftMinutes = "00" + leftMinutes;
        } else if (leftMinutes.length() == 3) {//233
            leftMinutes = "0" + leftMinutes;
        }

        String rightMinutes = Integer.toHexString(mRightMinutes);
        if (rightMinutes.length() == 1) {
            rightMinutes = "000" + rightMinutes;
        } else if (rightMinutes.length() == 2) {
            rightMinutes = "00" + rightMinutes;
        } else if (rightMinutes.length() == 3) {
            rightMinutes = "0" + rightMinutes;
        }

        // Rebuilds the whole twelve-character schedule from both switches and the stored minutes.
        // For example, left on at 540 and right off at 0 gives "01021c000000".
        StringBuffer sb = new StringBuffer();
        sb.append(viewDelegate.mLeftWorkSwitch.isChecked() ? "01" : "00").append(leftMinutes)
                .append(viewDelegate.mRightWorkSwitch.isChecked() ? "01" : "00").append(rightMinutes);

        StaticUtils.controlDp(mTuyaDevice, "101", sb.toString());
    }

    /**
     * 设置时间
     */
    private void setTimingRules(boolean isLeft) {
        String leftMinutes = Integer.toHexString(mLeftMinutes);
        if (leftMinutes.length() == 1) {//1
            leftMinutes = "000" + leftMinutes;
        } else if (leftMinutes.length() == 2) {//23
            leftMinutes = "00" + leftMinutes;
        } else if (leftMinutes.length() == 3) {//233
            leftMinutes = "0" + leftMinutes;
        }

        String rightMinutes = Integer.toHexString(mRightMinutes);
        if (rightMinutes.length() == 1) {
            rightMinutes = "000" + rightMinutes;
        } else if (rightMinutes.length() == 2) {
            rightMinutes = "00" + rightMinutes;
        } else if (rightMinutes.length() == 3) {
            rightMinutes = "0" + rightMinutes;
        }

        StringBuffer sb = new StringBuffer();
        // The edited plate is always sent as enabled, while the other plate keeps its switch
        // state.
        sb.append((isLeft || viewDelegate.mLeftWorkSwitch.isChecked()) ? "01" : "00").append(leftMinutes)
                .append((!isLeft || viewDelegate.mRightWorkSwitch.isChecked()) ? "01" : "00").append(rightMinutes);

        StaticUtils.controlDp(mTuyaDevice, "101", sb.toString());
        // The switch is ticked in code after the write. It does not send again, because the change
        // is not a press.
        if (isLeft) {
            viewDelegate.mLeftWorkSwitch.setChecked(true);
        } else {
            viewDelegate.mRightWorkSwitch.setChecked(true);
        }
    }

    /**
     * 设置时间弹框
     *
     * @param isLeft true 左边餐盘 false 右边餐盘
     */
    private void showTimePlanDialog(boolean isLeft) {
        // The dialog opens at the plate's current time split into hours and minutes, e.g. 540
        // opens at 9 and 0.
        mSetTimingDialog = new SetSingleTimingDialog(this, (isLeft ? getString(R.string.bl_left_lunch_box)
                : getString(R.string.bl_right_lunch_box)) + " | " + getString(R.string.bl_opening_time)
                , isLeft ? mLeftMinutes / 60 : mRightMinutes / 60,
                isLeft ? mLeftMinutes % 60 : mRightMinutes % 60,
                true);
        mSetTimingDialog.show();
        mSetTimingDialog.setTimingOnclickListener(new SetSingleTimingDialog.onTimingOnclickListener() {
            @Override
            public void onTimingCancelClick(View view) {
                mSetTimingDialog.cancel();
            }

            @Override
            public void onTimingconfirmClick(String hour, String minute) {
                // The load dialog stays up until setTimePlan closes it.
                Tip.showLoadDialog(DoubleMealFeederDeviceInfoActivity.this);
                mSetTimingDialog.cancel();
                if (isLeft) {
                    // The new time is stored before setTimingRules, which reads both minute fields
                    // to build the command.
                    mLeftMinutes = StaticUtils.parseInt(hour) * 60 + StaticUtils.parseInt(minute);
                    viewDelegate.mLeftTimeTv.setText(StaticUtils.stringFormat("%02d:%02d", StaticUtils.parseInt(hour), StaticUtils.parseInt(minute)));
                } else {
                    mRightMinutes = StaticUtils.parseInt(hour) * 60 + StaticUtils.parseInt(minute);
                    viewDelegate.mRightTimeTv.setText(StaticUtils.stringFormat("%02d:%02d", StaticUtils.parseInt(hour), StaticUtils.parseInt(minute)));
                }
                setTimingRules(isLeft);
            }
        });
    }

    /**
     * 去设置界面
     */
    private void toSettingActivity() {
        // The offline-reminder flags passed here are whatever the asynchronous queries have set so
        // far.
        Intent intent = new Intent(this, DoubleMealFeederSettingActivity.class)
                .putExtra("deviceInfo", mInfo)
                .putExtra("isSupport", isSupport)
                .putExtra("isOpen", isOpen);
        if (mInfo != null) {
            startActivityForResult(intent, 111);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 for request 111 carries a rename; a non-empty name updates both the
        // bean and the title.
        if (resultCode == 101 && requestCode == 111) {
            String rename = data.getStringExtra("rename");
            if (!TextUtils.isEmpty(rename)) {
                if (mInfo != null) {
                    mInfo.setName(rename);
                }
                viewDelegate.mTitleTv.setText(rename);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.set_iv:
                if (CommonUtils.isFastClick()) {
                    return;
                }
                toSettingActivity();
                break;
            case R.id.left_quick_food_tv:
                // Quick feed uses point 2 for both plates: false selects the left plate and true
                // the right.
                StaticUtils.controlDp(mTuyaDevice, "2", false);
                break;
            case R.id.right_quick_food_tv:
                StaticUtils.controlDp(mTuyaDevice, "2", true);
                break;
            case R.id.plan_list_ll: // 投喂日志
                Intent intent = new Intent(this, DoubleMealFeederLogActivity.class);
                Bundle bundle = new Bundle();
                // The full sorted history, not only the current subset, is sent to the log screen.
                bundle.putSerializable("historyList", (Serializable) mHistoryList);
                intent.putExtra("devId", mInfo.getDevId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.left_time_tv:
                showTimePlanDialog(true);
                break;
            case R.id.right_time_tv:
                showTimePlanDialog(false);
                break;
            case R.id.floating_frame_iv:
                FloatingFrame.getInstance().show(this);
                break;
            default:
                break;
        }
    }

    /**
     * 获取固件版本
     */
    private void getFirmwareVer() {
        // The OTA query is skipped when StaticUtils.isDualModeDeviceBleOnline reports true for
        // this bean.
        if (StaticUtils.isDualModeDeviceBleOnline(mInfo)) {
            return;
        }
        ThingHomeSdk.newOTAInstance(mInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                if (list != null && list.size() != 0) {
                    for (int i = 0, size = list.size(); i < size; i++) {
                        // Any entry with upgrade status 1 switches the settings icon to its red
                        // variant; nothing here sets it back.
                        if (list.get(i).getUpgradeStatus() == 1) {
                            viewDelegate.mSetIv.setImageResource(R.mipmap.btn_setup_red);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    /**
     * 获取是否支持离线提醒
     */
    private void setOfflineReminderStatus(IThingDevice tuyaDevice, String devId) {
        // Two chained queries: support first, then, only when it is supported, the current switch
        // state. An error in either sets the related flag to false.
        tuyaDevice.getOfflineReminderSupportStatus(devId, new IThingResultCallback<IsSupportOffLineBean>() {
            @Override
            public void onSuccess(IsSupportOffLineBean isSupportOffLineBean) {
                if (isSupportOffLineBean.isOfflineReminder()) {
                    isSupport = true;
                    Log.e("reminderSupportStatus", "111---支持离线提醒");
                    tuyaDevice.getOfflineReminderStatus(devId, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            isOpen = aBoolean;
                        }

                        @Override
                        public void onError(String s, String s1) {
                            isOpen = false;
                        }
                    });
                } else {
                    isSupport = false;
                }
            }

            @Override
            public void onError(String s, String s1) {
                isSupport = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatingFrame.getInstance().destroy();
        // Unregisters the listener and releases the SDK handle. The floating frame is destroyed
        // even when no handle exists.
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }
}
