/*
 * Shows one feeder device: the day's feeding history and upcoming planned feeds, a status banner,
 * and buttons for quick feed, live video, feeding plan, settings and help. onCreate must run
 * initDate first, because every later step reads mInfo and mTuyaDevice. Device data points arrive
 * from a cached map and then from the SDK listener: 204 sets the banner, 205 sets the quick-feed
 * portion and 234 holds the plan string. A calendar pick, plan change, quick feed or the 8-second
 * timer runs queryHistoryEnergyData, which rebuilds the shared taskBeans list and then tells all
 * four pager pages to redraw.
 */
package com.lantelio.pet.activity.feed.ipc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lantelio.base.bean.FeedHistoryTaskBean;
import com.lantelio.base.bean.FeedHistoryTaskJson;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.feed.mini_ipc.HagenIPCMiniFeedingPlanActivity;
import com.lantelio.pet.activity.feed.ordinary.HagenIPCNewFeedDeviceSettingActivity;
import com.lantelio.pet.adapters.HagenIPCFdwViewPagerAdapter;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.feed.HagenIPCFeedDeviceInfoDelegate;
import com.lantelio.pet.fragment.feedpage.HagenIPCPageFragment;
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
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IRequestCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;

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
 * 喂食设备信息界面
 **/
public class HagenIPCFeedDeviceInfoActivity extends ActivityPresenter<HagenIPCFeedDeviceInfoDelegate>
        implements View.OnClickListener, CalendarView.OnCalendarSelectListener {

    /**
     * Device bean from the "deviceInfo" extra; it is forwarded to the video, plan and settings
     * screens, and renamed in place after settings returns.
     */
    private TuYaDeviceBean mInfo;
    /**
     * Rows for the selected day: logged feeds from the cloud, plus planned feeds with status 5
     * that getStandardTask adds; the pages redraw when refreshPageDate runs.
     */
    public ArrayList<FeedHistoryTaskBean> taskBeans;


    private int mYear;
    /**
     * Start of the selected day and, below, its end at 23:59:59, both from
     * StaticUtils.dateToStamp; onCalendarSelect sets them.
     */
    private long mStartTime;
    private int mMonth;
    private long mEndTime;
    private int mToday;
    /**
     * Activation stamp for the device; days before it have no history, so queryHistoryEnergyData
     * clamps or skips the query against it.
     */
    private long mActiveTime;
    /**
     * Portion count sent as dp 201 by quick feed and passed to the video screen; setQty keeps it
     * to at most two digits.
     */
    private int mQty = 1;
    /**
     * Raw dp 234 plan string, read in 10-character hex groups by getStandardTask.
     */
    private String mFeedPlansStr;
    /**
     * True between onResume and onPause; the timer and the offline dialogs do nothing while it is
     * false.
     */
    private boolean isResume;
    /**
     * Raw dp 205 value as read from the cached map, before setQty trims it.
     */
    private int mDps;
    private Timer mTimer;
    private MyTimerTask mTimerTask;
    /**
     * Set while the pager scrolls and read in onPageSelected to choose which neighbouring day to
     * move to.
     */
    private boolean isLeft = true;
    /**
     * Pager item captured when a drag starts, to compare against the scroll position.
     */
    private int mViewPagerIndex;
    private HagenIPCFdwViewPagerAdapter mVpAdapter;
    private List<HagenIPCPageFragment> mFragmentList;
    private boolean isToday = true;
    private String mSelectDate;
    /**
     * Seven weekday flags from the plan's mask byte, overwritten for each plan group.
     */
    private String[] mWeekArr = {"1", "1", "1", "1", "1", "1", "1"};
    public static final String START_TIME_SUFFIX = "00:00:00";
    public static final String EDN_TIME_SUFFIX = "23:59:59";
    /**
     * SDK handle for this device; cancel() unregisters its listener and destroys it.
     */
    private IThingDevice mTuyaDevice;
    /**
     * Offline-reminder flags from setOfflineReminderStatus, passed to the settings screen; isOpen
     * is only fetched when the device supports the reminder.
     */
    private boolean isSupport;
    private boolean isOpen;

    public TuYaDeviceBean getDevInfo() {
        return mInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Banner height is 9/16 of the screen width, e.g. 1080 px wide gives 1080*9/16 = 607 px.
        viewDelegate.mBannerRl.setLayoutParams(new RelativeLayout.LayoutParams(BaseConfig.sScreenWidth, BaseConfig.sScreenWidth * 9 / 16));
        // initDate must come first: the pager, listeners and query all read mInfo and mTuyaDevice,
        // which it creates.
        initDate();
        initWeekClander();
        initViewPage();
        initEvenListener();
        devListener();
        // The loading dialog stays up until the first refreshPageDate closes it.
        Tip.showLoadDialog(this);
        initTimeTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume so queryHistoryEnergyData can tell past days from future ones.
        mTodayTime = System.currentTimeMillis();
        isToday = viewDelegate.mWeekCaledar.getSelectedCalendar().isCurrentDay();
        isResume = true;
        LanguageManager.languageSwitch(this, BaseConfig.language);
        // Re-checks for firmware updates and, below, the reminder flags each time the screen
        // returns, so settings opens with current values.
        getFirmwareVer();
        if (mTuyaDevice != null) {
            setOfflineReminderStatus(mTuyaDevice, mInfo.getDevId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared camera connection held in AppConfig when this screen goes away.
        AppConfig.sCameraP2P = null;
        // Stops the timer and detaches the device listener so no callbacks reach a destroyed
        // activity.
        cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.set_iv:
                // Settings, quick feed and video ignore rapid repeated taps so one tap starts one
                // screen or one feed.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                toSettingActicity();
                break;
            case R.id.add_feeder_plan_ll:
                toFeedingPlan();
                break;
            case R.id.quickly_feed_ll:
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Sends the current portion count from dp 205 as a one-off feed.
                runGrain(mQty);
                break;
            case R.id.open_video_ll:
                if (CommonUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(this, HagenIPCLiveVideoActivity.class);
                intent.putExtra("deviceInfo", mInfo);
                intent.putExtra("qty", mQty);
                startActivity(intent);
                break;
            case R.id.feedback_ll:
                jumpUriToBrowser(getString(R.string.vision_feeder_help_url));
                break;
            default:
                break;
        }
    }

    //Android 启动浏览器打开网页
    private void jumpUriToBrowser(String url) {
        // Sends ACTION_VIEW for the URL; any exception, such as no app to handle it, is swallowed
        // and nothing happens.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }


    @Override
    protected Class<HagenIPCFeedDeviceInfoDelegate> getDelegateClass() {
        return HagenIPCFeedDeviceInfoDelegate.class;
    }

    /**
     * Wall-clock millis captured in onResume; stays 0 until the first resume.
     */
    private long mTodayTime;

    @Override
    public void onCalendarOutOfRange(WeekCalendar calendar) {

    }

    @Override
    public void onCalendarSelect(WeekCalendar calendar, boolean isClick) {
        // Builds the day as "year-month-day" and stamps its 00:00:00 and 23:59:59 bounds before
        // querying that day.
        isToday = calendar.isCurrentDay();
        mSelectDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        mStartTime = StaticUtils.dateToStamp(mSelectDate + " " + START_TIME_SUFFIX);
        mEndTime = StaticUtils.dateToStamp(mSelectDate + " " + EDN_TIME_SUFFIX);

        queryHistoryEnergyData();
    }


    /**
     * Reads the device bean, creates the SDK device and starts the reminder lookup, stores today's
     * date from the calendar, and loads the activation stamp.
     */
    private void initDate() {
        taskBeans = new ArrayList<>();
        mInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mInfo.getDevId());
        setOfflineReminderStatus(mTuyaDevice, mInfo.getDevId());
        mToday = viewDelegate.mWeekCaledar.getCurDay();
        mMonth = viewDelegate.mWeekCaledar.getCurMonth();
        mYear = viewDelegate.mWeekCaledar.getCurYear();
        if (mInfo != null) {
            viewDelegate.mTitleCenterTv.setText(mInfo.getName());
        }
        mLoadingDialog = new LoadingDialog(this);
        mActiveTime = StaticUtils.getTuyaActiveTime(mInfo.getDevId());
    }

    private void initViewPage() {
        mFragmentList = new ArrayList<HagenIPCPageFragment>();
        // Exactly four pages are created; refreshPageDate relies on indexes 0 to 3.
        for (int i = 0; i < 4; i++) {
            mFragmentList.add(HagenIPCPageFragment.newInstance(mInfo.getDevId()));
        }
        mVpAdapter = new HagenIPCFdwViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        viewDelegate.mContentVp.setAdapter(mVpAdapter);
        // Starts at Integer.MAX_VALUE / 2, far from both ends, so the user can swipe either way
        // many times; the adapter holds only the four fragments above.
        viewDelegate.mContentVp.setCurrentItem(Integer.MAX_VALUE / 2);
    }

    private void initTimeTask() {
        mTimer = new Timer();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new MyTimerTask();
        // First run after 8 s, then every 8 s on the timer's own thread; cancel() stops it.
        mTimer.schedule(mTimerTask, 8 * 1000, 8 * 1000);
    }

    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Paused screens skip the poll, so polling resumes by itself after onResume.
            if (!isResume) {
                return;
            }
            isToday = viewDelegate.mWeekCaledar.getSelectedCalendar().isCurrentDay();
            // The day's views are refreshed on the main thread, not on the timer's.
            runOnUiThread(() -> queryHistoryEnergyData());
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.return_iv);
        viewDelegate.setOnClickListener(this, R.id.set_iv);
        viewDelegate.setOnClickListener(this, R.id.add_feeder_plan_ll);
        viewDelegate.setOnClickListener(this, R.id.open_video_ll);
        viewDelegate.setOnClickListener(this, R.id.quickly_feed_ll);
        viewDelegate.setOnClickListener(this, R.id.feedback_ll);
    }

    private void initEvenListener() {
        // The calendar drives data loading; the pager only moves the calendar.
        viewDelegate.mWeekCaledar.setOnCalendarSelectListener(this);
        viewDelegate.mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // isLeft is true when the reported left page is still the one captured at drag
                // start, which the pager reports while moving toward a higher index, and false
                // when moving toward a lower one.
                if (mViewPagerIndex == position) {
                    isLeft = true;
                } else {
                    isLeft = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                WeekCalendar weekCalendar = viewDelegate.mWeekCaledar.getSelectedCalendar();
                // DateUtils.getDay turns the selected date and direction into the neighbouring
                // date as year, month and day.
                int[] date = DateUtils.getDay(weekCalendar.getYear(), weekCalendar.getMonth(), weekCalendar.getDay(), isLeft);
                viewDelegate.mWeekCaledar.scrollToCalendar(date[0], date[1], date[2]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The start item is captured only when a drag begins, so onPageScrolled compares
                // against the page the swipe started from.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mViewPagerIndex = viewDelegate.mContentVp.getCurrentItem();
                }
            }
        });
    }

    public CalendarView getCalendarView() {
        return viewDelegate.mWeekCaledar;
    }


    private void initWeekClander() {
        // DateUtils.getRangeDate returns six ints passed in order to setRange, then the calendar
        // jumps to today.
        int[] weekRang = DateUtils.getRangeDate(mYear, mMonth, mToday);
        viewDelegate.mWeekCaledar.setRange(weekRang[0], weekRang[1], weekRang[2], weekRang[3], weekRang[4], weekRang[5]);
        viewDelegate.mWeekCaledar.scrollToCalendar(mYear, mMonth, mToday);
    }

    private void setDeviceImg(int paramInt) {
        // Chooses the banner from the status code: 2 shows the food-out message and picture, 4 the
        // jam message, and 1 or any other value the normal picture with the message and pulse
        // animation hidden.
        switch (paramInt) {
            case 1:
                viewDelegate.mDeviceIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.img_nutri_bannerphotoipc));
                viewDelegate.mErrorTv.setVisibility(View.INVISIBLE);
                hideErrorViewAnimation();
                break;
            case 2:
                viewDelegate.mErrorTv.setText(R.string._err_food_out);
                viewDelegate.mDeviceIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.img_nutri_bannerphoto02));
                viewDelegate.mErrorTv.setVisibility(View.VISIBLE);
                showErrorViewAnimation();
                break;
            case 4:
                viewDelegate.mErrorTv.setText(this.getText(R.string._err_jam));
                viewDelegate.mDeviceIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.img_nutri_bannerphotoipc));
                viewDelegate.mErrorTv.setVisibility(View.VISIBLE);
                showErrorViewAnimation();
                break;
            default:
                viewDelegate.mDeviceIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.img_nutri_bannerphotoipc));
                viewDelegate.mErrorTv.setVisibility(View.INVISIBLE);
                hideErrorViewAnimation();
                break;
        }
    }

    /**
     * Opens the plan screen with both the device id and the whole bean.
     */
    private void toFeedingPlan() {
        if (mInfo == null) {
            return;
        }
        Intent intent = new Intent(this, HagenIPCMiniFeedingPlanActivity.class);
        intent.putExtra("devId", mInfo.getDevId());
        intent.putExtra("deviceInfo", mInfo);
        startActivity(intent);
    }

    /**
     * Opens settings with request code 0x6f (111); a rename comes back through onActivityResult.
     */
    private void toSettingActicity() {
        if (mInfo != null) {
            Intent intent = new Intent(this, HagenIPCNewFeedDeviceSettingActivity.class);
            intent.putExtra("deviceInfo", mInfo);
            intent.putExtra("isIpc", true);
            intent.putExtra("isSupport", isSupport);
            intent.putExtra("isOpen", isOpen);
            startActivityForResult(intent, 0x6f);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 0x65 (101) for request 0x6f counts as a rename; an empty "rename" extra
        // leaves the title unchanged.
        if (resultCode == 0x65 && requestCode == 0x6f) {
            String result = data.getStringExtra("rename");
            if (!TextUtils.isEmpty(result)) {
                viewDelegate.mTitleCenterTv.setText(result);
                if (mInfo != null) {
                    mInfo.setName(result);
                }
            }
        }
    }

    /**
     * Redraws all four pages from the current state, then closes the loading dialog opened by
     * onCreate, runGrain or getStandardTask.
     */
    private void refreshPageDate() {
        if (mFragmentList == null) {
            return;
        }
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

    private LoadingDialog mLoadingDialog;

    /**
     * Releases the loading dialog, the device listener and SDK handle, and the timer; each step is
     * null-checked, so this works even if onCreate stopped early.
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
     * Publishes {"201": qty} to the device; after a success the day is queried again so the new
     * feed appears, and on error only the dialog closes.
     */
    private void runGrain(int qty) {
        Tip.showLoadDialog(this);
        Map<String, Object> map = new HashMap<>();
        map.put("201", qty);
        mTuyaDevice.publishDps(JSON.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Tip.closeLoadDialog();
            }

            @Override
            public void onSuccess() {
                Tip.closeLoadDialog();
                queryHistoryEnergyData();
            }
        });
    }

    /**
     * 获取标准计划任务
     */
    public void getStandardTask() {
        // Plan groups are 10 hex characters: 0-1 weekday mask, 2-3 hour, 4-5 minute, 6-7 portions;
        // characters 8-9 are not read. For example "7F081E0200" means mask 0x7F, 08:30, 2
        // portions. With no plan, the pages redraw with taskBeans unchanged.
        Tip.showLoadDialog(this);
        if (TextUtils.isEmpty(mFeedPlansStr)) {
            refreshPageDate();
            return;
        }
        // For today, planned feeds are appended to the logged feeds already in taskBeans; for
        // other days the list is rebuilt from the plan alone.
        if (!isToday) {
            taskBeans.clear();
        }

        int totalLenght = mFeedPlansStr.length();
        // Integer division drops any trailing characters that do not fill a whole group.
        int groupTotal = totalLenght / 10;

        for (int i = 0; i < groupTotal; i++) {
            String oneGroup = mFeedPlansStr.substring(i * 10, (i * 10) + 10);
            String binStr = Integer.toBinaryString(StaticUtils.parseInt(oneGroup.substring(0, 2), 16));
            mWeekArr = StaticUtils.getBinaryArr(binStr);
            // A day-of-week value of 1 uses the last flag, index 6, and any other value d uses
            // index d - 2, so values 2..7 map to flags 0..5. A failed index-6 read is swallowed
            // and the group is kept.
            if (StaticUtils.getSelectDayOfWeek(mSelectDate) == 1) {
                try {
                    if (mWeekArr[6].equals("0")) {
                        // Each group skipped for the weekday still redraws the pages, which also
                        // closes the dialog.
                        refreshPageDate();
                        continue;
                    }
                } catch (Exception e) {
                }
            } else {
                if (mWeekArr[StaticUtils.getSelectDayOfWeek(mSelectDate) - 2].equals("0")) {
                    refreshPageDate();
                    continue;
                }
            }
            int selectFood = StaticUtils.parseInt(oneGroup.substring(6, 8), 16);
            // A group with zero portions is not a feed and adds no row.
            if (selectFood == 0) {
                continue;
            }
            int mHour = StaticUtils.parseInt(oneGroup.substring(2, 4), 16);
            int mMinute = StaticUtils.parseInt(oneGroup.substring(4, 6), 16);

            if (isToday) {
                // For today, only feeds still to come are listed; earlier ones should already be
                // in the history log.
                if (CommonUtils.getMinutes(mHour, mMinute) > StaticUtils.getCurTime()) {
                    // Status 5 marks a planned row, as opposed to a logged one.
                    taskBeans.add(new FeedHistoryTaskBean(CommonUtils.int2Str(mHour, mMinute), String.valueOf(selectFood), 5, CommonUtils.getMinutes(mHour, mMinute)));
                }
            } else {
                taskBeans.add(new FeedHistoryTaskBean(CommonUtils.int2Str(mHour, mMinute), String.valueOf(selectFood), 5, CommonUtils.getMinutes(mHour, mMinute)));
            }
        }
        // Sorted so logged and planned rows appear in one order, set by IPCFeedHistoryTaskOrder.
        Collections.sort(taskBeans, new IPCFeedHistoryTaskOrder());
        refreshPageDate();
    }

    private void queryHistoryEnergyData() {
        // A zero activation stamp is looked up again in case it was not ready in initDate.
        if (mActiveTime == 0) {
            if (mInfo != null) {
                mActiveTime = StaticUtils.getTuyaActiveTime(mInfo.getDevId());
            }
        }

        boolean requestStandardTask = true;
        //时间戳格式
        String startTime, endTime;

        // Selected day is today and starts after activation: query the whole day and add planned
        // feeds.
        if (mEndTime > mActiveTime && mStartTime > mActiveTime && isToday) {//大于激活时间  startTime 为开始时间戳    endTime 为结束时间戳
            startTime = String.valueOf(mStartTime);
            endTime = String.valueOf(mEndTime);
        } else if (mActiveTime > mStartTime && mActiveTime < mEndTime && isToday) {// startTime 为激活时间戳   endTime为  结束时间戳
            startTime = String.valueOf(mActiveTime);
            endTime = String.valueOf(mEndTime);
        } else if (mActiveTime > mStartTime && mActiveTime < mEndTime && !isToday) {//startTime 为激活时间戳   endTime为  结束时间戳
            startTime = String.valueOf(mActiveTime);
            endTime = String.valueOf(mEndTime);
            requestStandardTask = false;
        } else if (mEndTime > mActiveTime && mStartTime > mActiveTime && mEndTime <= mTodayTime) {//startTime=  开始时间戳  endTime 为结束时间戳
            startTime = String.valueOf(mStartTime);
            endTime = String.valueOf(mEndTime);
            requestStandardTask = false;
        } else if (mEndTime > mActiveTime && mStartTime > mActiveTime && mStartTime > mTodayTime) {
            taskBeans.clear();
            getStandardTask();
            return;
        } else if (mEndTime < mActiveTime && mStartTime < mActiveTime) {
            taskBeans.clear();
            refreshPageDate();
            return;
        } else {
            taskBeans.clear();
            refreshPageDate();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("dpIds", "206");
        map.put("devId", mInfo.getDevId());
        map.put("offset", 0);
        // The page size is a random number from 100 to 299 on each call.
        map.put("limit", (int) ((Math.random() * 200) + 100));
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("sortType", "ASC");

        // Copied to an effectively final local so the callback can read the choice made above.
        boolean isShowStandardTask = requestStandardTask;
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log", "1.0", map, new IRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // The SDK result is turned into a JSON string and mapped by Gson onto
                    // FeedHistoryTaskJson.
                    JSONObject jsonobj = new JSONObject(o.toString());
                    Gson gson = new Gson();
                    FeedHistoryTaskJson jsonObject = gson.fromJson(jsonobj.toString(), FeedHistoryTaskJson.class);
                    ArrayList<FeedHistoryTaskJson.Dps> list = jsonObject.getDps();
                    if (list == null) {
                        // With no dps list, the method returns before clearing, so taskBeans and
                        // the pages stay as they were.
                        return;
                    }
                    taskBeans.clear();
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        // Takes the time part after the space and drops its last three characters,
                        // so 08:30:15 becomes 08:30.
                        String time = list.get(i).getTimeStr().split(" ")[1];
                        time = time.substring(0, time.length() - 3);
                        FeedHistoryTaskBean bean = new FeedHistoryTaskBean();
                        int value = 0;
                        int num7f = 0;
                        String num = "00";
                        try {
                            value = StaticUtils.parseInt(list.get(i).getValue());
                            // Bits 24-30 give the status and bits 8-14 the portion count, shown
                            // modulo 100. E.g. 0x01000A00 gives status 1 and count 0x0A = 10,
                            // shown as "10". A value that fails to parse gives status 0 and "00".
                            num7f = (value >> 24) & 0x7F;
                            int count = (value >> 8) & 0x7F;
                            num = String.valueOf(count % 100);
                        } catch (Exception e) {
                            value = 0;
                            num7f = 0;
                            num = "00";
                        }
                        bean.setNum(num);
                        bean.setTime(time);
                        // The full value is kept next to the decoded status for the pages to use.
                        bean.setOriginalStatus(value);
                        bean.setStatus(num7f);
                        taskBeans.add(bean);

                    }
                    Log.e("queryHistoryEnergyData", "    size:" + taskBeans.size() + "   isShowStandardTask:" + isShowStandardTask);

                    if (isShowStandardTask) {
                        getStandardTask();
                    } else {
                        refreshPageDate();
                    }
                } catch (Exception e) {
                    // Any parse error empties the day and redraws, so the dialog still closes.
                    e.printStackTrace();
                    taskBeans.clear();
                    refreshPageDate();
                }

            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("queryHistoryEnergyData", "失败");
                ILogger.d("onFailure:s:" + s + ",s1:" + s1);
                // A failed request also empties the day rather than leaving another day's rows on
                // screen.
                taskBeans.clear();
                refreshPageDate();
            }
        });
    }

    private void devListener() {
        // Cached data points are applied first so the banner, portion and plan show before any
        // live update; integer values are expected here.
        Map<String, Object> dps = StaticUtils.getDps(mInfo.getDevId());
        if (dps != null) {
            ILogger.d("onDpUpdate:dps :" + dps);
            if (dps.containsKey("204")) {
                int status = (int) dps.get("204");
                setStatus(status);
            }
            if (dps.containsKey("205")) {
                mDps = (int) dps.get("205");
                setQty(mDps);
            }
            if (dps.containsKey("234")) {
                mFeedPlansStr = (String) dps.get("234");
                // A known plan triggers the first query for the day.
                queryHistoryEnergyData();
            }
        }

        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                ILogger.d("onDpUpdate:s:" + s + ",s1:" + s1);
                // Live updates come as JSON; json2map yields numbers as doubles, hence the double
                // casts below.
                Map<String, Object> dps = CommonUtils.json2map(s1);
                if (dps.containsKey("204")) {
                    double status = (double) dps.get("204");
                    setStatus(status);
                }
                if (dps.containsKey("205")) {
                    double qty1 = (double) dps.get("205");
                    setQty((int) qty1);
                }
                if (dps.containsKey("234")) {
                    // A changed plan re-queries so planned rows match it at once.
                    mFeedPlansStr = (String) dps.get("234");
                    queryHistoryEnergyData();
                }
            }

            @Override
            public void onRemoved(String s) {
                // Removal and offline dialogs only show while the screen is in front; events while
                // paused are dropped.
                if (!isResume) {
                    return;
                }
                ILogger.d("onStatusChanged", s);
                CommonUtils.showTipDialog(HagenIPCFeedDeviceInfoActivity.this, getResources().getString(R.string._dev_deleted_online), false);
            }

            @Override
            public void onStatusChanged(String s, boolean b) {
                if (!isResume) {
                    return;
                }
                ILogger.d("onStatusChanged", b + "");
                // Only the offline transition shows the dialog; coming back online does nothing
                // here.
                if (!b) {
                    CommonUtils.showTipDialog(HagenIPCFeedDeviceInfoActivity.this, getResources().getString(R.string._dev_deleted_online), false);
                }
            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onDevInfoUpdate(String s) {

            }
        });
    }

    private void setStatus(double status) {
        int status1 = (int) status;
        // Bits 24-30 pick the banner, e.g. 0x02000000 gives 2, the food-out image.
        int errStatus = (status1 >> 24) & 0x7F;
        setDeviceImg(errStatus);
    }

    private void setQty(int qty) {
        mQty = qty;
        // Values above 99 keep their second and third digits: 150 becomes "50", i.e. 50, and 105
        // becomes "05", i.e. 5.
        if (mQty > 99) {
            String str = String.valueOf(mQty).substring(1, 3);
            mQty = StaticUtils.parseInt(str);
        }
    }

    private void getFirmwareVer() {
        // No OTA check when StaticUtils.isDualModeDeviceBleOnline returns true for this device.
        if (StaticUtils.isDualModeDeviceBleOnline(mInfo)) {
            return;
        }
        ThingHomeSdk.newOTAInstance(mInfo.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    // Any entry with upgrade status 1 turns the settings icon red; nothing here
                    // turns it back.
                    if (list.get(i).getUpgradeStatus() == 1) {
                        viewDelegate.mSetIv.setImageResource(R.mipmap.btn_setup_red);
                    }
                }
            }

            @Override
            public void onFailure(String code, String error) {
            }
        });
    }

    private void setOfflineReminderStatus(IThingDevice tuyaDevice, String devId) {
        // Two steps: first ask whether the device supports offline reminders, and only then
        // whether the reminder is on; any error leaves the flag false.
        tuyaDevice.getOfflineReminderSupportStatus(devId, new IThingResultCallback<IsSupportOffLineBean>() {
            @Override
            public void onSuccess(final IsSupportOffLineBean bean) {
                if (bean.isOfflineReminder()) {
                    isSupport = true;
                    Log.e("reminderSupportStatus", "111---支持离线提醒");
                    tuyaDevice.getOfflineReminderStatus(devId, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean openStatus) {
                            isOpen = openStatus;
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
            public void onError(String errorCode, String errorMessage) {
                isSupport = false;
            }
        });
    }
}
