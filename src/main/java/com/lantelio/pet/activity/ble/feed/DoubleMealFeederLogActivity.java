/*
 * Shows a feeder's feeding log in a pull-to-refresh list. onCreate takes the starting FeedLogBean
 * list from the "historyList" extra and binds it to the adapter. It then registers a listener on
 * the device named by the "devId" extra. Whenever the device reports data point "103", historyData
 * rebuilds the list from that string and hands it to the adapter. Pulling to refresh writes ten
 * zero characters to the same point, and onDestroy releases the listener.
 */
package com.lantelio.pet.activity.ble.feed;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantelio.base.bean.FeedLogBean;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.adapters.DoubleMealFeederLogItemAdapter;
import com.lantelio.pet.deletages.feed.BleFoodLogDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.BleLogFeedItemTaskOrder;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.RecyclerViewNoBugLinearLayoutManager;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class DoubleMealFeederLogActivity extends ActivityPresenter<BleFoodLogDelegate> implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Rows shown in the list; cleared and refilled from each "103" report.
     */
    private ArrayList<FeedLogBean> mDataList;
    /**
     * Last raw "103" string, read as back-to-back 10-character records.
     */
    private String mHistoryFeedReport;
    private DoubleMealFeederLogItemAdapter mAdapter;
    private IThingDevice mTuyaDevice;

    @Override
    protected Class<BleFoodLogDelegate> getDelegateClass() {
        return BleFoodLogDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageManager.setLanguage(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, both the list and the device stay null: initRecycleView then builds no
        // adapter and devListener registers nothing.
        if (bundle != null) {
            //获取喂食记录列表
            mDataList = (ArrayList<FeedLogBean>) StaticUtils.cast(bundle.getSerializable("historyList"));
            // A null cast result is replaced by an empty list, so the adapter always gets a list.
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(getIntent().getStringExtra("devId"));
        }
        viewDelegate.mTitleCenterTv.setText(R.string.bl_feedinglog);
        // The adapter has to exist before the listener is registered, because any "103" report
        // calls historyData, which uses mAdapter.
        initRecycleView();
        devListener();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.mRefresh.setOnRefreshListener(this);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Null when the screen started without extras.
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
        super.onDestroy();
    }
    /**
     * 监听设备dp点上报
     */
    private void devListener() {
        if (mTuyaDevice == null) {
            return;
        }
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Map<String, Object> dpMap = CommonUtils.json2map(dpStr);
                // Reports without key "103" are ignored; the value is cast to String, so that key
                // has to carry a string.
                if (dpMap.containsKey("103")) {
                    mHistoryFeedReport = (String) dpMap.get("103");
                    // 历史记录上报
                    historyData();
                }
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
    }
    /**
     * 历史记录解析数据
     */
    private void historyData() {
        mDataList.clear();
        // Integer division: a 25-character report gives 2 records and drops the last 5 characters,
        // and a report shorter than 10 gives none.
        int length = mHistoryFeedReport.length() / 10;
        for (int i = 0; i <length ; i++) {
            String data = mHistoryFeedReport.substring(i * 10, i * 10 + 10);
            String time_i = data.substring(0, 1);
            String time_j = data.substring(1, 2);
            int[] mFeedLogValue = new int[4];
            // The four hex pairs at characters 2 to 9 are stored last pair first; for example,
            // record "1012345678" gives {0x78, 0x56, 0x34, 0x12} before bytes2Timestamp combines
            // them.
            mFeedLogValue[0] = StaticUtils.parseInt(data.substring(8, 10), 16);
            mFeedLogValue[1] = StaticUtils.parseInt(data.substring(6, 8), 16);
            mFeedLogValue[2] = StaticUtils.parseInt(data.substring(4, 6), 16);
            mFeedLogValue[3] = StaticUtils.parseInt(data.substring(2, 4), 16);
            int timestamp = StaticUtils.bytes2Timestamp(mFeedLogValue);
            // Records whose timestamp comes out as 0 are skipped.
            if(timestamp!=0){
                String slot = time_i;
                String result = time_j;
                /*  第1位：喂食时段编号；第2位：标记喂食是否成功，"0"表示喂食成功；
                 其后4个字节表示的是时间戳   */
                mDataList.add(new FeedLogBean(result.equals("0"), timestamp, StaticUtils.str2Int(slot)));
                // 排序
                Collections.sort(mDataList, new BleLogFeedItemTaskOrder());
            }

        }
        //    放入到适配器，通知适配器刷新数据
        mAdapter.setdatas(mDataList);
    }
    /**
     * 初始化列表
     */
    private void initRecycleView() {
        if (mDataList != null) {
            mAdapter = new DoubleMealFeederLogItemAdapter(this);
            RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MyApplication.getInstance());
            viewDelegate.mRecycleView.setLayoutManager(linearLayoutManager);
            viewDelegate.mRecycleView.setAdapter(mAdapter);
            mAdapter.setdatas(mDataList);
        }
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (mTuyaDevice == null) {
            viewDelegate.mRefresh.setRefreshing(false);
            return;
        } else {
            // Writes "0000000000" to point "103". The list is only rebuilt when a "103" report
            // later comes through the listener, and the spinner stops at once rather than waiting
            // for it.
            StaticUtils.controlDp(mTuyaDevice, "103", "0" + "000000000");
            viewDelegate.mRefresh.setRefreshing(false);
        }
    }
}
