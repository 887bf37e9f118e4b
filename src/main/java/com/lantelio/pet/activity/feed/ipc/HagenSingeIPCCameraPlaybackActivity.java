/*
 * Lists today's recordings on the camera's SD card. onCreate creates a P2P camera for the intent's
 * devId and connects; once connected it queries today's time slices. The parsed RecordInfoBean
 * items replace mPieces, and the adapter refreshes. A tap opens HistoryPlaybackActivity with that
 * slice's start and end, and the P2P object is destroyed in onDestroy.
 */
package com.lantelio.pet.activity.feed.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.single_ipc.HistoryPlaybackActivity;
import com.lantelio.pet.bean.RecordInfoBean;
import com.lantelio.pet.bean.TimePieceBean;
import com.lantelio.pet.deletages.ListDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.DateUtils;
import com.lantelio.pet.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The camera's SD-card recordings of today ("devId"); a tap plays one.
 */
public class HagenSingeIPCCameraPlaybackActivity extends ActivityPresenter<ListDelegate> {
    /**
     * Shared by the adapter and the click listener; the query callback clears and refills it.
     */
    private final List<TimePieceBean> mPieces = new ArrayList<>();
    /**
     * Created in onCreate; onDestroy calls it without a null check, so it must be set by then.
     */
    private IThingSmartCameraP2P mCameraP2P;
    private String mDevId;

    @Override
    protected Class<ListDelegate> getDelegateClass() {
        return ListDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("devId");
        viewDelegate.mTitleCenterTv.setText(R.string.tf_storage);
        BaseQuickAdapter<TimePieceBean, BaseViewHolder> adapter = new BaseQuickAdapter<TimePieceBean, BaseViewHolder>(R.layout.feed_log_item, mPieces) {
            @Override
            protected void convert(BaseViewHolder helper, TimePieceBean item) {
                // Row text is start and end as HH:mm:ss, e.g. "08:15:00 - 08:20:30".
                helper.setText(R.id.time_tv, DateUtils.getDateToString(item.getStartTime(), "HH:mm:ss") + " - "
                        + DateUtils.getDateToString(item.getEndTime(), "HH:mm:ss"));
            }
        };
        // Reads the tapped slice by position from mPieces, the same list the adapter draws.
        adapter.setOnItemClickListener((a, view, position) -> startActivity(new Intent(this, HistoryPlaybackActivity.class)
                .putExtra("devId", mDevId)
                .putExtra("startTime", mPieces.get(position).getStartTime())
                .putExtra("endTime", mPieces.get(position).getEndTime())));
        viewDelegate.mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        viewDelegate.mRecycleView.setAdapter(adapter);
        mCameraP2P = ThingIPCSdk.getCameraInstance().createCameraP2P(mDevId);
        // The day's query is sent from the connect success callback, so it runs only on an open
        // session.
        mCameraP2P.connect(mDevId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Calendar today = Calendar.getInstance();
                // Calendar.MONTH is zero-based, hence the +1: January is sent as 1.
                mCameraP2P.queryRecordTimeSliceByDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                        today.get(Calendar.DAY_OF_MONTH), new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                RecordInfoBean info = JSONObject.parseObject(data, RecordInfoBean.class);
                                // Clearing first keeps a repeated answer from doubling rows; a
                                // null items list leaves the list empty.
                                mPieces.clear();
                                if (info.getItems() != null) {
                                    mPieces.addAll(info.getItems());
                                }
                                adapter.notifyDataSetChanged();
                                viewDelegate.mEmptyTv.setVisibility(mPieces.isEmpty() ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                // A failed query shows the empty text with its default wording;
                                // only a failed connection switches it to the disconnect text.
                                viewDelegate.mEmptyTv.setVisibility(View.VISIBLE);
                            }
                        });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                viewDelegate.mEmptyTv.setText(R.string.camera_disconnect);
                viewDelegate.mEmptyTv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the P2P session opened in onCreate.
        mCameraP2P.destroyP2P();
    }
}
