/*
 * Fills a list from one cloud log query made in onCreate. It asks for the device's dp 102 records
 * over the last seven days, newest first. The reply is parsed with Gson into FeedHistoryTaskJson
 * and appended to mLog, which the adapter shares, so one notify refreshes the rows. The empty text
 * shows when nothing came back, and a failed request only shows a toast.
 */
package com.lantelio.pet.activity.ble.feed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IRequestCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lantelio.base.bean.FeedHistoryTaskJson;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.ListDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The multi-meal feeder's feeding log of the last week ("devId"): its feed reports (dp "102"),
 * newest first.
 */
public class HagenMultipleMealFeederLogActivity extends ActivityPresenter<ListDelegate> {
    /**
     * The one list both the adapter and the query callback use; the callback appends to it, and
     * the adapter draws it.
     */
    private final List<FeedHistoryTaskJson.Dps> mLog = new ArrayList<>();

    @Override
    protected Class<ListDelegate> getDelegateClass() {
        return ListDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.mTitleCenterTv.setText(R.string.bl_feedinglog);
        BaseQuickAdapter<FeedHistoryTaskJson.Dps, BaseViewHolder> adapter = new BaseQuickAdapter<FeedHistoryTaskJson.Dps, BaseViewHolder>(R.layout.feed_log_item, mLog) {
            @Override
            protected void convert(BaseViewHolder helper, FeedHistoryTaskJson.Dps item) {
                // Each row shows the record's time string and its raw value.
                helper.setText(R.id.time_tv, item.getTimeStr());
                helper.setText(R.id.tip_tv, item.getValue());
            }
        };
        viewDelegate.mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        viewDelegate.mRecycleView.setAdapter(adapter);
        long now = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("dpIds", "102");
        map.put("devId", getIntent().getStringExtra("devId"));
        map.put("offset", 0);
        // At most 100 records from offset 0; no further pages are requested.
        map.put("limit", 100);
        // Seven days in milliseconds, 7 * 24 * 60 * 60 * 1000 = 604,800,000; the 7L keeps the sum
        // in long, like now.
        map.put("startTime", now - 7L * 24 * 60 * 60 * 1000);
        map.put("endTime", now);
        map.put("sortType", "DESC");
        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log", "1.0", map, new IRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // Appends rather than replaces; onCreate sends the query once, so rows are not
                // doubled.
                mLog.addAll(new Gson().fromJson(result.toString(), FeedHistoryTaskJson.class).getDps());
                adapter.notifyDataSetChanged();
                viewDelegate.mEmptyTv.setVisibility(mLog.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String code, String error) {
                new ToastUtil().Short(HagenMultipleMealFeederLogActivity.this, error).show();
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }
}
