/*
 * Lists a device's report messages that have video attachments, lets the user select and delete
 * them, and opens recorded playback for a tapped entry. onCreate reads the device id, sets up the
 * device listener and the shared camera P2P object, then getRyList loads the first 20 messages
 * into mList with a parallel selection map keyed by row position. Load-more fetches later pages
 * after a handler delay. A tap opens the attached picture when mSDStatus is not 1. Otherwise it
 * connects, queries that day's recording slices, and if parsePlaybackData finds a slice near the
 * message time, posts message 2049 to open a playback screen with mStartTime and mEndTime.
 */
package com.lantelio.pet.activity.feed.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.single_ipc.FullScreenHistoryPlaybackActivity;
import com.lantelio.pet.activity.single_ipc.HistoryPlaybackActivity;
import com.lantelio.pet.activity.single_ipc.MotionDetectionSettingsActivity;
import com.lantelio.pet.adapters.MontionDetectionNewAdapter;
import com.lantelio.pet.bean.MotionDetectionBean;
import com.lantelio.pet.bean.RecordInfoBean;
import com.lantelio.pet.bean.TimePieceBean;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.feed.HistoryCameraPlayListDelegate;
import com.lantelio.pet.dialog.DeleteDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.DateUtils;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.MyTitleBar;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryCameraPlayListActivity extends ActivityPresenter<HistoryCameraPlayListDelegate> implements
        MontionDetectionNewAdapter.CallBack,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Selection flags keyed by row position in mList. getRyList rebuilds it, getMoreRyList extends
     * it, and onMoreItemClick replaces it with the adapter's map; false means unselected.
     */
    private HashMap<Integer, Boolean> map;
    private MontionDetectionNewAdapter mAdapter;
    private String mDevId;
    private String mProductId;
    /**
     * True while selection mode is on. The fetch callbacks neither advance page nor end load-more
     * while it is set.
     */
    private boolean isHook = false;
    private List<String> ids;
    private ArrayList<MotionDetectionBean> mList = new ArrayList<>();
    /**
     * Next page to request. getMoreRyList uses offset (page - 1) * 20, so page 2 asks from offset
     * 20.
     */
    private int page = 1; // 页码
    private IThingDevice mTuyaDevice;
    private DeleteDialog deleteDialog;
    /**
     * Filled from key "110" of the device's data points. Only the value 1 selects the playback
     * path in onItemClick and is passed to the adapter as a flag.
     */
    private double mSDStatus = 0;//SD卡是否插入
    /**
     * Set only when a connect started by p2pConnect succeeds. onResume does nothing until then.
     */
    private boolean isIPCCreateSuccess = false;
    /**
     * Start and end of the slice picked by parsePlaybackData, in the same units as the slice
     * times. Message 2049 reads them into the playback intent.
     */
    private int mStartTime;
    private int mEndTime;
    /**
     * Copy of AppConfig.sCameraP2P, so the object is shared outside this screen.
     */
    private IThingSmartCameraP2P mCameraP2P;
    private boolean isHor = false;
    /**
     * Message codes: 2050 loads the next page; 2048 shows the no-video toast; 20598 shows the
     * disconnect toast; 2051 only closes the loading dialog; 2049 opens playback with msg.obj as
     * the message time string. Every code except 2050 closes the loading dialog.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2050:
                    getMoreRyList();
                    break;
                case 2048:
                    new ToastUtil().Short(HistoryCameraPlayListActivity.this, R.string.ipc_no_video).show();
                    Tip.closeLoadDialog();
                    break;
                case 2051:
                    Tip.closeLoadDialog();
                    break;
                case 20598:
                    new ToastUtil().Short(HistoryCameraPlayListActivity.this, R.string.camera_disconnect).show();
                    Tip.closeLoadDialog();
                    break;
                case 2049:
                    Tip.closeLoadDialog();
                    Intent intent;
                    // Product types 20 and 24 open the full-screen playback screen, and all others
                    // open the standard one.
                    if (DeviceUtil.getTuyaDeviceType(mProductId) == 20
                            || DeviceUtil.getTuyaDeviceType(mProductId) == 24) {
                        intent = new Intent(HistoryCameraPlayListActivity.this, FullScreenHistoryPlaybackActivity.class);
                    } else {
                        intent = new Intent(HistoryCameraPlayListActivity.this, HistoryPlaybackActivity.class);
                    }
                    intent.putExtra("selectDate", (String) msg.obj);
                    intent.putExtra("devId", mDevId);
                    intent.putExtra("startTime", mStartTime);
                    intent.putExtra("endTime", mEndTime);
                    intent.putExtra("endTime", mEndTime);
                    startActivity(intent);
                    break;
            }
            return false;
        }
    });

    @Override
    protected Class<HistoryCameraPlayListDelegate> getDelegateClass() {
        return HistoryCameraPlayListDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("devId");
        mProductId = getIntent().getStringExtra("productId");
        isHor = getIntent().getBooleanExtra("isHor", false);
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDevId);
        initCamera();
        devListener();
        Map dps = StaticUtils.getDps(mDevId);
        Log.e("setDatesetDate", "dp" + dps);
        if (dps != null && dps.containsKey("110")) {
            mSDStatus = (int) dps.get("110");
        }
        initList();
        initData();
        setTitleBar();
        getRyList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until a first connect has succeeded, the listener is not re-registered and no reconnect
        // is tried here.
        if (!isIPCCreateSuccess) {
            return;
        }
        if (mCameraP2P != null) {
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
            Log.e("initP2P_onResume2", "   isConnecting:" + mCameraP2P.isConnecting());
            if (!mCameraP2P.isConnecting()) {
                p2pConnect();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraP2P != null) {
            // Stops any playback so it does not keep running while this screen is hidden.
            mCameraP2P.stopPlayBack(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops pending messages and runnables, such as the delayed 2050 load or the
            // post-delete refresh, so they cannot run after the screen is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mCameraP2P != null) {
            // The P2P object stays in AppConfig for other screens, so only this screen's listener
            // is removed.
            mCameraP2P.removeOnP2PCameraListener();
        }
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }

    private void devListener() {
        // Keeps mSDStatus current from live data-point updates, and only key "110" is read. A
        // change affects later taps and the next list bind. The other callbacks do nothing.
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.e("setDatesetDate", "onDpUpdate" + devId + "    " + dpStr);
                Map<String, Object> sourceMap = CommonUtils.json2map(dpStr);
                if (sourceMap.containsKey("110")) {
                    mSDStatus = (double) sourceMap.get("110");
                }
            }

            @Override
            public void onRemoved(String s) {
            }

            @Override
            public void onStatusChanged(String s, boolean b) {
            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {
            }

            @Override
            public void onDevInfoUpdate(String s) {
                ILogger.d("onDpUpdate:s:" + s + ",s1:" + s);
            }
        });
    }

    /**
     * 初始化title删除事件
     */
    private void initData() {
        ids = new ArrayList<>();
        // Both checks run: a visible icon acts as back, and visible text toggles select-all. The
        // direction is chosen by comparing the label with the localized select-all string.
        viewDelegate.mTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (viewDelegate.mTitleBar.isLeftIvVisibility()) {
                    onBackPressed();
                }
                if (viewDelegate.mTitleBar.isLeftTvVisibility()) {
                    if (viewDelegate.mTitleBar.getLeftTvText().equals(getString(R.string.select_all))) {
                        viewDelegate.mTitleBar.setLeftTv(getString(R.string.deselectAll));
                        mAdapter.setAllChoose(true);
                        // The normal background marks the delete button as usable when something
                        // is selected. The pressed background is used when nothing is selected.
                        viewDelegate.mDeleteTv.setBackgroundResource(R.drawable.bg_btn_normal);
                    } else {
                        viewDelegate.mTitleBar.setLeftTv(getString(R.string.select_all));
                        mAdapter.setAllChoose(false);
                        viewDelegate.mDeleteTv.setBackgroundResource(R.drawable.bg_btn_press);
                    }
                }
            }
        });
        viewDelegate.mTitleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                if (!isHook) {
                    // Entering selection mode turns off pull-to-refresh and load-more, so rows and
                    // map positions cannot shift while items are being picked.
                    isHook = true;
                    mAdapter.setIsShow(true);
                    viewDelegate.mTitleBar.setRightTitle(getString(R.string.cancel));
                    viewDelegate.mTitleBar.setLeftTvVisibility(true);
                    viewDelegate.mTitleBar.setLeftTv(getString(R.string.select_all));
                    viewDelegate.mDeleteTv.setVisibility(View.VISIBLE);
                    viewDelegate.mDeleteTv.setBackgroundResource(R.drawable.bg_btn_press);
                    viewDelegate.mRefreshLayout.setEnabled(false);
                    mAdapter.setEnableLoadMore(false);
                } else {
                    defaultStatusTitleBar();
                }
            }
        });
    }

    private void defaultStatusTitleBar() {
        // Leaves selection mode, clears the flag of every current row, hides the delete button and
        // turns refresh and load-more back on.
        isHook = false;
        mAdapter.setIsShow(false);
        for (int i = 0; i < mList.size(); i++) {
            map.put(i, false);
        }
        viewDelegate.mTitleBar.setRightTitle(getString(R.string.select));
        viewDelegate.mDeleteTv.setVisibility(View.GONE);
        viewDelegate.mTitleBar.setLeftIvVisibility(true);
        viewDelegate.mDeleteTv.setBackgroundResource(R.drawable.bg_btn_press);
        viewDelegate.mRefreshLayout.setEnabled(true);
        mAdapter.setEnableLoadMore(true);
    }


    protected void setTitleBar() {
        viewDelegate.mTitleBar.initViewsVisible(true, false, true,
                false, true, true, true);
        viewDelegate.mTitleBar.setLeftIcon(R.mipmap.btn_return_gray);
        viewDelegate.mTitleBar.setAppTitle(getString(R.string.housekeeping));
        viewDelegate.mTitleBar.setRightTvVisibility(true);
        // The right label starts as select, matching the label that defaultStatusTitleBar
        // restores.
        viewDelegate.mTitleBar.setRightTitle(getString(R.string.select));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        // Taps on the delete button and the settings icon are handled in onClick.
        viewDelegate.setOnClickListener(this, R.id.delete_tv);
        viewDelegate.setOnClickListener(this, R.id.set_iv);
    }

    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The adapter gets the same mList instance that the fetch callbacks clear and append to.
        mAdapter = new MontionDetectionNewAdapter(mList, isHor);
        mAdapter.setOnLoadMoreListener(this, viewDelegate.mRecyclerView);
        mAdapter.setCallBackListener(this);
        map = new HashMap<>();
        viewDelegate.mRecyclerView.setAdapter(mAdapter);
        viewDelegate.mRecyclerView.setLayoutManager(linearLayoutManager);
        viewDelegate.mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 获取消息列表
     */
    private void getRyList() {
        // Always asks for offset 0 and 20 report messages of this device. On success mList and map
        // are replaced. Only messages with non-null attached videos become rows, so index counts
        // kept rows: 20 fetched with 3 lacking videos gives 17 rows with map keys 0 to 16.
        viewDelegate.mRefreshLayout.setRefreshing(true);
        ThingHomeSdk.getMessageInstance().getMessageListByMsgSrcId(0, 20, MessageType.MSG_REPORT, mDevId, new IThingDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                viewDelegate.mRefreshLayout.setRefreshing(false);
                mList.clear();
                map.clear();
                List<MessageBean> list = result.getDatas();
                int index = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getAttachVideos() != null) {
                        MotionDetectionBean bean = new MotionDetectionBean();
                        bean.setAttachImg(TextUtils.isEmpty(list.get(i).getAttachPics()) ? "" : list.get(i).getAttachPics());
                        bean.setDateTime(list.get(i).getDateTime());
                        bean.setId(list.get(i).getId());
                        bean.setTime(list.get(i).getTime());
                        mList.add(bean);
                        map.put(index, false);
                        index++;
                    }
                }
                mAdapter.setDataList(mList, map, mSDStatus == 1);
                if (!isHook) {
                    // Tests the raw fetched count, not the kept rows. An empty response ends
                    // load-more; otherwise page goes from 1 to 2.
                    if (list.size() == 0) {
                        mAdapter.loadMoreEnd(true);
                    } else {
                        page++;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // On error only the spinner stops, and the rows already shown stay.
                viewDelegate.mRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onMoreItemClick(HashMap<Integer, Boolean> map) {
        // Takes the adapter's map as the selection state. The delete button style follows whether
        // any row is selected. The left label shows select-all while any row is unselected and
        // deselect-all once every row is.
        this.map = map;
        if (map.containsValue(true)) {
            viewDelegate.mDeleteTv.setBackgroundResource(R.drawable.bg_btn_normal);
        } else {
            viewDelegate.mDeleteTv.setBackgroundResource(R.drawable.bg_btn_press);
        }
        viewDelegate.mTitleBar.setLeftTv(getString(map.containsValue(false) ? R.string.select_all : R.string.deselectAll));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, MotionDetectionBean bean) {
        // The loading dialog opens first. The branches below close it directly or through a
        // handler message.
        Tip.showLoadDialog(this);
        // When mSDStatus is not 1, the attached picture is shown instead of playback.
        if (mSDStatus != 1) {
            Tip.closeLoadDialog();
            Intent intent = new Intent(this, ImageViewActivity.class);
            intent.putExtra("videoImagePath", bean.getAttachImg());
            intent.putExtra("isHor", isHor);
            startActivity(intent);
            return;
        }
        // Without a P2P object it tries to create and connect one. The user has to tap again
        // afterwards.
        if (mCameraP2P == null) {
            Tip.closeLoadDialog();
            initCamera();
            return;
        }
        Log.e("checkIsFoundInTFCard", "000   isConnecting  " + mCameraP2P.isConnecting());
        // When the object reports isConnecting, the slices are queried at once. Otherwise a
        // connect runs first, and a failed connect shows the disconnect toast.
        if (mCameraP2P.isConnecting()) {
            checkIsFoundInTFCard(bean);
        } else {
            mCameraP2P.connect(mDevId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    checkIsFoundInTFCard(bean);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendEmptyMessageDelayed(20598, 0);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // getRyList moves page to 2 again after a non-empty first page.
        page = 1;
        getRyList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_iv:
                Intent intent = new Intent(this, MotionDetectionSettingsActivity.class);
                intent.putExtra("isHor", isHor);
                intent.putExtra("devId", mDevId);
                startActivity(intent);
                break;
            case R.id.delete_tv:
                // Works only when at least one row is selected. ids is rebuilt in mList order from
                // positions flagged true, and positions with no map entry are skipped.
                if (map.containsValue(true)) {
                    ids.clear();
                    deleteDialog = new DeleteDialog(this, getString(R.string.hint), getString(R.string.delete_select_video));
                    deleteDialog.show();
                    for (int i = 0; i < mList.size(); i++) {
                        if (map.get(i) != null && map.get(i)) {
                            ids.add(mList.get(i).getId());
                        }
                    }
                    deleteDialog();
                }
                break;
            default:
                break;
        }
    }

    private void deleteDialog() {
        // Confirm deletes the collected ids. Cancel only dismisses the dialog, so the selection
        // and selection mode stay.
        deleteDialog.setOnDeleteOnclickListener(new DeleteDialog.onDeleteOnclickListener() {

            @Override
            public void onCancelClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                deleteDialog.dismiss();
                cleanAllMsg();
            }
        });

    }

    /**
     * 根据IDs删除消息
     */
    private void cleanAllMsg() {
        // Sends all selected ids in one call. On success it reapplies the app language, shows the
        // spinner, and after 1000 ms leaves selection mode and reloads from page 1. The runnable
        // goes through mHandler, so onDestroy cancels it. On error nothing changes.
        ThingHomeSdk.getMessageInstance().deleteMessages(ids, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                LanguageManager.languageSwitch(HistoryCameraPlayListActivity.this, BaseConfig.language);
                viewDelegate.mRefreshLayout.setRefreshing(true);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        defaultStatusTitleBar();
                        page = 1;
                        getRyList();
                    }
                }, 1000);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    private void checkIsFoundInTFCard(MotionDetectionBean bean) {
        //判断是否有回看的视频，有再启动回看界面
        long selectStamp = bean.getTime();
        // The formatted date is split on "-", and its first three parts are taken as year, month
        // and day for the day query.
        String msgTime = DateUtils.getDateToString(selectStamp);
        try {
            if (TextUtils.isEmpty(msgTime) || !msgTime.contains("-")) {
                // An empty or dash-less date string gets the no-video toast without querying the
                // camera.
                mHandler.sendEmptyMessageDelayed(2048, 0);
                return;
            }
            String[] selectTime = msgTime.split("-");
            int year = StaticUtils.parseInt(selectTime[0]);
            int month = StaticUtils.parseInt(selectTime[1]);
            int day = StaticUtils.parseInt(selectTime[2]);
            mCameraP2P.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    Log.e("checkIsFoundInTFCard", "1111   onSuccess  " + mCameraP2P.isConnecting() + "    data：" + data);
                    // On a match, msg.obj carries the message time as a string, and message 2049
                    // builds the playback intent from it.
                    if (parsePlaybackData(data, bean.getTime())) {
                        Message message = new Message();
                        message.what = 2049;
                        message.obj = String.valueOf(bean.getTime());
                        mHandler.sendMessage(message);
                    } else {
                        Log.e("checkIsFoundInTFCard", "2222   isConnecting  " + mCameraP2P.isConnecting());
                        // The no-video toast is only posted while the camera still reports
                        // connecting. Otherwise the lost connection is reported.
                        if (mCameraP2P.isConnecting()) {
                            mHandler.sendEmptyMessageDelayed(2048, 0);
                        } else {
                            mHandler.sendEmptyMessageDelayed(20598, 0);
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.e("checkIsFoundInTFCard", "3333   onFailure  " + errCode);
                    mHandler.sendEmptyMessageDelayed(20598, 0);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Closes the dialog itself and then posts the disconnect toast.
            Tip.closeLoadDialog();
            Log.e("checkIsFoundInTFCard", "4444   JSONException  " + e.toString());
            mHandler.sendEmptyMessageDelayed(20598, 0);
        }
    }

    /**
     * Picks the recording slice for a message time and stores its bounds. The tolerance is 10 * 60
     * = 600 in the slice time units. Take slices [1000,1500] and [2000,2600]. At 1700 the gap rule
     * compares 200 to the end with 300 to the next start, so slice 0 is chosen. At 1900 it
     * compares 400 with 100, so slice 1 is chosen. At 500 the first-slice rule gives 500 ≤ 600, so
     * slice 0 is chosen. At 300 the gap is 700, so it returns false.
     */
    private boolean parsePlaybackData(Object data, long selectStamp) {
        Log.e("parsePlaybackData", "selectStamp  " + selectStamp);
        RecordInfoBean recordInfoBean = JSONObject.parseObject(data.toString(),
                RecordInfoBean.class);
        // A reported count of zero means no match, even if items are present.
        if (recordInfoBean.getCount() == 0) {
            return false;
        }
        List<TimePieceBean> itemsBeans = recordInfoBean.getItems();
        if (itemsBeans == null || itemsBeans.size() == 0) {
            return false;
        }
        for (int i = 0, size = itemsBeans.size(); i < size; i++) {
            if (i == 0) {
                // This rule applies only when the time is before the first slice's start. Within
                // 600 it takes that slice; farther away it fails.
                if (itemsBeans.get(i).getStartTime() > selectStamp) {
                    if (itemsBeans.get(i).getStartTime() - selectStamp > 10 * 60) {
                        return false;
                    } else {
                        mStartTime = itemsBeans.get(i).getStartTime();
                        mEndTime = itemsBeans.get(i).getEndTime();
                        return true;
                    }
                }
            }
            if (i == itemsBeans.size() - 1) {
                // A time after the last slice's end takes that slice when within 600 of the end.
                if (selectStamp > itemsBeans.get(i).getEndTime()) {
                    //如果推送时间比录像结束时间还要晚10分钟则不跳回放
                    if (selectStamp - itemsBeans.get(i).getEndTime() > 10 * 60) {
                        return false;
                    }
                    mStartTime = itemsBeans.get(i).getStartTime();
                    mEndTime = itemsBeans.get(i).getEndTime();
                    return true;
                }
            }
            if (selectStamp >= itemsBeans.get(i).getStartTime() &&
                    selectStamp <= itemsBeans.get(i).getEndTime()) {
                mStartTime = itemsBeans.get(i).getStartTime();
                mEndTime = itemsBeans.get(i).getEndTime();
                return true;
            }
            // A time that reaches the last slice without matching any earlier rule takes the last
            // slice.
            if (i == itemsBeans.size() - 1) {
                mStartTime = itemsBeans.get(i).getStartTime();
                mEndTime = itemsBeans.get(i).getEndTime();
                return true;
            }
            // For a time between slice i's end and slice i+1's start, the nearer boundary wins. A
            // tie goes to slice i because the comparison is strict. The winner must still be
            // within 600.
            if (selectStamp >= itemsBeans.get(i).getEndTime() &&
                    selectStamp <= itemsBeans.get(i + 1).getStartTime()) {
                if (Math.abs(selectStamp - itemsBeans.get(i).getEndTime())
                        > Math.abs(itemsBeans.get(i + 1).getStartTime() - selectStamp)) {
                    if (Math.abs(itemsBeans.get(i + 1).getStartTime() - selectStamp) > 10 * 60) {
                        return false;
                    } else {
                        mStartTime = itemsBeans.get(i + 1).getStartTime();
                        mEndTime = itemsBeans.get(i + 1).getEndTime();
                        return true;
                    }
                } else {
                    if (Math.abs(selectStamp - itemsBeans.get(i).getEndTime()) > 10 * 60) {
                        return false;
                    } else {
                        mStartTime = itemsBeans.get(i).getStartTime();
                        mEndTime = itemsBeans.get(i).getEndTime();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // Loading waits 3000 ms through message 2050 before getMoreRyList runs.
        mHandler.sendEmptyMessageDelayed(2050, 3000);
    }

    private void getMoreRyList() {
        // Appends rows after the current ones, and new map keys continue from the old size: 17
        // rows plus 5 kept gives keys 17 to 21.
        ThingHomeSdk.getMessageInstance().getMessageListByMsgSrcId((page - 1) * 20, 20, MessageType.MSG_REPORT, mDevId, new IThingDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                viewDelegate.mRefreshLayout.setRefreshing(false);
                List<MessageBean> list = result.getDatas();
                int count = mList.size();
                int index = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getAttachVideos() != null) {
                        MotionDetectionBean bean = new MotionDetectionBean();
                        bean.setAttachImg(TextUtils.isEmpty(list.get(i).getAttachPics()) ? "" : list.get(i).getAttachPics());
                        bean.setDateTime(list.get(i).getDateTime());
                        bean.setId(list.get(i).getId());
                        bean.setTime(list.get(i).getTime());
                        mList.add(bean);
                        map.put(count + index, false);
                        index++;
                    }
                }
                mAdapter.setMoreDataList(mList, map, mSDStatus == 1);
                if (!isHook) {
                    // An empty page ends load-more. Otherwise page advances and the footer is
                    // reset.
                    if (list.size() == 0) {
                        mAdapter.loadMoreEnd(true);
                    } else {
                        page++;
                        mAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // page is unchanged here, so a retry asks for the same offset.
                mAdapter.loadMoreFail();
            }
        });
    }


    private void initCamera() {
        // Creates the app-wide P2P object from this device id only when none exists yet. Later
        // calls reuse whatever object AppConfig.sCameraP2P holds.
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (cameraInstance != null && AppConfig.sCameraP2P == null) {
            AppConfig.sCameraP2P = cameraInstance.
                    createCameraP2P(mDevId);
            mCameraP2P = AppConfig.sCameraP2P;
        }
        mCameraP2P = AppConfig.sCameraP2P;
        // The listener field is set when the activity is constructed, before onCreate calls this
        // method.
        if (mCameraP2P != null && p2pCameraListener != null) {
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
        }
        p2pConnect();
    }

    /**
     * Only passes session status changes to the base class. It is registered in initCamera and
     * onResume and removed in onDestroy.
     */
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onSessionStatusChanged(Object o, int sessionId, int sessionStatus) {
            super.onSessionStatusChanged(o, sessionId, sessionStatus);
        }
    };

    /**
     * 连接p2p
     */
    private void p2pConnect() {
        // Skips the call when there is no object or it already reports connecting. Success sets
        // isIPCCreateSuccess so onResume can later re-register and reconnect, and failure is only
        // logged.
        if (mCameraP2P == null || mCameraP2P.isConnecting()) {
            return;
        }
        mCameraP2P.connect(mDevId, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        isIPCCreateSuccess = true;
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        Log.e("initP2P_onCreate", "   initCamera  onFailure");
                    }
                }
        );
    }

    @Override
    public void onSingleItemClick(MotionDetectionBean bean) {
    }
}
