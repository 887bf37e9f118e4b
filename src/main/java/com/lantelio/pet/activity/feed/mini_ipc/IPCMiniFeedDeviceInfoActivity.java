/*
 * Drives the detail screen of one feeder device. It reads the device bean from the launching
 * intent, shows the device's name and error state, and lets the user dispense food, open live
 * video or open settings. A week calendar and a four-page ViewPager stay in step. Each selected
 * day sets a start and end stamp that queryHistoryEnergyData uses to fetch that day's records into
 * taskBeans, sometimes followed by upcoming plan entries from getMiniStandardTask, and
 * refreshPageDate then tells every page fragment to redraw. A device listener, an 8-second timer
 * and a firmware check keep the screen current, and cancel releases them on destroy.
 */
package com.lantelio.pet.activity.feed.mini_ipc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lantelio.base.bean.FeedHistoryTaskBean;
import com.lantelio.base.bean.FeedHistoryTaskJson;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.feed.ordinary.FeedDeviceSettingActivity;
import com.lantelio.pet.adapters.IPCMiniFdwViewPagerAdapter;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.feed.IPCFeedDeviceInfoDelegate;
import com.lantelio.pet.fragment.feedpage.IPCMiniPageFragment;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.DateUtils;
import com.lantelio.pet.utils.IPCFeedHistoryTaskOrder;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.dialog.LoadingDialog;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IRequestCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import test.wangkai.week.CalendarView;
import test.wangkai.week.WeekCalendar;

/**
 * Activity presenter bound to IPCFeedDeviceInfoDelegate for its views; it is its own click handler
 * and calendar selection listener. The timer, the device callbacks and the calendar all read and
 * write the same fields (taskBeans, isToday, mStartTime, mEndTime); the timer work is posted to
 * the UI thread.
 */
public class IPCMiniFeedDeviceInfoActivity extends ActivityPresenter<IPCFeedDeviceInfoDelegate> implements View.OnClickListener, CalendarView.OnCalendarSelectListener {

    /**
     * Amount sent by the dispense button and passed to live video; it stays 1 until a "205" value
     * arrives through setQty.
     */
    private int mQty = 1;
    private TuYaDeviceBean mInfo;
    private IThingDevice mTuyaDevice;
    /**
     * Shared list of rows for the selected day: history records from the server, possibly followed
     * by plan entries. It is cleared and rebuilt on each query.
     */
    public ArrayList<FeedHistoryTaskBean> taskBeans;
    private int mToday;
    private int mMonth;
    private int mYear;
    /**
     * Appended to the selected date to get the stamps for the first and last second of that day.
     */
    public static final String START_TIME_SUFFIX = "00:00:00";
    public static final String EDN_TIME_SUFFIX = "23:59:59";
    /**
     * Set while the ViewPager scrolls; true when the scroll position still equals the page
     * recorded at drag start.
     */
    private boolean isLeft = true;
    private int mViewPagerIndex;
    private List<IPCMiniPageFragment> mFragmentList;
    private IPCMiniFdwViewPagerAdapter mVpAdapter;
    private Timer mTimer;
    private MyTimerTask mTimerTask;
    private boolean isResume;
    private LoadingDialog mLoadingDialog;
    private int mDps;
    private long mStartTime, mEndTime;
    /**
     * Whether the selected calendar day is the current day; it decides the query window and which
     * plan entries are added.
     */
    private boolean isToday = true;
    private String mSelectDate;
    /**
     * Hex-encoded feeding plan from data point "234", read in 10-character entries by
     * getMiniStandardTask.
     */
    private String mFeedPlansStr;
    /**
     * Per-entry weekday flags produced by StaticUtils.getBinaryArr; "0" at a day's index means the
     * entry does not run that day.
     */
    private String[] mWeekArr = {"1", "1", "1", "1", "1", "1", "1"};
    /**
     * Activation stamp of the device; days before it get no records. A value of 0 is reloaded at
     * query time.
     */
    private long mActiveTime;
    /**
     * Current time taken on each resume, used to tell past days from future days in
     * queryHistoryEnergyData.
     */
    private long mTodayTime;

    public TuYaDeviceBean getDevInfo() {
        return mInfo;
    }

    /**
     * Order matters: initDate must run first because it creates the device instance and reads the
     * calendar's current date, which initWeekClander needs, and devListener needs mTuyaDevice. The
     * loading dialog shown here is closed by the first refreshPageDate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDate();
        initWeekClander();
        initViewPage();
        initEvenListener();
        devListener();
        Tip.showLoadDialog(this);
        initTimeTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing the "now" stamp and isToday here keeps past/future decisions right after the
        // screen was in the background, e.g. across midnight.
        mTodayTime = System.currentTimeMillis();
        isToday = viewDelegate.mWeekCaledar.getSelectedCalendar().isCurrentDay();
        isResume = true;
        // Reapplies BaseConfig.language each time the screen comes back.
        LanguageManager.languageSwitch(this, BaseConfig.language);
        getFirmwareVer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With isResume false the timer task and the removed/offline dialogs do nothing while the
        // screen is not in front.
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel releases the listener, dialog and timer; without it the Timer thread would keep
        // firing after destroy.
        cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.set_iv:
                // CommonUtils.isFastClick drops rapid repeat taps, so one press cannot open two
                // settings screens or send two dispense commands.
                if (CommonUtils.isFastClick()) return;
                toSettingActicity();
                break;
            //出粮
            case R.id.out_food_btn:
                if (CommonUtils.isFastClick()) return;
                runGrain(mQty);
                break;
            //看直播
            case R.id.open_video_btn:
                if (CommonUtils.isFastClick()) return;
                // The live video screen gets the same device bean and the current dispense amount.
                Intent intent = new Intent(this, MiniLiveVideoActivity.class);
                intent.putExtra("deviceInfo", mInfo);
                intent.putExtra("qty", mQty);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected Class<IPCFeedDeviceInfoDelegate> getDelegateClass() {
        return IPCFeedDeviceInfoDelegate.class;
    }

    @Override
    public void onCalendarOutOfRange(WeekCalendar calendar) {

    }

    @Override
    public void onCalendarSelect(WeekCalendar calendar, boolean isClick) {
        isToday = calendar.isCurrentDay();
        // Month and day are not zero-padded; the string is only passed to StaticUtils.dateToStamp
        // and getSelectDayOfWeek.
        mSelectDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        mStartTime = StaticUtils.dateToStamp(mSelectDate + " " + START_TIME_SUFFIX);
        mEndTime = StaticUtils.dateToStamp(mSelectDate + " " + EDN_TIME_SUFFIX);
        // The query runs before the buttons update, using the stamps just set.
        queryHistoryEnergyData();
        if (isToday) {
            viewDelegate.mOpenVideo.setVisibility(View.VISIBLE);
            viewDelegate.mOutFoodBtn.setVisibility(View.VISIBLE);
            viewDelegate.mOutFoodBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_btn_normal));
            viewDelegate.mOpenVideo.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_btn_normal));
        } else {
            // Not today: a day that CommonUtils.isFutureTime reports as future shows both buttons
            // with the pressed background, and any other day hides them.
            if (CommonUtils.isFutureTime(viewDelegate.mWeekCaledar)) {
                viewDelegate.mOpenVideo.setVisibility(View.VISIBLE);
                viewDelegate.mOpenVideo.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_btn_press));

                viewDelegate.mOutFoodBtn.setVisibility(View.VISIBLE);
                viewDelegate.mOutFoodBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_btn_press));
            } else {
                viewDelegate.mOpenVideo.setVisibility(View.INVISIBLE);
                viewDelegate.mOutFoodBtn.setVisibility(View.INVISIBLE);
            }
        }
        // Only today leaves the buttons clickable, so future days show them without reacting to
        // taps.
        viewDelegate.mOutFoodBtn.setClickable(isToday);
        viewDelegate.mOpenVideo.setClickable(isToday);
    }

    private void initDate() {
        taskBeans = new ArrayList<>();
        // mInfo must be present, because its devId is read right away to create the device
        // instance.
        mInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        String devId = mInfo.getDevId();
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // Today's date from the calendar; initWeekClander uses it for the range and the start
        // position.
        mToday = viewDelegate.mWeekCaledar.getCurDay();
        mMonth = viewDelegate.mWeekCaledar.getCurMonth();
        mYear = viewDelegate.mWeekCaledar.getCurYear();
        if (mInfo != null) {
            viewDelegate.mNameTv.setText(mInfo.getName());
        }
        mLoadingDialog = new LoadingDialog(this);
        mActiveTime = StaticUtils.getTuyaActiveTime(mInfo.getDevId());
        viewDelegate.mOpenVideo.setVisibility(View.VISIBLE);
        // Cached data points of the device: "204" goes to setStatus, "205" goes to setQty, and
        // "234" becomes the plan string. Values are cast to int here, while onDpUpdate receives
        // doubles.
        Map<String, Object> dpsMap = StaticUtils.getDps(mInfo.getDevId());
        if (dpsMap != null) {
            if (dpsMap.containsKey("204")) {
                int s1 = (int) dpsMap.get("204");
                setStatus(s1);
            }
            if (dpsMap.containsKey("205")) {
                mDps = (int) dpsMap.get("205");
                setQty(mDps);
            }
            if (dpsMap.containsKey("234")) {
                mFeedPlansStr = (String) dpsMap.get("234");
            }
        }
    }

    private void initViewPage() {
        mFragmentList = new ArrayList<>();
        // All four pages are built for the same device and product.
        for (int i = 0; i < 4; i++) {
            mFragmentList.add(IPCMiniPageFragment.newInstance(mInfo.getDevId(), mInfo.getProductId()));
        }
        mVpAdapter = new IPCMiniFdwViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        viewDelegate.mContentVp.setAdapter(mVpAdapter);
        // Starting at Integer.MAX_VALUE / 2 instead of 0 leaves room to swipe both ways; the
        // adapter is given only the four fragments above.
        viewDelegate.mContentVp.setCurrentItem(Integer.MAX_VALUE / 2);
    }

    private void initTimeTask() {
        // Creates a new Timer on each call and cancels an older task first. The task runs every
        // 8000 ms after an 8000 ms delay.
        mTimer = new Timer();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new MyTimerTask();
        mTimer.schedule(mTimerTask, 8000, 8000);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.return_iv);
        viewDelegate.setOnClickListener(this, R.id.set_iv);
        viewDelegate.setOnClickListener(this, R.id.out_food_btn);
        viewDelegate.setOnClickListener(this, R.id.open_video_btn);
    }

    private void initEvenListener() {
        viewDelegate.mWeekCaledar.setOnCalendarSelectListener(this);
        viewDelegate.mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // In ViewPager, position equals the current page while moving to the next one and
                // is one lower while moving back, so this flag records the swipe direction.
                isLeft = mViewPagerIndex == position;
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the calendar from the selected day in the swipe direction via
                // DateUtils.getDay, keeping the calendar and the pages in step.
                WeekCalendar selectedCalendar = viewDelegate.mWeekCaledar.getSelectedCalendar();
                int[] day = DateUtils.getDay(selectedCalendar.getYear(), selectedCalendar.getMonth(), selectedCalendar.getDay(), isLeft);
                viewDelegate.mWeekCaledar.scrollToCalendar(day[0], day[1], day[2]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING; the page at drag start is the
                // reference for isLeft.
                if (state == 1) {
                    mViewPagerIndex = viewDelegate.mContentVp.getCurrentItem();
                }
            }
        });
    }

    public CalendarView getCalendarView() {
        return viewDelegate.mWeekCaledar;
    }

    private void initWeekClander() {
        // The six ints from DateUtils.getRangeDate are passed to setRange in order, then the
        // calendar opens on today.
        int[] rangeDate = DateUtils.getRangeDate(mYear, mMonth, mToday);
        viewDelegate.mWeekCaledar.setRange(rangeDate[0], rangeDate[1], rangeDate[2], rangeDate[3], rangeDate[4], rangeDate[5]);
        viewDelegate.mWeekCaledar.scrollToCalendar(mYear, mMonth, mToday);
    }

    /**
     * Takes the status from setStatus: 2 shows the food-out message and 4 the jam message, both
     * with the radiation animation. 1 and any other value hide the message and the animation.
     */
    private void setMiniDeviceImg(int status) {
        switch (status) {
            case 2:
                viewDelegate.mErrorTv.setText(R.string._err_food_out);
                viewDelegate.mErrorTv.setVisibility(View.VISIBLE);
                showErrorViewAnimation();
                break;
            case 1:
                viewDelegate.mErrorTv.setVisibility(View.GONE);
                hideErrorViewAnimation();
                break;
            case 4:
                viewDelegate.mErrorTv.setText(getText(R.string._err_jam));
                viewDelegate.mErrorTv.setVisibility(View.VISIBLE);
                showErrorViewAnimation();
                break;
            default:
                viewDelegate.mErrorTv.setVisibility(View.GONE);
                hideErrorViewAnimation();
                break;
        }
    }


    /**
     * Request code 111 is matched in onActivityResult; nothing opens if mInfo is null.
     */
    private void toSettingActicity() {
        Intent intent = new Intent(this, FeedDeviceSettingActivity.class);
        if (mInfo != null) {
            intent.putExtra("deviceInfo", mInfo);
            intent.putExtra("isIpc", true);
            startActivityForResult(intent, 111);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 from the settings screen carries a new name under "rename". Empty names are
        // ignored; others update the title and the bean passed to later screens.
        if (resultCode == 101 && requestCode == 111) {
            String mName = data.getStringExtra("rename");
            if (!TextUtils.isEmpty(mName)) {
                viewDelegate.mNameTv.setText(mName);
                if (mInfo != null) {
                    mInfo.setName(mName);
                }
            }
        }
    }

    /**
     * Every page redraws, and closing the loading dialog here ends each query, dispense or plan
     * pass.
     */
    private void refreshPageDate() {
        mFragmentList.get(0).refreshDate();
        mFragmentList.get(1).refreshDate();
        mFragmentList.get(2).refreshDate();
        mFragmentList.get(3).refreshDate();
        Tip.closeLoadDialog();
    }

    private void showErrorViewAnimation() {
        viewDelegate.mAvi.setVisibility(View.VISIBLE);
        viewDelegate.mAvi.setIndicator("RadiationIndicator");
        viewDelegate.mAvi.show();
    }

    private void hideErrorViewAnimation() {
        viewDelegate.mAvi.setVisibility(View.INVISIBLE);
        viewDelegate.mAvi.hide();
    }

    /**
     * Closes the dialog, stops device updates, releases the device instance and ends the timer;
     * each is null-checked.
     */
    private void cancel() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();

        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Timer job that runs on the Timer's background thread. It does nothing while the screen is
     * paused and hands the real work to the UI thread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (!isResume) return;
            // The day's views are refreshed on the main thread, not on the timer's.
            runOnUiThread(() -> {
                // isToday is re-read, so a day that rolls over while the screen is open changes
                // the query window.
                isToday = viewDelegate.mWeekCaledar.getSelectedCalendar().isCurrentDay();
                queryHistoryEnergyData();
            });
        }
    }

    /**
     * Dispense command: data point "201" is set to qty and serialized with fastjson. Success
     * refreshes the day's records so the new entry can show; failure closes the dialog and toasts
     * the error text.
     */
    private void runGrain(int qty) {
        Tip.showLoadDialog(this);
        Map<String, Object> map = new HashMap<>();
        map.put("201", qty);
        String json = JSON.toJSONString(map);
        mTuyaDevice.publishDps(json, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Tip.closeLoadDialog();
                Tip.showToast(IPCMiniFeedDeviceInfoActivity.this, error);
            }

            @Override
            public void onSuccess() {
                Tip.closeLoadDialog();
                queryHistoryEnergyData();
            }
        });
    }

    /**
     * Adds the selected day's plan entries to taskBeans. Each 10-character entry holds hex pairs:
     * weekday flags at 0-1, hour at 2-3, minute at 4-5 and amount at 6-7. For example,
     * "7F081E0200" gives flags 7F, time 08:30 and amount 2. An empty plan only refreshes the
     * pages.
     */
    public void getMiniStandardTask(){
        if (TextUtils.isEmpty(mFeedPlansStr)) {
            refreshPageDate();
            return;
        }
        // For today the list already holds today's history, so entries are appended; for other
        // days the list is rebuilt from the plan alone.
        if (!isToday) {
            taskBeans.clear();
        }
        // Integer division drops a trailing partial entry shorter than 10 characters.
        int length = mFeedPlansStr.length() / 10;
        for (int i = 0; i < length; i++) {
            String substring = mFeedPlansStr.substring(i * 10, 10 * i + 10);
            String substring1 = substring.substring(0, 2);
            String binaryString = Integer.toBinaryString(StaticUtils.parseInt(substring1, 16));
            mWeekArr = StaticUtils.getBinaryArr(binaryString);
            // When StaticUtils.getSelectDayOfWeek returns 1, flag index 6 is checked; any other
            // value d checks index d-2, e.g. 3 checks index 1. A skipped entry still triggers a
            // page refresh.
            if (StaticUtils.getSelectDayOfWeek(mSelectDate) == 1) {
                try {
                    if (mWeekArr[6].equals("0")) {
                        refreshPageDate();
                        continue;
                    }
                } catch (Exception ex) {
                }
            } else {
                if (mWeekArr[StaticUtils.getSelectDayOfWeek(mSelectDate) - 2].equals("0")) {
                    refreshPageDate();
                    continue;
                }
            }

            String substring2 = substring.substring(6, 8);
            int outFoodQty = StaticUtils.parseInt(substring2, 16);
            // Entries with amount 0 are dropped.
            if (outFoodQty != 0) {
                String substring3 = substring.substring(2, 4);
                int h = StaticUtils.parseInt(substring3, 16);
                String substring4 = substring.substring(4, 6);
                int m = StaticUtils.parseInt(substring4, 16);
                // For today, only times later than StaticUtils.getCurTime are added, so past plan
                // times are not shown next to real records; status 5 marks these rows.
                if (isToday) {
                    if (CommonUtils.getMinutes(h, m) > StaticUtils.getCurTime()) {
                        taskBeans.add(new FeedHistoryTaskBean(CommonUtils.
                                int2Str(h, m), String.valueOf(outFoodQty), 5, CommonUtils.getMinutes(h, m)));
                    }
                } else {
                    taskBeans.add(new FeedHistoryTaskBean(CommonUtils.
                            int2Str(h, m), String.valueOf(outFoodQty), 5, CommonUtils.getMinutes(h, m)));
                }
            }
        }
        // IPCFeedHistoryTaskOrder sorts history rows and plan rows together.
        Collections.sort(taskBeans, new IPCFeedHistoryTaskOrder());
        refreshPageDate();
    }

    /**
     * Picks a request window from the selected day's stamps, the activation stamp and the time of
     * the last resume. It then fetches records for data point "206" and decides whether plan
     * entries follow.
     */
    private void queryHistoryEnergyData() {
        if (mActiveTime == 0) {
            if (mInfo != null) {
                mActiveTime = StaticUtils.getTuyaActiveTime(mInfo.getDevId());
            }
        }
        boolean isShowStandardTaskRecord = true;
        String startTime, endTime;
        // Cases in order: a day after activation that is today uses the full day with plans. A day
        // containing activation runs from activation to day end, with plans only if it is today. A
        // day after activation that ended by mTodayTime uses the full day without plans. Otherwise
        // no request is sent: a future day after activation shows plan entries only, and anything
        // else shows an empty list.
        if (mEndTime > mActiveTime && mStartTime > mActiveTime && isToday) {
            startTime = String.valueOf(mStartTime);
            endTime = String.valueOf(mEndTime);
        } else if (mActiveTime > mStartTime && mActiveTime < mEndTime && isToday) {
            startTime = String.valueOf(mActiveTime);
            endTime = String.valueOf(mEndTime);
        } else if (mActiveTime > mStartTime && mActiveTime < mEndTime && !isToday) {
            startTime = String.valueOf(mActiveTime);
            endTime = String.valueOf(mEndTime);
            isShowStandardTaskRecord = false;
        } else if (mEndTime > mActiveTime && mStartTime > mActiveTime && mEndTime <= mTodayTime) {
            startTime = String.valueOf(mStartTime);
            endTime = String.valueOf(mEndTime);
            isShowStandardTaskRecord = false;
        } else {
            if (mEndTime > mActiveTime && mStartTime > mActiveTime && mStartTime > mTodayTime) {
                taskBeans.clear();
                getMiniStandardTask();
                return;
            } else {
                if (mEndTime < mActiveTime && mStartTime < mActiveTime) {
                    taskBeans.clear();
                    refreshPageDate();
                    return;
                } else {
                    taskBeans.clear();
                    refreshPageDate();
                    return;
                }
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("dpIds", "206");
        map.put("devId", mInfo.getDevId());
        map.put("offset", 0);
        map.put("limit", (int) (Math.random() * 200.0 + 100.0));
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // Records come back oldest first.
        map.put("sortType", "ASC");
        // Copied to a final local so the anonymous callback can read it.
        boolean finalIsShowStandardTaskRecord = isShowStandardTaskRecord;
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log", "1.0", map,
                new IRequestCallback() {
                    public void onSuccess(Object obj) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj.toString());
                            FeedHistoryTaskJson pet = new Gson().fromJson(jsonObject.toString(), FeedHistoryTaskJson.class);
                            ArrayList<FeedHistoryTaskJson.Dps> dps;
                            dps = pet.getDps();
                            // With no dps list, the callback returns without changing taskBeans or
                            // refreshing the pages.
                            if (dps == null) {
                                return;
                            }
                            taskBeans.clear();
                            int size = dps.size();
                            for (int i = 0; i < size; i++) {
                                // Takes the clock part after the space and drops the last three
                                // characters, e.g. "08:30:15" becomes "08:30".
                                String value = dps.get(i).getTimeStr().split(" ")[1];
                                String time = value.substring(0, value.length() - 3);
                                FeedHistoryTaskBean taskBean = new FeedHistoryTaskBean();
                                int original = 0;
                                int status = 0;
                                String num = "00";
                                try {
                                    original = StaticUtils.parseInt(dps.get(i).getValue());
                                    // Value bits 24-30 give the status and bits 8-14 the count,
                                    // shown modulo 100; e.g. 0x01000300 gives status 1 and count
                                    // 3. A value that does not parse keeps 0, 0 and "00".
                                    status = (original >> 24) & 0x7f;
                                    int count = (original >> 8) & 0x7f;
                                    num = String.valueOf(count % 100);
                                } catch (Exception e) {
                                }
                                taskBean.setNum(num);
                                taskBean.setTime(time);
                                taskBean.setOriginalStatus(original);
                                taskBean.setStatus(status);
                                taskBeans.add(taskBean);
                            }
                            // Plans are appended only for windows that allow them; otherwise the
                            // pages refresh with history only.
                            if (finalIsShowStandardTaskRecord) {
                                getMiniStandardTask();
                            } else {
                                refreshPageDate();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // On failure the pages still refresh with whatever taskBeans holds, which also
                    // closes the loading dialog.
                    public void onFailure(String s, String s1) {
                        Log.e("queryHistoryEnergyData", "失败");
                        ILogger.d("onFailure:s:" + s + ",s1:" + s1);
                        refreshPageDate();
                    }
                });
    }

    /**
     * Receives live data point updates from the device SDK; removal and going offline show a
     * dialog only while the screen is in front.
     */
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                int dps;
                ILogger.d("onDpUpdate:s:" + devId + ",s1:" + dpStr);
                // Values parsed here arrive as doubles, hence the casts before setStatus and
                // setQty.
                Map<String, Object> dpsMap = CommonUtils.json2map(dpStr);
                if (dpsMap.containsKey("204")) {
                    double a204 = (double) dpsMap.get("204");
                    setStatus(a204);
                }
                if (dpsMap.containsKey("205")) {
                    double a205 = (double) dpsMap.get("205");
                    dps = (int) a205;
                    setQty(dps);
                }
                // A new plan replaces the stored one, and the day is re-queried so the plan rows
                // match it.
                if (dpsMap.containsKey("234")) {
                    String feedPlansStr = (String) dpsMap.get("234");
                    mFeedPlansStr = feedPlansStr;
                    queryHistoryEnergyData();
                }
            }

            @Override
            public void onRemoved(String devId) {
                if (!isResume) return;
                ILogger.d("onStatusChanged", devId);
                CommonUtils.showTipDialog(IPCMiniFeedDeviceInfoActivity.this,
                        getResources().getString(R.string._dev_deleted_online), false);
            }

            @Override
            public void onStatusChanged(String devId, boolean s1) {
                if (!isResume) return;
                ILogger.d("onStatusChanged", "" + s1);
                // Only the offline transition shows the dialog.
                if (!s1) {
                    CommonUtils.showTipDialog(IPCMiniFeedDeviceInfoActivity.this,
                            getResources().getString(R.string._dev_deleted_online), false);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean s1) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
    }

    /**
     * Status sits in bits 24-30 of the "204" value, e.g. 0x02000000 gives 2, the food-out case.
     * Any fraction is dropped by the int cast.
     */
    private void setStatus(double a204) {
        int status = (int) a204;
        status = (status >> 24) & 0x7f;
        Log.e("getTuyaDeviceType", String.valueOf(status));
        setMiniDeviceImg(status);
    }

    /**
     * Values up to 99 are used as they are; larger ones keep the second and third digits, e.g. 305
     * gives 5 and 1234 gives 23.
     */
    private void setQty(int dps) {
        int qty = dps;
        mQty = qty;
        if (qty > 99) {
            String valueOf = String.valueOf(qty);
            mQty = StaticUtils.parseInt(valueOf.substring(1, 3));//截取2位
        }
    }

    /**
     * Skipped when StaticUtils.isDualModeDeviceBleOnline reports the device. Otherwise any update
     * entry with status 1 turns the settings icon red; the icon is never reset here.
     */
    private void getFirmwareVer() {
        if (StaticUtils.isDualModeDeviceBleOnline(mInfo)) {
            return;
        }
        ThingHomeSdk.newOTAInstance(mInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                if (list == null || list.size() == 0) return;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUpgradeStatus() == 1) {
                        viewDelegate.mSetIv.setImageResource(R.mipmap.btn_setup_red);
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

}
