/*
 * Shows the live video of one camera device full-screen in landscape and offers mute, snapshot,
 * local MP4 recording, intercom, clarity switching, playback entry and a single data-point
 * publish. onCreate reads the device bean from the intent, creates the P2P camera object,
 * connects, and starts preview once the connection reports success. Callbacks from the camera SDK,
 * the device listener and the network bus are mostly turned into messages for mHandler, which
 * updates the views. Shared flags (isRecording, isSpeaking, isOnCall, isAnimator) let the actions
 * block one another. onPause stops preview and drops the P2P listener, and onResume re-registers
 * it, while onDestroy destroys the P2P session.
 */
package com.lantelio.pet.activity.feed.ipc;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.adapters.CommonAdapter;
import com.lantelio.pet.adapters.ViewHolder;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.IPCVideo56Delegate;
import com.lantelio.pet.dialog.IpcReplayChoose56Dialog;
import com.lantelio.pet.dialog.fdw.FdwTipsDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.AlbumUtils;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.Constants;
import com.lantelio.pet.utils.DateUtils;
import com.lantelio.pet.utils.FileUtils;
import com.lantelio.pet.utils.MessageUtil;
import com.lantelio.pet.utils.NetUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.WaterButton56Layout;
import com.lantelio.pet.view.dialog.HorSingleDialog;
import com.lantelio.pet.view.dialog.SingleDialog;
import com.sunchen.netbus.NetStatusBus;
import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.Mode;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横屏视频
 */
public class IPCLiveVideo56Activity extends ActivityPresenter<IPCVideo56Delegate> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Message "what" codes for mHandler. The callbacks also send the literal codes 2017, 2018,
     * 2019, 2020, 2024, 2033 and 2054 into the same switch, so a new named code must not reuse any
     * of those values or any value already listed here.
     */
    private static final int GET_DATA_ERROR = 2;
    private static final int INTERCOM_SUCCESS = 1;
    private static final int CANCEL_SCREENSHOT = 4;//隐藏截屏预览
    private static final int CAMERA_PLAY_BACK_REQUEST_CODE = 5;// 回放
    private static final int UPDATE_DATA = 6;//更新数据
    /**
     * Sent 5000 ms after the quality popup is dismissed, and removed whenever a new popup opens;
     * its handler only dismisses the popup if it is still showing.
     */
    private static final int FULL_RL_HIDE = 7;//全屏收起QualityPopupWindow
    /**
     * Posted by onResume 700 ms after finding the camera not connected; its handler re-registers
     * the listener, rebinds the video view and calls p2pConnect.
     */
    private static final int RECONNECTION = 8;//重连
    /**
     * Posted after a successful preview so defaultVideoClarity can push SD to the device when the
     * stored preference says SD.
     */
    private static final int SET_SHARPNESS = 9;// 设置默认清晰度
    private static final int NO_NET = 16;// 无网
    private static final int MOBILE_NET = 17;// 移动网络
    private static final int WIFI_NET = 18;// wifi
    private static final int START_AUDIO_TALK = 19;// 开启 对讲
    private static final int STOP_AUDIO_TALK = 20;// 关闭对讲
    private static final int LOAD_DIALOG = 21;// 关闭等待框
    private static final int CLOSE_LOAD_DIALOG = 22;// 显示等待框
    private static final int RESET_VOICE = 23;//重新设置状态
    /**
     * Only this request code and the rename pair 111/101 are read back in onActivityResult.
     */
    private static final int CAMERA_SETTING_REQUEST_CODE = 3;// 设备设置
    /**
     * Used as height = width * 9 / 16 in initData; with a 1920 px wide display the play view gets
     * 1920 * 9 / 16 = 1080 px, the integer division dropping any fraction.
     */
    private static final int ASPECT_RATIO_HEIGHT = 16;//强制横屏视频高度计算
    private static final int ASPECT_RATIO_WIDTH = 9;//强制横屏视频高度计算
    private String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Row labels for the quality popup. A row's position is compared with mQuality to draw the
     * tick, and setVideoClarity maps position 1 to clarity 4 and any other row to clarity 2.
     */
    private List<String> mQualityList;//camera_quality质量

    /**
     * Set to the returned path when a snapshot succeeds and to RECORD_VIDEO_PATH/<name>.mp4 when
     * recording starts; the album scan after a snapshot or a finished recording reads it.
     */
    private File mCurMediaFile; // 截图或者录像后, 保存的文件
    /**
     * Always LIVE in this screen; every setMute call passes it.
     */
    private ICameraP2P.PLAYMODE playmode = ICameraP2P.PLAYMODE.LIVE;

    private TuYaDeviceBean mInfo;
    private String devId; //设备id

    /**
     * Stays null when ThingIPCSdk.getCameraInstance() returns null; it is also published through
     * AppConfig.sCameraP2P, which onDestroyForTuya clears again.
     */
    private IThingSmartCameraP2P mCameraP2P;
    private SingleDialog mSingleDialog;

    private IThingDevice mTuyaDevice;//涂鸦对象
    private FdwTipsDialog tipsDialog;//网络状态提示
    private PopupWindow mPopupWindow;//清晰度PopupWindow
    private HorSingleDialog singleDialog;

    /**
     * True while push-to-talk is held or a two-way talk is being started; it blocks opening the
     * album and starting a recording.
     */
    private boolean isSpeaking = false;
    /**
     * True from a shown snapshot thumbnail until CANCEL_SCREENSHOT runs 3000 ms later; a new
     * snapshot is refused while it is set.
     */
    private boolean isAnimator;//开启动画
    /**
     * Audio state saved before an intercom session (true when the voice checkbox was unchecked) so
     * it can be restored when talking stops.
     */
    private boolean isMute;//静音状态
    private boolean isRecording = false;
    /**
     * True while the bottom panel sits at translation 0; startBottomAnimator flips it on every
     * run.
     */
    private boolean isBottomOpen = true;//底部下拉
    /**
     * Set by a successful preview and cleared in onPause; the WIFI_NET and MOBILE_NET handlers
     * reconnect only while it is true, so network events before the first preview or while paused
     * are ignored.
     */
    private boolean isFirstNetInitDone = false;
    /**
     * onResume does nothing until this is true; either outcome of preview() sets it, as does a
     * successful startVideo, so the first launch relies on the connect path started in onCreate.
     */
    private boolean isIPCCreateSuccess = false;
    /**
     * Read from the "qty" extra with default 1 and sent as the value of data point "234" by
     * runGrain.
     */
    private int mQty;

    /**
     * Millisecond count taken when recording starts, reused for the .mp4 path and for the .jpg
     * deleted when recording ends.
     */
    private String mRecordVideoName;// 录屏名称
    /**
     * Start and latest Y of a touch on the root layout; their difference after ACTION_UP decides
     * the swipe direction.
     */
    private float posY;
    private float curPosY;
    /**
     * 1 for HD and 0 for SD; it doubles as the popup row index that gets the tick.
     */
    private int mQuality = 1;//视频清晰度
    /**
     * Horizontal distance the bottom panel moves, taken from the play view's bottom edge after a
     * successful preview; until then it is 0 and the slide does not move the panel.
     */
    private int bottomMoveWidth;//底部移动位置
    private long mTimestamp;//时间戳
    /**
     * Last value of data point "110"; showDialog opens playback only when it equals 1 and shows a
     * toast for 2, 3, 4 or 5.
     */
    private double mSDStatus = 0;//SD卡状态
    /**
     * Clarity in the camera SDK's terms, 4 or 2; it is replaced by the integer parsed from the
     * SDK's success data.
     */
    private int videoClarity = 4;
    /**
     * True only between a successful two-way startAudioTalk and a successful stopAudioTalk; the
     * two_way_iv button and onStop use it to decide whether to stop the talk.
     */
    private boolean isOnCall;
    private IpcReplayChoose56Dialog mIpcReplayChooseDialog;

    @Override
    protected Class<IPCVideo56Delegate> getDelegateClass() {
        return IPCVideo56Delegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        // mInfo may be null when the extra is missing; devId and mTuyaDevice then stay null.
        mInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        mQty = getIntent().getIntExtra("qty", 1);
        if (mInfo != null) {
            devId = mInfo.getDevId();
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
            viewDelegate.mTitleCenterTv.setText(TextUtils.isEmpty(mInfo.getName()) ? "" : mInfo.getName());
            // The intercom mode is stored per device under the devId key and defaults to one-way;
            // press-to-talk reads BaseConfig.sIsOneWayIntercom to decide whether to mute or unmute
            // the video audio.
            BaseConfig.sIsOneWayIntercom = (boolean) Preferences.getParam(this, devId, true);
            // The HD preference defaults to true, so a device without a saved choice starts with
            // mQuality 1, videoClarity 4 and the label "HD".
            mQuality = (boolean) Preferences.getParam(this, "ipcClarityIsHD_" + mInfo.getDevId(), true) ? 1 : 0;
            videoClarity = mQuality == 1 ? 4 : 2;
            viewDelegate.mVerQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
        }

        // Created before any action so setToast always has a dialog to reuse.
        singleDialog = new HorSingleDialog(this, "");
        // Order matters: initCamera creates the P2P object and video view, p2pConnect needs that
        // object, initData sets a 16:9 size, and setFullScreen runs last so MATCH_PARENT replaces
        // that size.
        initCamera();
        p2pConnect();
        initData();
        setFullScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skips the reconnect logic until a preview callback has run, so the onResume that
        // directly follows onCreate does nothing here.
        if (!isIPCCreateSuccess) return;
        viewDelegate.mLivePlayView.onResume();
        if (mCameraP2P != null) {
            Tip.showSimpleLoadDialog(this);
            // The listener removed in onPause is registered again and the view rebound before
            // preview restarts; the mute state is then reapplied from the checkbox.
            if (mCameraP2P.isConnecting()) { // 已经连接，直接预览
                mCameraP2P.registerP2PCameraListener(p2pCameraListener);
                mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
                startVideo();
                defaultMute(); // 设置静音
            } else {
                // When not connected, the RECONNECTION message reconnects after 700 ms.
                mHandler.sendEmptyMessageDelayed(RECONNECTION, 700);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        LanguageManager.languageSwitch(this, BaseConfig.language);
        // Registration makes NetStatusBus call the @NetSubscribe methods; onStop unregisters so
        // they are not called while stopped.
        NetStatusBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LanguageManager.languageSwitch(this, BaseConfig.language);
        NetStatusBus.getInstance().unregister(this);

        // A two-way talk still running when the screen stops is ended here.
        if (isOnCall) {
            verStopAudioTalk();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag stops network-change messages from reconnecting while paused;
        // stopPreview and listener removal pair with the re-registration in onResume.
        isFirstNetInitDone = false;
        if (mCameraP2P != null) {
            mCameraP2P.stopPreview(null);
            mCameraP2P.removeOnP2PCameraListener();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Listeners are bound first; the 16:9 size set below is later replaced by setFullScreen.
        bindListener();
        // 16:9宽高比计算
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = width * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
        // Request code 1 is used for every permission request in this screen, and no result
        // handler for it is shown.
        if (StaticUtils.isLackPermission(Constants.CAMERA_PERMISSION)) {
            ActivityCompat.requestPermissions(this, Constants.CAMERA_PERMISSION, 1);
        }
        mQualityList = Arrays.asList(getResources().getStringArray(R.array.camera_quality));
        viewDelegate.mLivePlayView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        // Confirming the no-network dialog always finishes the activity; it is shown here only
        // when there is no connection at start.
        tipsDialog = new FdwTipsDialog(this, getResources().getString(R.string.net_is_normal), false);
        tipsDialog.setSimpleOnclickListener(new FdwTipsDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                if (!isFinishing()) {
                    tipsDialog.dismiss();
                }
                finish();
            }
        });
        if (!NetUtils.ifConnectionNet(getApplicationContext())) {
            if (tipsDialog != null && !isFinishing()) {
                tipsDialog.show();
            }
        }

        // Needs mTuyaDevice, so it relies on onCreate having found a device bean.
        devListener();

    }

    /**
     * 设备监听
     */
    private void devListener() {
        // Dp pushes are parsed from JSON into a map and only key "110" is kept, cast to double;
        // the device being removed or going offline closes the screen.
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.e("NASStorageSetting", " onDpUpdate:" + devId + "    s1:" + dpStr);
                Map<String, Object> dps = CommonUtils.json2map(dpStr);
                if (dps.containsKey("110")) {
                    mSDStatus = (double) dps.get("110");
                }
            }

            @Override
            public void onRemoved(String devId) {
                finish();
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                if (online) return;
                finish();
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
        // Seeds mSDStatus from StaticUtils.getDps(devId) before any push arrives; here the value
        // is cast to int and widened into the double field.
        Map<String, Object> dps = StaticUtils.getDps(devId);

        if (dps != null) {
            if (dps.containsKey("110")) {
                mSDStatus = (int) dps.get("110");
            }
        }
    }

    /**
     * 监听
     */
    private void bindListener() {
        // The voice checkbox means sound on when checked; onCheckedChanged maps that to setMute 0
        // and unchecked to 1.
        viewDelegate.mScreenVoiceCb.setOnCheckedChangeListener(this);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.title_center_tv);
        viewDelegate.setOnClickListener(this, R.id.live_port_refresh);
        viewDelegate.setOnClickListener(this, R.id.screen_photo_iv);
        viewDelegate.setOnClickListener(this, R.id.screen_album_iv);
        viewDelegate.setOnClickListener(this, R.id.reminisce_iv);
        viewDelegate.setOnClickListener(this, R.id.screen_intercom_wbl);
        viewDelegate.setOnClickListener(this, R.id.screen_grain_iv);
        viewDelegate.setOnClickListener(this, R.id.to_top);
        viewDelegate.setOnClickListener(this, R.id.to_down);
        viewDelegate.setOnClickListener(this, R.id.away_iv);
        viewDelegate.setOnClickListener(this, R.id.ver_quality_tv);
        viewDelegate.setOnClickListener(this, R.id.screen_recording_iv);
        viewDelegate.setOnClickListener(this, R.id.two_way_iv);

        setOnLayoutTouchListener();

        // Press-and-hold talk. On press it refuses while recording, asks for RECORD_AUDIO if
        // missing, saves isMute, then mutes the video audio in one-way mode or unmutes it in
        // two-way mode before startAudioTalk. Calling setChecked also fires onCheckedChanged,
        // which sends its own setMute.
        viewDelegate.mScreenIntercomWbl.setOnBtnPressListener(new WaterButton56Layout.OnBtnPressListener() {
            @Override
            public void onPressDown() {// 长按事件(开始对讲)
                if (mCameraP2P == null) return;
                isSpeaking = true;
                if (isRecording) {
                    setToast(getString(R.string._pls_stop_recording));
                } else {
                    if (ContextCompat.checkSelfPermission(IPCLiveVideo56Activity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        setToast(getString(R.string._permission_need));
                        ActivityCompat.requestPermissions(IPCLiveVideo56Activity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        isMute = !viewDelegate.mScreenVoiceCb.isChecked();

                        if (BaseConfig.sIsOneWayIntercom) { // 如果是单向对讲，则在语聊时关闭视频音频
                            if (viewDelegate.mScreenVoiceCb.isChecked()) {
                                viewDelegate.mScreenVoiceCb.setChecked(false);
                                mCameraP2P.setMute(playmode, 1, new OperationDelegateCallBack() {
                                    @Override
                                    public void onSuccess(int sessionId, int requestId, String data) {

                                    }

                                    @Override
                                    public void onFailure(int sessionId, int requestId, int errCode) {

                                    }
                                });
                            }
                        } else { // 如果是双向对讲，则在语聊时开启视频音频
                            if (!viewDelegate.mScreenVoiceCb.isChecked()) {
                                viewDelegate.mScreenVoiceCb.setChecked(true);
                                mCameraP2P.setMute(playmode, 0, new OperationDelegateCallBack() {
                                    @Override
                                    public void onSuccess(int sessionId, int requestId, String data) {

                                    }

                                    @Override
                                    public void onFailure(int sessionId, int requestId, int errCode) {

                                    }
                                });
                            }
                        }

                        mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {

                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onPressUp() { // 离开事件(结束对讲)
                isSpeaking = false;

                mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {

                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
                viewDelegate.mScreenVoiceCb.setChecked(!isMute);
                mCameraP2P.setMute(playmode, isMute ? 1 : 0, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {

                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
                mHandler.sendEmptyMessage(INTERCOM_SUCCESS);
            }
        });

    }

    /**
     * 质量
     */
    private void eventQuality(View v) {
        // A new popup is built on each call; showAsDropDown shifts it 70 px right and 300 px up
        // from the anchor.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_hor_window_energy, new LinearLayout(this), false);
        mPopupWindow = new PopupWindow(v);
        mPopupWindow.setWidth(v.getWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.showAsDropDown(v, 70, -300);

        // Cancels any pending auto-hide while the popup is open and schedules a new one for 5000
        // ms after it is dismissed.
        mHandler.removeMessages(FULL_RL_HIDE);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mHandler.sendEmptyMessageDelayed(FULL_RL_HIDE, 5000);
            }
        });

        ListView listView = contentView.findViewById(R.id.energy_listView);
        CommonAdapter adapter = new CommonAdapter<String>(this, mQualityList, R.layout.item_energy_popup_window) {
            @Override
            public void convert(ViewHolder holder, String entity) {
                holder.setText(R.id.energy_pupup_window_port, entity);
                holder.setTextColor(R.id.energy_pupup_window_port, ContextCompat.getColor(mContext, R.color.colorBlack));
                // The tick follows mQuality, which only changes after the device confirms a
                // clarity change in handleClarity.
                holder.setVisible(R.id.energy_pupup_window_tick, mQuality == holder.getPosition());
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            mPopupWindow.dismiss();
            // The label shows the chosen row at once; on success handleClarity rewrites it to "HD"
            // or "SD" from the clarity the device returned.
            viewDelegate.mVerQualityTv.setText((String) adapter.getItem(position));
            setVideoClarity(position);
        });
    }

    /**
     * 设置清晰度
     *
     * @param position
     */
    private void setVideoClarity(int position) {
        // Position 1 is sent as clarity 4 and any other position as 2. On success the returned
        // string is parsed into videoClarity, the HD preference is saved as (videoClarity == 4),
        // and message 2054 with arg1 0 lets handleClarity update the label and mQuality. Failure
        // sends arg1 1, which changes nothing.
        if (mCameraP2P == null) return;
        int clarity = (position == 1 ? 4 : 2);

        mCameraP2P.setVideoClarity(clarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                videoClarity = Integer.valueOf(s);

                Preferences.setParam(IPCLiveVideo56Activity.this, "ipcClarityIsHD_" + mInfo.getDevId(), videoClarity == 4);

                mHandler.sendMessage(MessageUtil.getMessage(2054, 0));
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
            }
        });
    }

    /**
     * activity销毁
     */
    @Override
    public void onDestroy() {
        // Pending handler messages are removed so delayed work such as RECONNECTION,
        // CANCEL_SCREENSHOT or FULL_RL_HIDE cannot run after destroy.
        super.onDestroy();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog.cancel();
            tipsDialog = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        onDestroyForTuya();
    }

    /**
     * 关闭
     */
    private void onDestroyForTuya() {
        // The listener is removed before destroyP2P and the shared AppConfig reference is cleared
        // so no other code keeps using the destroyed session.
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
            mCameraP2P.destroyP2P();
            AppConfig.sCameraP2P = null;
        }
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
        // Runs only if tipsDialog is still set and the activity is not finishing.
        if (tipsDialog != null && !isFinishing()) {
            tipsDialog.dismiss();
            tipsDialog.cancel();
            tipsDialog = null;
        }

        Tip.closeLoadDialog();
    }

    /**
     * Only acts when the camera exists, is connected and the voice checkbox is the source. While
     * recording, the toggle is put back so audio cannot change mid-recording; otherwise checked
     * sends setMute 0 and unchecked sends 1.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mCameraP2P == null) return;
        if (mCameraP2P.isConnecting() && buttonView == viewDelegate.mScreenVoiceCb) {
            if (isRecording) {
                viewDelegate.mScreenVoiceCb.setChecked(!isChecked);
                return;
            }
            mCameraP2P.setMute(playmode, isChecked ? 0 : 1, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int i, int i1, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 0));
                }

                @Override
                public void onFailure(int i, int i1, int i2) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
                }
            });
            viewDelegate.mScreenVoiceCb.setChecked(isChecked);
        }
    }

    /**
     * Each button checks the shared flags before acting; recording, talking and the snapshot
     * animation block the actions that would conflict.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.screen_photo_iv:// 截屏操作
                // A snapshot needs a connected camera, no recording and no thumbnail animation in
                // progress.
                if (isRecording || !mCameraP2P.isConnecting() || isRecording || isAnimator)
                    return;
                if (StaticUtils.isLackPermission(Constants.CAMERA_PERMISSION)) {
                    setToast(getString(R.string._permission_need));
                    ActivityCompat.requestPermissions(this, Constants.CAMERA_PERMISSION, 1);
                } else {
                    // The load dialog is closed in handlesnapshot, or in the catch block if
                    // snapshot throws.
                    Tip.showLoadDialog(this);
                    try {
                        // On success the returned path becomes mCurMediaFile and travels to
                        // handlesnapshot as msg.obj with arg1 0.
                        mCameraP2P.snapshot(FileUtils.getDir(MyApplication.getInstance()), this, ICameraP2P.PLAYMODE.LIVE, new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                mCurMediaFile = new File(data);
                                mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
                            }
                        });
                    } catch (Exception e) {
                        Tip.closeLoadDialog();
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.screen_album_iv:
                if (isRecording || isSpeaking) return;
                if (StaticUtils.isLackPermission(Constants.STORAGE_PERMISSION)) {
                    ActivityCompat.requestPermissions(this, Constants.STORAGE_PERMISSION, 1);
                    setToast(getString(R.string._permission_need));
                } else {
                    AlbumUtils.openHorAlbum(this);
                }
                break;
            case R.id.screen_grain_iv:
                runGrain();
                break;
            // Hides the refresh button and no-network image, then forces a disconnect and
            // reconnect through networkSwitch.
            case R.id.live_port_refresh:
                Tip.showSimpleLoadDialog(this);
                viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                viewDelegate.mNoNetBgIv.setVisibility(View.GONE);
                networkSwitch();//尝试重连
                break;
            // Only works while connected; talking blocks it and resets the icon to idle, and
            // without storage permission it asks for it.
            case R.id.screen_recording_iv://录屏
                if (mCameraP2P.isConnecting()) {
                    if (isSpeaking || isOnCall) {
                        setToast(getString(R.string.pls_stop_talking));
                        viewDelegate.mScreenRecordingIv.setBackgroundResource(R.mipmap.record_56);
                        return;
                    }
                    if (StaticUtils.isLackPermission(Constants.STORAGE_PERMISSION)) {
                        setToast(getString(R.string._permission_need));
                        viewDelegate.mScreenRecordingIv.setBackgroundResource(R.mipmap.record_56);
                        ActivityCompat.requestPermissions(this, Constants.STORAGE_PERMISSION, 1);
                    } else {
                        recordingVideo();
                    }
                }
                break;
            case R.id.reminisce_iv:
                if (!isRecording) {
                    showDialog();
                }
                break;
            // Opens the history list when the camera is null or connected, passing the device and
            // product ids with isHor true.
            case R.id.away_iv:
                if (isRecording) return;
                if (mCameraP2P == null || mCameraP2P.isConnecting()) {
                    Intent i = new Intent(this, HistoryCameraPlayListActivity.class);
                    i.putExtra("devId", devId);
                    i.putExtra("productId", mInfo.getProductId());
                    i.putExtra("isHor", true);
                    startActivity(i);
                }
                break;
            case R.id.to_top:
                startBottomAnimator();
                break;
            // Forcing isBottomOpen false makes startBottomAnimator slide from bottomMoveWidth back
            // to 0 and then set it to true.
            case R.id.to_down:
                isBottomOpen = false;
                startBottomAnimator();
                break;
            case R.id.ver_quality_tv:
                if (isRecording) return;
                if (mCameraP2P == null || mCameraP2P.isConnecting()) {
                    if (!isRecording) {
                        eventQuality(viewDelegate.mVerQualityTv);
                    } else {
                        setToast(getString(R.string.dev_change_hd));
                    }
                }
                break;
            // The same button starts a two-way talk or stops it depending on isOnCall.
            case R.id.two_way_iv:
                if (isRecording) {
                    setToast(getString(R.string._pls_stop_recording));
                } else {
                    if (isOnCall) {
                        verStopAudioTalk();
                    } else {
                        twoWayStartAudioTalk();
                    }
                }
                break;
        }
    }

    /**
     * The dialog is created once and reused; the listener is set again on every call and a dialog
     * already showing is left alone.
     */
    private void showDialog() {
        if (mIpcReplayChooseDialog == null) {
            mIpcReplayChooseDialog = new IpcReplayChoose56Dialog(this);
        }

        if (mIpcReplayChooseDialog.isShowing()) return;

        mIpcReplayChooseDialog.setOnClickListener(new IpcReplayChoose56Dialog.onClickListener() {
            @Override
            public void onTFStorageClick() {
                LanguageManager.languageSwitch(IPCLiveVideo56Activity.this, BaseConfig.language);
                mIpcReplayChooseDialog.dismiss();
                // Only status 1 stops preview and opens playback with request code 5; statuses 2
                // and 4, 3 and 5 show toasts, and any other value does nothing.
                if (mSDStatus == 1) {
                    mCameraP2P.stopPreview(null);

                    Intent intent = new Intent(IPCLiveVideo56Activity.this, HagenCameraPlaybackActivity.class);
                    intent.putExtra("devId", devId);
                    startActivityForResult(intent, 5);
                } else {
                    switch ((int) mSDStatus) {
                        case 2:
                        case 4:// abnormal
                            setToast(getString(R.string.abnormal_status));
                            break;
                        case 3:// not_enough_spce
                            setToast(getString(R.string.not_enough_space_status));
                            break;
                        case 5:// no_sdcard
                            setToast(getString(R.string.no_sd_card_status));
                            break;
                    }
                }
            }

            @Override
            public void onCloudStorageClick() {
                mIpcReplayChooseDialog.dismiss();
                Intent intent = new Intent(IPCLiveVideo56Activity.this, Camera56CloudStorageActivity.class);
                intent.putExtra("devId", devId);
                startActivity(intent);
            }
        });
        // The dialog window is sized to the full display and centred.
        Window window = mIpcReplayChooseDialog.getWindow();
        Display d = mIpcReplayChooseDialog.getWindow().getWindowManager().getDefaultDisplay();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight();
        window.setAttributes(p);
        mIpcReplayChooseDialog.show();

    }

    /**
     * 横屏视频布局全屏处理
     */
    private void setFullScreen() {
        // Forces landscape and hides the status bar, then stretches the play view to fill its
        // parent.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewDelegate.mLivePlayView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewDelegate.mLivePlayView.setLayoutParams(layoutParams);
    }

    /**
     * 显示dialog
     *
     * @param content
     */
    private void showSingleDialog(String title, String content) {
        if (mSingleDialog == null) {
            mSingleDialog = new SingleDialog(this, title, content);
        }

        if (mSingleDialog.isShowing()) return;

        mSingleDialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                mSingleDialog.dismiss();
            }
        });

        if (!isFinishing()) {
            mSingleDialog.show();
        }
    }

    /**
     * 权限
     *
     * @param P1
     * @param P2
     * @param P3
     *
     * @return 有任一权限未授予时为true
     */
    private boolean checkPermission(String P1, String P2, String P3) {
        return ContextCompat.checkSelfPermission(this, P1) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, P2) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, P3) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 吃粮
     */
    private void runGrain() {
        // Publishes {"234": mQty} as JSON, e.g. {"234":1} with the default quantity; both
        // callbacks only close the load dialog.
        Tip.showLoadDialog(IPCLiveVideo56Activity.this);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("234", mQty);
        mTuyaDevice.publishDps(JSON.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Tip.closeLoadDialog();
            }

            @Override
            public void onSuccess() {
                Tip.closeLoadDialog();
            }
        });
    }

    /**
     * p2p监听
     */
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        // Only frame timestamps are used: each YUV frame stores its timestamp and posts
        // UPDATE_DATA, so the time label is refreshed once per frame.
        @Override
        public void onSessionStatusChanged(Object o, int i, int i1) {
            super.onSessionStatusChanged(o, i, i1);
        }

        @Override
        public void onReceiveFrameYUVData(int i, ByteBuffer byteBuffer, ByteBuffer byteBuffer1, ByteBuffer byteBuffer2, int i1, int i2, int i3, int i4, long l, long l1, long l2, Object o) {
            Log.e("onReceiveFrameYUVData", "   timestamp:" + l);

            mTimestamp = l;
            mHandler.sendEmptyMessageDelayed(UPDATE_DATA,0);
        }
    };

    /**
     * 回调检测网络状态
     */
    @NetSubscribe(mode = Mode.WIFI)
    public void wifiChange() { // 连接wifi网络
        // These bus callbacks only post messages, so all network handling takes place in the
        // handler.
        mHandler.sendEmptyMessageDelayed(WIFI_NET, 0);
        Log.d("network>>>>>", "连接到wifi网络");
    }

    @NetSubscribe(mode = Mode.MOBILE)
    public void mobileChange() { // 连接移动网络
        mHandler.sendEmptyMessageDelayed(MOBILE_NET, 0);
        Log.d("network>>>>>", "连接到移动网络");
    }

    @NetSubscribe(mode = Mode.NONE)// 失去网络
    public void onNetChange() {
        mHandler.sendEmptyMessageDelayed(NO_NET, 0);
        Log.d("network>>>>>", "失去网络");
    }

    /**
     * handle 处理
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        // Central dispatcher for results of SDK callbacks; each case does the view work for one
        // code and the method always returns false.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2017: // 截图
                    handlesnapshot(msg);
                    break;
                case UPDATE_DATA:
                    // Before the first frame mTimestamp is 0, so the label is left unchanged.
                    if (mTimestamp > 0) {
                        viewDelegate.mTimestampTv.setText(DateUtils.getDateToString(mTimestamp, "yyyy-MM-dd HH:mm:ss"));
                    }
                    break;
                case CANCEL_SCREENSHOT:
                    isAnimator = false;
                    viewDelegate.mScreenshotIv.setVisibility(View.GONE);
                    break;
                case GET_DATA_ERROR:
                    ILogger.d("GET_DATA_ERROR");
                    Tip.closeLoadDialog();
                    break;
                case INTERCOM_SUCCESS:
                    break;

                case 2018:// 开始录像失败
                    new ToastUtil().Short(IPCLiveVideo56Activity.this, "record start fail").show();
                    break;
                case 2019: // 开始录像成功
                    recordStatue(true);
                    break;
                case 2020: // 停止录像
                    handleVideoRecordOver(msg);
                    break;
                case 2033: // 连接
                    handleConnect(msg);
                    break;
                case FULL_RL_HIDE:
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    break;
                case SET_SHARPNESS:
                    defaultVideoClarity();
                    break;
                case 2054: // 清晰度
                    handleClarity(msg);
                    break;
                // p2pConnect connects only if the camera is not already connecting.
                case RECONNECTION:
                    Tip.showSimpleLoadDialog(IPCLiveVideo56Activity.this);
                    mCameraP2P.registerP2PCameraListener(p2pCameraListener);
                    mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
                    p2pConnect();
                    break;
                // Acts only after a successful preview and while not paused; the preview cover is
                // shown again and the session reconnected on the new network.
                case MOBILE_NET:
                    //移动网络
                    if (isFirstNetInitDone) {
                        if (NetUtils.is4GAvailable()) {
                            Log.e("initP2P_", "移动网络" + "     isFirstNetInitDone:" + isFirstNetInitDone + "     " + NetUtils.is4GAvailable());
                            viewDelegate.mPreviewIv.setVisibility(View.VISIBLE);

                            if (tipsDialog != null && !isFinishing()) {
                                tipsDialog.dismiss();
                            }
                            Tip.showSimpleLoadDialog(IPCLiveVideo56Activity.this);
                            networkSwitch();
                        }
                    }
                    break;
                // Same as the mobile case; the loading dialog is shown after networkSwitch is
                // called.
                case WIFI_NET:
                    //wifi 网络
                    if (isFirstNetInitDone) {
                        if (NetUtils.isWifiAvailable(MyApplication.getInstance())) {
                            Log.e("initP2P_", "WIFI网络" + "     isFirstNetInitDone:" + isFirstNetInitDone + "     " + NetUtils.isWifiAvailable(MyApplication.getInstance()));
                            viewDelegate.mPreviewIv.setVisibility(View.VISIBLE);
                            if (tipsDialog != null && !isFinishing()) {
                                tipsDialog.dismiss();
                            }
                            networkSwitch();
                            Tip.showSimpleLoadDialog(IPCLiveVideo56Activity.this);
                        }
                    }
                    break;
                case NO_NET:
                    break;
                case START_AUDIO_TALK:
                    Tip.closeLoadDialog();
                    viewDelegate.mTwoWayIv.setBackgroundResource(R.mipmap.two_way_sel_56);
                    break;
                case STOP_AUDIO_TALK:
                    Tip.closeLoadDialog();
                    viewDelegate.mTwoWayIv.setBackgroundResource(R.mipmap.two_way_56);
                    break;
                case LOAD_DIALOG:
                    Tip.closeLoadDialog();
                    break;
                case CLOSE_LOAD_DIALOG:
                    Tip.showLoadDialog(IPCLiveVideo56Activity.this);
                    break;
                case RESET_VOICE:
                    viewDelegate.mScreenVoiceCb.setChecked(!isMute);
                    break;
            }
            return false;
        }
    });

    /**
     * 保存录屏
     *
     * @param msg
     */
    private void handleVideoRecordOver(Message msg) {
        // arg1 0 means recording stopped with success, so the .mp4 is scanned into the album; in
        // every case the icon goes back to idle and the matching .jpg in RECORD_VIDEO_PATH is
        // deleted.
        if (msg.arg1 == 0) {//成功
            AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
            setToast(getString(R.string.video_to_my_album));
        }
        viewDelegate.mScreenRecordingIv.setBackgroundResource(R.mipmap.record_56);
        FileUtils.deleteFile(new File(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName + ".jpg"));
    }

    /**
     * 动画
     */
    private void startAnimator() {
        // Shrinks the screenshot thumbnail to 80 % and moves it 200 px left and 300 px up over 800
        // ms; CANCEL_SCREENSHOT hides it 3000 ms later.
        AnimatorSet animationSet = new AnimatorSet();//组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "scaleX", 1f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "scaleY", 1f, 0.8f);
        ObjectAnimator translationX = new ObjectAnimator();
        translationX = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "translationX", 0, -200);
        ObjectAnimator translationY = new ObjectAnimator();
        translationY = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "translationY", 0, -300);
        animationSet.setDuration(800);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.play(scaleX).with(scaleY).with(translationX).with(translationY);
        animationSet.start();
    }

    /**
     * 底部布局动画
     */
    private void startBottomAnimator() {
        // When open, the panel slides along X from 0 to bottomMoveWidth; when closed, it slides
        // back to 0. The scaleX animator runs from 1 to 1 and changes nothing. The flag flips
        // right after start, so onAnimationEnd, 500 ms later, sees the new state and shows
        // mToDownTv only while the panel is away.
        viewDelegate.mToDownTv.setVisibility(View.INVISIBLE);
        AnimatorSet animationSet = new AnimatorSet();//组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewDelegate.mBottomRootRl, "scaleX", 1f, 1f);
        ObjectAnimator scaleY = new ObjectAnimator();
        scaleY = ObjectAnimator.ofFloat(viewDelegate.mBottomRootRl, "translationX", isBottomOpen ? 0 : bottomMoveWidth, isBottomOpen ? bottomMoveWidth : 0);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.play(scaleX).with(scaleY);
        animationSet.start();
        viewDelegate.mToTopIv.setImageResource(isBottomOpen ? R.mipmap.to_top : R.mipmap.to_down);
        isBottomOpen = !isBottomOpen;

        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewDelegate.mToDownTv.setVisibility(isBottomOpen ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 开始 停止 录制
     */
    private void recordingVideo() {
        recordingLocalMp4();
    }

    /**
     * 开始停止录像
     */
    private void recordingLocalMp4() {
        // A millisecond count such as 123456 names the file 123456.mp4 in RECORD_VIDEO_PATH.
        // isRecording becomes true only in the start callback, so a second tap before it arrives
        // starts again. Stopping updates the icon at once through recordStatue(false) and clears
        // isRecording in both stop callbacks.
        if (!isRecording) {
            mRecordVideoName = String.valueOf(System.currentTimeMillis());
            mCameraP2P.startRecordLocalMp4(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName, this, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = true;
                    mCurMediaFile = new File(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName + ".mp4");
                    mHandler.sendEmptyMessage(2019);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendEmptyMessage(2018);
                }
            });
        } else {
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
                    // On Android 10 and later the file is also saved through StaticUtils.saveFor29
                    // with false, where the snapshot path passes true.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        StaticUtils.saveFor29(getApplication(), StaticUtils.substringFor29(data), false);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
                }
            });
            recordStatue(false);
        }
    }

    /**
     * 更改录屏状态
     *
     * @param statue
     */
    private void recordStatue(boolean statue) {
        // true shows the recording icon and starts the timer view; false shows the idle icon and
        // stops it.
        viewDelegate.mScreenRecordingIv.setBackgroundResource(statue ? R.mipmap.record_sel_56 : R.mipmap.record_56);
        recordingTimeView(statue);
    }


    /**
     * 录制计时view显示
     *
     * @param isHide
     */
    private void recordingTimeView(boolean isHide) {
        // isHide true makes the timer visible and starts it; false hides it and stops it.
        viewDelegate.mScreenDownTimeCv.setVisibility(isHide ? View.VISIBLE : View.INVISIBLE);
        if (isHide) {
            viewDelegate.mScreenDownTimeCv.recordingStart();
        } else {
            viewDelegate.mScreenDownTimeCv.recordingStop();
        }

        viewDelegate.mScreenDownTimeCv.setVisibility(isHide ? View.VISIBLE : View.INVISIBLE);
        if (isHide) {
            viewDelegate.mScreenDownTimeCv.recordingStart();
        } else {
            viewDelegate.mScreenDownTimeCv.recordingStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings result only replaces devId; the rename result (request 111, result 101)
        // updates the title when the new name is not empty.
        if (CAMERA_SETTING_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            TuYaDeviceBean info = (TuYaDeviceBean) bundle.getSerializable("esi_Device_Info");
            if (info != null && !TextUtils.isEmpty(info.getDevId())) {
                devId = info.getDevId();
            }
        } else if (resultCode == 101 && requestCode == 111) {//改名成功
            String name = data.getStringExtra("rename");
            if (!TextUtils.isEmpty(name)) viewDelegate.mTitleCenterTv.setText(name);
        }
    }

    /**
     * 处理截图
     *
     * @param msg
     */
    private void handlesnapshot(Message msg) {
        // Only arg1 0 is handled: an empty path just closes the dialog; otherwise the image is
        // saved on Android 10 and later or scanned on older versions, shown as a thumbnail,
        // animated, hidden after 3000 ms, and a toast confirms.
        if (msg.arg1 == 0) {
            if (TextUtils.isEmpty(msg.obj.toString())) {
                Tip.closeLoadDialog();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                StaticUtils.saveFor29(getApplication(), StaticUtils.substringFor29(msg.obj.toString()), true);
            } else {
                AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
            }
            isAnimator = true;
            viewDelegate.mScreenshotIv.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(Drawable.createFromPath(msg.obj.toString())).into(viewDelegate.mScreenshotIv);
            Tip.closeLoadDialog();
            startAnimator();
            mHandler.sendEmptyMessageDelayed(CANCEL_SCREENSHOT, 3000);
            setToast(getString(R.string.screenshot_to_my_album));
        }
    }

    /**
     * 处理连接结果
     *
     * @param msg
     */
    private void handleConnect(Message msg) {
        // arg1 0 starts preview; any other value leaves the session without video and shows the
        // refresh button so the user can retry through networkSwitch.
        if (msg.arg1 == 0) {
            preview();
        } else {
            // 网络连接失败
            Tip.closeSimpleLoadDialog();
            viewDelegate.mLiveRefreshBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视频清晰度
     *
     * @param msg
     */
    private void handleClarity(Message msg) {
        // On success mQuality follows videoClarity, e.g. clarity 2 gives label "SD" and mQuality
        // 0.
        if (msg.arg1 == 0) {
            viewDelegate.mVerQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
            mQuality = videoClarity == 4 ? 1 : 0;
        }
    }

    /**
     * 视频预览
     */
    private void preview() {
        // Success posts SET_SHARPNESS, sets both flags and, on the UI thread, hides the loader and
        // cover, shows the timestamp and reads bottomMoveWidth from the laid-out view. Failure
        // still sets isIPCCreateSuccess, so onResume works after either outcome.
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessageDelayed(SET_SHARPNESS, 0);
                isIPCCreateSuccess = true;
                isFirstNetInitDone = true;
                Log.e("initCameraP2P", "startPreview---onSuccess");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Tip.closeSimpleLoadDialog();
                        viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                        bottomMoveWidth = viewDelegate.mLivePlayView.getBottom();
                        viewDelegate.mPreviewIv.setVisibility(View.GONE);
                        viewDelegate.mTimestampTv.setVisibility(View.VISIBLE);
                        viewDelegate.mVerQualityTv.setText(mQuality == 1 ? "HD" : "SD");
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isIPCCreateSuccess = true;
                Log.e("initCameraP2P", "startPreview---onFailure");
            }
        });
    }

    /**
     * 已连接时重新预览
     */
    private void startVideo() {
        // Used by onResume when the session is still connected; either outcome closes the loader
        // and hides the no-network image, but only success sets the flags and reapplies the stored
        // clarity.
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isIPCCreateSuccess = true;
                isFirstNetInitDone = true;
                mHandler.sendEmptyMessageDelayed(SET_SHARPNESS, 0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Tip.closeSimpleLoadDialog();
                        viewDelegate.mNoNetBgIv.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Tip.closeSimpleLoadDialog();
                        viewDelegate.mNoNetBgIv.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * 按键回退
     *
     * @param keyCode
     * @param event
     *
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 触摸事件
     */
    private void setOnLayoutTouchListener() {
        // A vertical move of more than 25 px decides the gesture: down at y 100 and up at y 140
        // gives +40, which hides an open panel; up at y 60 gives -40, which brings back a closed
        // one. Returning true consumes every touch on the root layout.
        viewDelegate.mScreenRootRl.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        posY = event.getY();
                        curPosY = posY;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (curPosY - posY > 0 && (Math.abs(curPosY - posY) > 25)) {
                            if (isBottomOpen) {
                                startBottomAnimator();
                            }
                        } else if (curPosY - posY < 0 && (Math.abs(curPosY - posY) > 25)) {
                            if (!isBottomOpen)
                                startBottomAnimator();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        curPosY = event.getY();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The video view's onCreated callback binds the P2P renderer once the view exists. If the
     * session is already connected, preview starts right away; otherwise onCreate's p2pConnect
     * does it.
     */
    private void initCamera() {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (cameraInstance != null) {
            mCameraP2P = cameraInstance.createCameraP2P(devId);
            AppConfig.sCameraP2P = mCameraP2P;
        }


        viewDelegate.mLivePlayView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object o) {
                super.onCreated(o);
                if (mCameraP2P != null) {
                    mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
                }
            }
        });
        viewDelegate.mLivePlayView.createVideoView(devId);

        if (mCameraP2P != null) {
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
            if (mCameraP2P.isConnecting()) {
                preview();
                defaultMute(); // 设置静音
            }
        }

    }

    /**
     * Does nothing when the camera is null or already connecting; a successful connect reapplies
     * mute and posts 2033 with arg1 0, a failure posts arg1 1 with the error code.
     */
    private void p2pConnect() {
        if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
            mCameraP2P.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    defaultMute(); // 设置静音
                    Log.e("initCameraP2P", "connect---onSuccess");
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.e("initCameraP2P", "connect---onFailure");
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
                }
            });
        }
    }

    /**
     * 切换网络
     */
    private void networkSwitch() {
        // Unlike p2pConnect it always disconnects first, so it can be used after the network
        // changed under a live session; results go through the same 2033 handling.
        if (mCameraP2P == null) return;
        mCameraP2P.disconnect(null);
        mCameraP2P.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                defaultMute(); // 设置静音
                Log.e("initCameraP2P", "connect---onSuccess");
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e("initCameraP2P", "connect---onFailure");
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
            }
        });
    }

    /**
     * 设置静音
     */
    private void defaultMute() {
        // Applies the checkbox to the device: checked sends 0 (sound on), unchecked sends 1.
        mCameraP2P.setMute(playmode, viewDelegate.mScreenVoiceCb.isChecked() ? 0 : 1, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2024, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
            }
        });
    }

    /**
     * Only an SD preference (mQuality 0) sends clarity 2; with mQuality 1 nothing is sent.
     */
    private void defaultVideoClarity() {
        if (mQuality == 0) {
            mCameraP2P.setVideoClarity(2, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    videoClarity = Integer.valueOf(data);
                    mHandler.sendMessage(MessageUtil.getMessage(2054, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
                }
            });
        }
    }

    private void oneWayStartAudioTalk() {
        if (mCameraP2P == null) return;

        if (!isRecording) {
            isSpeaking = true;

            if (isRecording) {
                setToast(getString(R.string._pls_stop_recording));
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    setToast(getString(R.string._permission_need));
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    isMute = !viewDelegate.mScreenVoiceCb.isChecked();

                    if (viewDelegate.mScreenVoiceCb.isChecked()) {
                        viewDelegate.mScreenVoiceCb.setChecked(false);
                        mCameraP2P.setMute(playmode, 1, new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {

                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {

                            }
                        });
                    }
                }

                mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        ILogger.e("onSuccess");
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        ILogger.e("onFailure");
                    }
                });
            }
        }
    }

    /**
     * 双向
     */
    private void twoWayStartAudioTalk() {
        // Sets isSpeaking and asks for RECORD_AUDIO if missing; otherwise it saves isMute, unmutes
        // the video audio so both sides can be heard, and starts the talk. Success sets isOnCall
        // and marks the button as active through START_AUDIO_TALK; failure only closes the loader.
        if (mCameraP2P == null) return;
        if (!isRecording) {
            isSpeaking = true;
            if (isRecording) {
                setToast(getString(R.string._pls_stop_recording));
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    setToast(getString(R.string._permission_need));
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    Tip.showLoadDialog(this);
                    isMute = !viewDelegate.mScreenVoiceCb.isChecked();
                    if (!viewDelegate.mScreenVoiceCb.isChecked()) {
                        viewDelegate.mScreenVoiceCb.setChecked(true);
                        mCameraP2P.setMute(playmode, 0, new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {

                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {

                            }
                        });
                    }
                mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        ILogger.e("onSuccess");
                        mHandler.sendEmptyMessageDelayed(START_AUDIO_TALK, 0);
                        isOnCall = true;
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        ILogger.e("onFailure");
                        mHandler.sendEmptyMessageDelayed(LOAD_DIALOG, 0);
                    }
                });
                }
            }
        }
    }

    /**
     * 语音退出
     */
    private void verStopAudioTalk() {
        // Stop success clears isOnCall and restores the button icon; failure only closes the
        // loader, so isOnCall stays true. The checkbox and device mute go back to the saved isMute
        // before the stop result arrives.
        Tip.showLoadDialog(this);
        isSpeaking = false;
        mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isOnCall = false;
                mHandler.sendEmptyMessageDelayed(STOP_AUDIO_TALK, 0);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessageDelayed(LOAD_DIALOG, 0);
            }
        });
        viewDelegate.mScreenVoiceCb.setChecked(!isMute);
        mCameraP2P.setMute(playmode, isMute ? 1 : 0, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    /**
     * Reuses the one landscape dialog created in onCreate: the text is replaced and the dialog
     * shown only if it is not already visible.
     */
    public void setToast(String message) {
        singleDialog.setData(message);
        if (!singleDialog.isShowing()) {
            singleDialog.show();
        }
    }
}
