/*
 * Runs full-screen landscape live view of one P2P camera and the controls around it: snapshot,
 * local MP4 recording, push-to-talk, speaker mute, HD/SD clarity, a slide-away bottom panel,
 * album/TF playback entry and a published grain setting. onCreate creates the camera object,
 * starts the connection and binds the UI. The SDK callbacks never touch the UI directly; they post
 * numeric codes to mHandler, usually with arg1 0 for success and 1 for failure, and the handler
 * switch turns them into UI changes or the next step. Connect success (2033) leads to preview(),
 * and preview success schedules the default clarity. Lifecycle and network-change handlers share
 * the flags isIPCCreateSuccess and isFirstNetInitDone to decide when to reconnect.
 */
package com.lantelio.pet.activity.feed.ipc;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import androidx.annotation.NonNull;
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
import com.lantelio.pet.deletages.HagenIPCVideoDelegate;
import com.lantelio.pet.dialog.HagenIpcReplayChooseDialog;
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
import com.lantelio.pet.view.HagenMiniIpcWaterButtonLayout;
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

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Activity whose views come from HagenIPCVideoDelegate via viewDelegate; it is its own click,
 * checkbox and EasyPermissions callback, so every button and permission result is routed through
 * the switches in onClick, onCheckedChanged and onPermissionsGranted/Denied.
 */
public class HagenIPCLiveVideoActivity extends ActivityPresenter<HagenIPCVideoDelegate> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {
    /**
     * Message codes for mHandler, mixed with request codes for startActivityForResult; the last
     * three are hex, so NO_NET is 16 and WIFI_NET is 18, not 10 and 12, and none collides with the
     * SDK result codes 2017–2054 that the callbacks post.
     */
    private static final int INTERCOM_SUCCESS = 0x01;
    private static final int GET_DATA_ERROR = 0x02;
    private static final int DEVICE_SETTING_REQUEST_CODE = 0x03;
    private static final int CANCEL_SCREENSHOT = 0x04;
    private static final int CAMERA_PLAY_BACK_REQUEST_CODE = 0x05;
    private static final int UPDATE_DATA = 0x06;
    private static final int FULL_RL_HIDE = 0x07;
    private static final int RECONNECTION = 0x08;
    private static final int SET_SHARPNESS = 0x09;
    private static final int NO_NET = 0x10;
    private static final int MOBILE_NET = 0x11;
    private static final int WIFI_NET = 0x12;

    /**
     * Created in initCamera and also stored in AppConfig.sCameraP2P; stays null when ThingIPCSdk
     * returns no core, which is why most entry points check it first, and it is destroyed in
     * onDestroyForTuya.
     */
    private IThingSmartCameraP2P mCameraP2P;

    /**
     * isSpeaking and isRecording keep talk and recording apart: each one's start path checks the
     * other and refuses or shows a toast.
     */
    private boolean isSpeaking = false;
    private boolean isRecording = false;
    /**
     * 1 means HD and 0 means SD; it is also the index of the ticked row in mQualityList, and maps
     * to videoClarity 4 or 2.
     */
    private int mQuality = 1;
    /**
     * Read from the "qty" intent extra, default 1, and only used as the value published under dp
     * "201" by runGrain.
     */
    private int mQty;
    /**
     * True while the bottom panel sits in place; startBottomAnimator flips it each time it runs.
     */
    private boolean isBottomOpen = true;
    /**
     * Last value of dp "110", taken from the cached dps and then from live updates; only 1 lets
     * the TF storage entry open playback, and other values select a toast.
     */
    private double mSDStatus = 0;
    /**
     * Clarity code sent to the camera: 4 is shown as "HD", 2 as "SD"; after a successful set it is
     * replaced by the number the camera returns.
     */
    private int videoClarity = 4;
    private PopupWindow mPopupWindow;
    private HorSingleDialog singleDialog;
    private SingleDialog mSingleDialog;
    /**
     * Always LIVE here; passed to every setMute call so mute applies to the live stream.
     */
    private ICameraP2P.PLAYMODE playmode = ICameraP2P.PLAYMODE.LIVE;
    private TuYaDeviceBean mInfo;
    private boolean isMute;
    private boolean isTalkStarted;
    private HagenIpcReplayChooseDialog mIpcReplayChooseDialog;
    private IThingDevice mTuyaDevice;
    /**
     * Used in initData to give the play view a 16:9 height from the screen width, e.g. width 1080
     * gives 1080*9/16 = 607 with integer division; setFullScreen later replaces this with
     * MATCH_PARENT.
     */
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;
    private List<String> mQualityList;
    /**
     * curPosY and posY hold the last MOVE and the DOWN y positions of a swipe on the root layout;
     * their difference on UP picks the panel direction.
     */
    private float curPosY;//当前Y轴高度
    private float posY;//记录Y轴高度
    private String devId;
    /**
     * Set true only when a preview succeeds and cleared in onPause; MOBILE_NET and WIFI_NET do
     * nothing while it is false, so the network events that arrive on register or during the first
     * connect do not trigger a second reconnect.
     */
    private boolean isFirstNetInitDone = false;//网络类型标记
    private FdwTipsDialog tipsDialog;
    /**
     * True from a successful snapshot until CANCEL_SCREENSHOT fires 3 s later; while true the
     * photo button ignores taps, so a new snapshot cannot start over the running thumbnail
     * animation.
     */
    private boolean isAnimator;
    /**
     * Set in both preview callbacks; until then onResume returns early, so the first onResume
     * after onCreate leaves the connect started by onCreate alone.
     */
    private boolean isIPCCreateSuccess = false;

    //放置拖动最大宽高
    private int bottomMoveWidth;
    //录制视频
    private File mCurMediaFile;
    /**
     * Timestamp of the latest decoded frame, written from the frame callback and formatted by
     * UPDATE_DATA; 0 means no frame yet and the label is left unchanged.
     */
    private long mTimestamp;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied with the request codes 1, 2, 3 and 6 used below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called by NetStatusBus only between register in onStart and unregister in onStop; it just
     * posts WIFI_NET so the reconnect decision runs inside mHandler together with the other state
     * changes.
     */
    @NetSubscribe(mode = Mode.WIFI)
    public void wifiChange() {
        mHandler.sendEmptyMessageDelayed(WIFI_NET, 0);
        Log.d("network>>>>>", "连接到wifi网络");
    }

    /**
     * Posts MOBILE_NET; the handler reconnects only if a preview has already succeeded and mobile
     * data is really available.
     */
    @NetSubscribe(mode = Mode.MOBILE)
    public void mobileChange() {
        mHandler.sendEmptyMessageDelayed(MOBILE_NET, 0);
        Log.d("network>>>>>", "连接到移动网络");
    }

    /**
     * Posts NO_NET, which the handler accepts and then ignores; the no-network dialog is shown
     * only from initData.
     */
    @NetSubscribe(mode = Mode.NONE)
    public void onNetChange() {
        mHandler.sendEmptyMessageDelayed(NO_NET, 0);
        Log.d("network>>>>>", "失去网络");
    }
    /**
     * Single dispatcher for local codes and SDK result codes; callbacks put success or failure in
     * arg1 and an optional path in obj, and the handler always returns false.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Connect result from p2pConnect and networkSwitch; success goes on to preview,
                // failure shows the refresh button.
                case 2033://P2P连接结果
                    handleConnect(msg);
                    break;
                case 2054://清晰度设置结果
                    handleClarity(msg);
                    break;
                case GET_DATA_ERROR:
                    ILogger.d("GET_DATA_ERROR");
                    // Closes the load dialog that was left open by the failed step.
                    Tip.closeLoadDialog();
                    break;
                // Posted 3000 ms after a snapshot is shown; clearing isAnimator here is what
                // re-enables the photo button.
                case CANCEL_SCREENSHOT:
                    isAnimator = false;
                    viewDelegate.mScreenshotIv.setVisibility(View.GONE);
                    break;
                case UPDATE_DATA:
                    // Skips the label until the first frame has set a timestamp.
                    if(mTimestamp > 0) {
                        viewDelegate.mTimestampTv.setText(DateUtils.getDateToString(mTimestamp, "yyyy-MM-dd HH:mm:ss"));
                    }
                    break;
                // Posted 5000 ms after the clarity popup is dismissed; dismisses it if it is
                // showing again by then.
                case FULL_RL_HIDE:
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    break;
                // Posted 700 ms after onResume finds the session not connected; onPause removed
                // the listener, so it is registered again and the view rebound before p2pConnect
                // starts a new connection.
                case RECONNECTION:
                    Tip.showSimpleLoadDialog(HagenIPCLiveVideoActivity.this);
                    mCameraP2P.registerP2PCameraListener(p2pCameraListener);
                    mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
                    p2pConnect();
                    break;
                case SET_SHARPNESS:
                    // Posted after every successful preview so that a saved SD choice is sent to
                    // the camera again.
                    defaultVideoClarity();
                    break;
                case NO_NET:
                    break;
                case MOBILE_NET:
                    // Both the flag and a fresh availability check must pass; then the preview
                    // image covers the stale frame, the no-network dialog is closed and the
                    // session is rebuilt through networkSwitch.
                    if (isFirstNetInitDone && NetUtils.is4GAvailable()) {
                        Log.e("initP2P_", "移动网络     isFirstNetInitDone:" + isFirstNetInitDone + "     " + NetUtils.is4GAvailable());
                        viewDelegate.mPreviewIv.setVisibility(View.VISIBLE);
                        if (tipsDialog != null && !isFinishing()) {
                            tipsDialog.dismiss();
                        }
                        Tip.showSimpleLoadDialog(HagenIPCLiveVideoActivity.this);
                        networkSwitch();
                    }
                    break;
                case WIFI_NET:
                    // Same as MOBILE_NET but for Wi-Fi; here the loading dialog is shown after the
                    // reconnect call instead of before.
                    if (isFirstNetInitDone && NetUtils.isWifiAvailable(MyApplication.getInstance())) {
                        Log.e("initP2P_", "WIFI网络     isFirstNetInitDone:" + isFirstNetInitDone + "     " + NetUtils.isWifiAvailable(MyApplication.getInstance()));
                        viewDelegate.mPreviewIv.setVisibility(View.VISIBLE);
                        if (tipsDialog != null && !isFinishing()) {
                            tipsDialog.dismiss();
                        }
                        networkSwitch();
                        Tip.showSimpleLoadDialog(HagenIPCLiveVideoActivity.this);
                    }
                    break;
                case 2017://截图结果
                    // Snapshot result from takePhotos, with the saved image path in obj on
                    // success.
                    handlesnapshot(msg);
                    break;
                case 2018://开始录制失败
                    new ToastUtil().Short(HagenIPCLiveVideoActivity.this, "record start fail").show();
                    viewDelegate.mScreenRecordingCb.setChecked(false);
                    viewDelegate.mScreenVoiceRl.setAlpha(1);
                    break;
                case 2019://开始录制
                    // Posted once startRecordLocalMp4 succeeds; recordStatue(true) ticks the
                    // checkbox and starts the recording timer.
                    recordStatue(true);
                    break;
                case 2020://停止录制
                    // Posted by both stop callbacks, arg1 0 on success and 1 on failure.
                    handleVideoRecordOver(msg);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Only a successful stop (arg1 0) adds mCurMediaFile to the gallery; the checkbox is cleared
     * either way, and because that is not a press onCheckedChanged does not start a new recording.
     */
    private void handleVideoRecordOver(Message msg) {
        if(msg.arg1 == 0) {
            AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
        }
        viewDelegate.mScreenRecordingCb.setChecked(false);
    }

    /**
     * A failure or an empty path just closes the dialog. Otherwise the image is registered
     * in the gallery, shown as a thumbnail, animated, and hidden 3 s later by CANCEL_SCREENSHOT.
     */
    private void handlesnapshot(Message msg) {
        if (msg.arg1 == 0) {
            if (TextUtils.isEmpty(msg.obj.toString()))
                Tip.closeLoadDialog();
            else {
                // From API 29 the file is copied with StaticUtils.saveFor29 using the trimmed
                // path; older versions scan the file set in takePhotos.
                if (Build.VERSION.SDK_INT >= 29) {
                    StaticUtils.saveFor29(getApplication(), StaticUtils.substringFor29(msg.obj.toString()), true);
                } else {
                    AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
                }
                isAnimator = true;
                viewDelegate.mScreenshotIv.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(Drawable.createFromPath(msg.obj.toString())).into(viewDelegate.mScreenshotIv);//加载图片
                Tip.closeLoadDialog();
                startAnimator();
                mHandler.sendEmptyMessageDelayed(CANCEL_SCREENSHOT, 3000);
            }
        } else {
            Tip.closeLoadDialog();
        }
    }

    /**
     * arg1 0 means connected, so the live stream is started; otherwise the spinner is closed and
     * the refresh button lets the user call networkSwitch.
     */
    private void handleConnect(Message msg) {
        if (msg.arg1 == 0) {
            preview();
        } else {
            Tip.closeSimpleLoadDialog();
            viewDelegate.mLiveRefreshBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only success changes the UI; e.g. a camera reply of 4 shows "HD" and sets mQuality to 1, any
     * other value shows "SD" and sets 0.
     */
    private void handleClarity(Message msg) {
        if (msg.arg1 == 0) {
            viewDelegate.mVerQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
            mQuality = videoClarity == 4 ? 1 : 0;
        }
    }

    /**
     * Starts the live stream after a connect. Success schedules SET_SHARPNESS, sets both flags and
     * updates views through runOnUiThread, since this callback may come off the main thread.
     */
    private void preview() {
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessageDelayed(SET_SHARPNESS, 0);
                isIPCCreateSuccess = true;
                isFirstNetInitDone = true;
                Log.e("initCameraP2P", "startPreview---onSuccess");
                HagenIPCLiveVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Tip.closeSimpleLoadDialog();
                        viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                        // Saves the play view's bottom edge as the distance startBottomAnimator
                        // slides the panel; it is read only after the view has been laid out.
                        bottomMoveWidth = viewDelegate.mLivePlayView.getBottom();
                        viewDelegate.mPreviewIv.setVisibility(View.GONE);
                        viewDelegate.mTimestampTv.setVisibility(View.VISIBLE);
                        viewDelegate.mVerQualityTv.setText(mQuality == 1 ? "HD" : "SD");
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // Failure also sets the flag so that a later onResume still gets to retry; the
                // loading dialog is left as it is.
                isIPCCreateSuccess = true;
                Log.e("initCameraP2P", "startPreview---onFailure");
            }
        });
    }

    @Override
    protected Class<HagenIPCVideoDelegate> getDelegateClass() {
        return HagenIPCVideoDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        mInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        mQty = getIntent().getIntExtra("qty", 1);
        if (mInfo != null) {
            this.devId = mInfo.getDevId();
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
            viewDelegate.mTitleCenterTv.setText(TextUtils.isEmpty(mInfo.getName()) ? "" : mInfo.getName());
            // The intercom mode is stored under the bare devId key, default true (one-way);
            // verScreenVoice reads it through BaseConfig.
            BaseConfig.sIsOneWayIntercom = (boolean) Preferences.getParam(HagenIPCLiveVideoActivity.this, devId, true);
            // The clarity choice is saved per device under "ipcClarityIsHD_" + devId, default
            // true: true gives mQuality 1 and videoClarity 4, false gives 0 and 2.
            this.mQuality = (boolean) Preferences.getParam(this, "ipcClarityIsHD_" + mInfo.getDevId(), true) ? 1 : 0;
            videoClarity = mQuality == 1 ? 4 : 2;
            viewDelegate.mVerQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
        }
        initCamera();
        p2pConnect();
        initData();
        setFullScreen();
        // Built last; setToast uses it, so toasts only work once onCreate has finished.
        singleDialog = new HorSingleDialog(this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isIPCCreateSuccess){
            return;
        }
        viewDelegate.mLivePlayView.onResume();
        if (mCameraP2P != null) {
            Tip.showSimpleLoadDialog(HagenIPCLiveVideoActivity.this);
            // If the session survived the pause, only the listener, the view and the preview are
            // restored; otherwise RECONNECTION rebuilds it after 700 ms.
            if (mCameraP2P.isConnecting()) {
                mCameraP2P.registerP2PCameraListener(p2pCameraListener);
                mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
                startVideo();
                defaultMute();
            } else {
                mHandler.sendEmptyMessageDelayed(RECONNECTION, 700);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LanguageManager.languageSwitch(this, BaseConfig.language);
        NetStatusBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LanguageManager.languageSwitch(this, BaseConfig.language);
        NetStatusBus.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirstNetInitDone = false;
        if (null != mCameraP2P) {
            mCameraP2P.stopPreview(null);
            mCameraP2P.removeOnP2PCameraListener();
        }
    }

    /**
     * Binds listeners, sizes the play view, loads the clarity labels, prepares the no-network
     * dialog and registers the device listener; mTuyaDevice must already exist from onCreate.
     */
    private void initData() {
        bindListener();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = width * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
        // The order of the array is the index used everywhere: position 1 means HD (clarity 4) and
        // any other position means SD (clarity 2).
        mQualityList = Arrays.asList(getResources().getStringArray(R.array.camera_quality));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        viewDelegate.mLivePlayView.setLayoutParams(layoutParams);
        // Confirming this dialog always finishes the activity, so with no network the only way on
        // from it is to leave.
        tipsDialog = new FdwTipsDialog(HagenIPCLiveVideoActivity.this, getResources().getString(R.string.net_is_normal), false);
        tipsDialog.setSimpleOnclickListener(new FdwTipsDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                if (!isFinishing()) {
                    tipsDialog.dismiss();
                }
                finish();

            }
        });
        // Checked once at start; later losses of the network reach NO_NET, which does not show the
        // dialog.
        if (!NetUtils.ifConnectionNet(getApplicationContext())) {
            if (tipsDialog != null && !isFinishing()) {
                tipsDialog.show();
            }
        }
        devListener();
    }

    /**
     * Keeps the storage status current and closes the screen when the device is removed or
     * reported offline; then seeds mSDStatus from the cached dps.
     */
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                Log.e("NASStorageSetting", " onDpUpdate:" + s + "    s1:" + s1);
                // The dp update arrives as a JSON string of dp id to value, and only key "110" is
                // read from it.
                Map<String, Object> result = CommonUtils.json2map(s1);
                if (result.containsKey("110")) {
                    mSDStatus = (double) result.get("110");
                }

            }

            @Override
            public void onRemoved(String s) {
                HagenIPCLiveVideoActivity.this.finish();
            }

            @Override
            public void onStatusChanged(String s, boolean b) {
                // A status of false closes the live view.
                if (!b) {
                    HagenIPCLiveVideoActivity.this.finish();
                }
            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onDevInfoUpdate(String s) {

            }
        });
        // Starting value before any dp update; a missing map or key leaves mSDStatus at 0, which
        // matches no branch in onTFStorageClick.
        Map<String, Object> dps = StaticUtils.getDps(devId);
        if (dps != null && dps.containsKey("110")) {
            mSDStatus = (int) dps.get("110");
        }
    }

    /**
     * Wires every control to this activity's onClick/onCheckedChanged, adds the swipe listener,
     * and makes the intercom button push-to-talk.
     */
    private void bindListener() {
        viewDelegate.mScreenVoiceCb.setOnCheckedChangeListener(this);
        viewDelegate.mScreenRecordingCb.setOnCheckedChangeListener(this);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.title_center_tv);
        viewDelegate.setOnClickListener(this, R.id.live_port_refresh);
        viewDelegate.setOnClickListener(this, R.id.screen_photo_iv);
        viewDelegate.setOnClickListener(this, R.id.screen_album_iv);
        viewDelegate.setOnClickListener(this, R.id.screen_intercom_wbl);
        viewDelegate.setOnClickListener(this, R.id.screen_grain_iv);
        viewDelegate.setOnClickListener(this, R.id.screen_voice_rl);
        viewDelegate.setOnClickListener(this, R.id.to_top);
        viewDelegate.setOnClickListener(this, R.id.to_down);
        viewDelegate.setOnClickListener(this, R.id.away_iv);
        viewDelegate.setOnClickListener(this, R.id.ver_quality_tv);
        setOnLayoutTouchListener();
        viewDelegate.mScreenIntercomWbl.setOnBtnPressListener(new HagenMiniIpcWaterButtonLayout.OnBtnPressListener() {
            @Override
            public void onPressDown() {
                // Talk starts only with a camera and no running recording; a checked recording
                // checkbox gives a toast instead.
                if (mCameraP2P != null && !isRecording) {
                    isSpeaking = true;
                    if (viewDelegate.mScreenRecordingCb.isChecked()) {
                        setToast(getString(R.string._pls_stop_recording));
                    } else {
                        // Without the microphone permission, request code 6 is used, and
                        // onPermissionsGranted then calls verScreenVoice if the press is still held.
                        if (!EasyPermissions.hasPermissions(MyApplication.getInstance(), Constants.RECORD_AUDIO)) {
                            EasyPermissions.requestPermissions(new PermissionRequest
                                    .Builder(HagenIPCLiveVideoActivity.this, 6, Constants.RECORD_AUDIO)
                                    .setRationale(getString(R.string.need_microphone_permissions))
                                    .setNegativeButtonText(R.string.cancel)
                                    .setPositiveButtonText(R.string.setting)
                                    .setTheme(R.style.MyDialogStyle)
                                    .build());
                        } else {
                            verScreenVoice();
                        }
                    }
                }

            }

            @Override
            public void onPressUp() {
                isSpeaking = false;
                mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
                if (!isTalkStarted) {
                    mHandler.sendEmptyMessage(INTERCOM_SUCCESS);
                    return;
                }
                isTalkStarted = false;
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
     * Saves the speaker state in isMute, sets the speaker for the intercom mode and then opens the
     * talk channel. Example: speaker on in one-way mode gives isMute false, the box is unchecked
     * and mute 1 is sent, and onPressUp later re-checks it and sends mute 0.
     */
    private void verScreenVoice() {
        isMute = !viewDelegate.mScreenVoiceCb.isChecked();
        isTalkStarted = true;
        // One-way mode mutes the camera audio for the length of the talk; two-way mode turns it on
        // if it was off.
        if (BaseConfig.sIsOneWayIntercom) {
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
        } else {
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
        // Called after the mute change in both modes; success and failure are both ignored.
        mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    /* 清晰度 */
    private void eventQuality(View view) {
        // Builds a popup under the clarity label that lists mQualityList and ticks the row at
        // index mQuality; picking a row sets the label at once and sends the choice to the camera.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_hor_window_energy, new LinearLayout(HagenIPCLiveVideoActivity.this), false);
        mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(view.getWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(layout);
        mPopupWindow.showAsDropDown(view, 0, 0);
        // Any pending auto-hide is removed while the popup is open and scheduled again 5 s after
        // it closes.
        mHandler.removeMessages(FULL_RL_HIDE);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mHandler.sendEmptyMessageDelayed(FULL_RL_HIDE, 5000);
            }
        });
        ListView listView = layout.findViewById(R.id.energy_listView);
        CommonAdapter<String> adapter = new CommonAdapter<String>(HagenIPCLiveVideoActivity.this, mQualityList, R.layout.item_energy_popup_window) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.energy_pupup_window_port, item);
                holder.setTextColor(R.id.energy_pupup_window_port, ContextCompat.getColor(mContext, R.color.colorBlack));
                // Position 0 is ticked for SD and position 1 for HD, matching mQuality.
                holder.setVisible(R.id.energy_pupup_window_tick, mQuality == holder.getPosition());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            mPopupWindow.dismiss();
            // The label changes before the camera replies; on success handleClarity sets it again
            // from the reply.
            viewDelegate.mVerQualityTv.setText((CharSequence) adapter.getItem(position));
            setVideoClarity(position);
        });

    }

    /**
     * Position 1 asks for clarity 4 and any other position for 2; on success the camera's reply
     * becomes videoClarity and is saved in the per-device preference, so the choice is kept on the
     * next launch.
     */
    private void setVideoClarity(int position) {
        if (mCameraP2P == null) return;
        mCameraP2P.setVideoClarity(position == 1 ? 4 : 2, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                videoClarity = Integer.valueOf(data);
                Preferences.setParam(HagenIPCLiveVideoActivity.this,"ipcClarityIsHD_" + mInfo.getDevId(), videoClarity == 4);
                // Posted with arg1 0 for success; the handler then updates the label and mQuality.
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0));

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));

            }
        });
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed so that delayed RECONNECTION, CANCEL_SCREENSHOT or
        // FULL_RL_HIDE cannot run after the views are gone, then the camera is released.
        super.onDestroy();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog.cancel();
            tipsDialog = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
        onDestroyForTuya();
    }

    /**
     * Removes the listener before destroying the session and clears the shared AppConfig reference
     * to the same object, so nothing else holds the destroyed camera.
     */
    private void onDestroyForTuya() {
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
            mCameraP2P.destroyP2P();
            AppConfig.sCameraP2P = null;
        }
        if (tipsDialog != null && !isFinishing()) {
            tipsDialog.dismiss();
            tipsDialog.cancel();
            tipsDialog = null;
        }
        Tip.closeLoadDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mCameraP2P == null) {
            return;
        }
        if (mCameraP2P.isConnecting() && buttonView == viewDelegate.mScreenVoiceCb) {
            // The speaker cannot be toggled during a recording, so the user's change is reverted.
            if (isRecording) {
                viewDelegate.mScreenVoiceCb.setChecked(!isChecked);
            } else {
                // Unchecked means mute 1 and checked means mute 0.
                this.mCameraP2P.setMute(playmode, !isChecked ? 1 : 0, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageUtil.getMessage(2024, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2024, 1));

                    }
                });
                viewDelegate.mScreenVoiceCb.setChecked(isChecked);
            }
        } else if (buttonView == viewDelegate.mScreenRecordingCb && mCameraP2P.isConnecting()) {
            // isPressed is true only for a real tap, so the setChecked calls in recordStatue and
            // handleVideoRecordOver do not start or stop recording again.
            if(buttonView.isPressed()) {
                if (isSpeaking) {
                    setToast(getString(R.string.pls_stop_talking));
                    viewDelegate.mScreenRecordingCb.setChecked(false);
                } else {
                    // Without storage permission the box is unchecked again and request code 1 is
                    // used; onPermissionsGranted then calls recordingVideo.
                    if (!EasyPermissions.hasPermissions(MyApplication.getInstance(), Constants.STORAGE_PERMISSION)) {
                        viewDelegate.mScreenRecordingCb.setChecked(false);
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(HagenIPCLiveVideoActivity.this, 1, Constants.STORAGE_PERMISSION)
                                .setRationale(getString(R.string.need_storage_permissions))
                                .setNegativeButtonText(R.string.cancel)
                                .setPositiveButtonText(R.string.setting)
                                .setTheme(R.style.MyDialogStyle)
                                .build());
                        return;
                    }
                    recordingVideo();
                }
            }
        }
    }

    /*截屏动画**/
    private void startAnimator() {

        // Shrinks the snapshot thumbnail to 80% and moves it 200 px left and 300 px up over 800
        // ms, slowing down at the end.
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "scaleX", 1, 0.8f);//改变的属性，x缩放的比例
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "scaleY", 1, 0.8f);//改变的属性，Y缩放的比例
        ObjectAnimator rotation = new ObjectAnimator();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "translationX", 0f, -200);
        ObjectAnimator alpha = new ObjectAnimator();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "translationY", 0f, -300);
//        设置动画运行的时长
        animatorSet.setDuration(800);
//       设置动画的插值器
        animatorSet.setInterpolator(new DecelerateInterpolator());
//         设置要播放的动画
        animatorSet.play(scaleX).with(scaleY).with(translationX).with(translationY);
        animatorSet.start();

    }

    /* 底部菜单来回拖动分享界面的动画*/
    private void startBottomAnimator() {
        // Slides the bottom panel along X by bottomMoveWidth: open goes from 0 to bottomMoveWidth
        // (out), closed goes back to 0, over 500 ms; the down button is hidden while it moves.
        viewDelegate.mToDownTv.setVisibility(View.INVISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewDelegate.mBottomRootRl, "scaleX", 1, 1);
        ObjectAnimator rotation = new ObjectAnimator();
        // Despite the variable name, this animates translationX; both ends come from isBottomOpen
        // as it was before this call.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(viewDelegate.mBottomRootRl, "translationX", isBottomOpen ? 0 : bottomMoveWidth, isBottomOpen ? bottomMoveWidth : 0);
//        设置动画运行的时长
        animatorSet.setDuration(500);
//       设置动画的插值器
        animatorSet.setInterpolator(new DecelerateInterpolator());
//         设置要播放的动画
        animatorSet.play(scaleX).with(translationY);
        animatorSet.start();
        viewDelegate.mToTopIv.setImageResource(isBottomOpen ? R.mipmap.to_top : R.mipmap.to_down);
        // The flag flips right after start, so the end listener sees the new state and shows
        // mToDownTv only when the panel has been moved away.
        isBottomOpen = !isBottomOpen;
        animatorSet.addListener(new Animator.AnimatorListener() {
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

    private void recordingVideo() {
        // Recording uses only the local MP4 path.
        recordingLocalMp4();
    }

    /**
     * Toggles by isRecording: a start names the file with the current time in ms and marks
     * recording only when the SDK confirms; a stop saves or reports through 2020.
     */
    private void recordingLocalMp4(){
        if (!isRecording) {
            String filename = String.valueOf(System.currentTimeMillis());
            mCameraP2P.startRecordLocalMp4(CommonUtils.RECORD_VIDEO_PATH, filename, this, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = true;
                    // Kept so handleVideoRecordOver can add the finished file to the gallery.
                    mCurMediaFile = new File(CommonUtils.RECORD_VIDEO_PATH, filename + ".mp4");
                    mHandler.sendEmptyMessage(2019);
                }
                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendEmptyMessage(2018);
                }
            });
            // Dims the speaker row while recording; the stop branch sets it back to full alpha.
            viewDelegate.mScreenVoiceRl.setAlpha(0.5f);
        } else {
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                    // The stop result passes the file path in obj; from API 29 the file is also
                    // copied with saveFor29 right inside the callback.
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
                    if (Build.VERSION.SDK_INT >= 29) {
                        StaticUtils.saveFor29(getApplication(), StaticUtils.substringFor29(data), false);
                    }
                }
                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
                }
            });
            viewDelegate.mScreenVoiceRl.setAlpha(1);
            // The checkbox and timer are reset at once, without waiting for the stop callback.
            recordStatue(false);

        }
    }

    /**
     * Syncs the recording checkbox and the on-screen timer with the given state; the checkbox
     * change is not a press, so it does not toggle recording.
     */
    private void recordStatue(boolean isRecord) {
        viewDelegate.mScreenRecordingCb.setChecked(isRecord);
        viewDelegate.mScreenRecordingCb.setChecked(isRecord);
        recordingTimeView(isRecord);
    }

    /**
     * Shows the timer and starts it while recording; hides it and stops it otherwise.
     */
    private void recordingTimeView(boolean isRecord) {
        viewDelegate.mScreenDownTimeCv.setVisibility(isRecord ? View.VISIBLE : View.INVISIBLE);
        if (isRecord) {
            viewDelegate.mScreenDownTimeCv.recordingStart();
        } else {
            viewDelegate.mScreenDownTimeCv.recordingStop();
        }
        viewDelegate.mScreenDownTimeCv.setVisibility(isRecord ? View.VISIBLE : View.INVISIBLE);
        if (isRecord) {
            viewDelegate.mScreenDownTimeCv.recordingStart();
        } else {
            viewDelegate.mScreenDownTimeCv.recordingStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DEVICE_SETTING_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the data intent is expected to carry "esi_Device_Info"; a missing or
            // empty devId keeps the current one.
            TuYaDeviceBean ipcServicePlanDeviceBean = (TuYaDeviceBean) data.getExtras().getSerializable("esi_Device_Info");
            if (ipcServicePlanDeviceBean != null
                    && !TextUtils.isEmpty(ipcServicePlanDeviceBean.getDevId())) {
                devId = ipcServicePlanDeviceBean.getDevId();
            }
        } else if (resultCode == 101 && requestCode == 111) {
            String name = data.getStringExtra("rename");
            if (!TextUtils.isEmpty(name)) {
                viewDelegate.mTitleCenterTv.setText(name);
            }
        } else if (requestCode == CAMERA_PLAY_BACK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Playback was opened after stopPreview, so the live camera is set up and previewed
            // again here.
            initCamera();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                this.finish();
                break;
            case R.id.away_iv:
                // The history list opens only when not recording and the camera is connected or
                // absent.
                if (isRecording) {
                } else if (mCameraP2P != null && !mCameraP2P.isConnecting()) {

                }else{
                    Intent intent = new Intent(HagenIPCLiveVideoActivity.this, HistoryCameraPlayListActivity.class);
                    intent.putExtra("devId", devId);
                    intent.putExtra("isHor", true);
                    intent.putExtra("productId", mInfo.getProductId());
                    startActivity(intent);
                }
                break;
            case R.id.live_port_refresh:
                // Manual retry after a failed connect: hides the refresh button and no-network
                // image and forces a full disconnect and connect.
                Tip.showSimpleLoadDialog(HagenIPCLiveVideoActivity.this);
                viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                viewDelegate.mNoNetBgIv.setVisibility(View.GONE);
                networkSwitch();
                break;
            case R.id.screen_album_iv:
                if (isRecording) {
                } else {
                    showDialog();
                }
                break;
            case R.id.screen_grain_iv:
                runGrain();
                break;
            case R.id.screen_photo_iv:
                // A snapshot needs a connected camera, no recording and no running thumbnail;
                // without storage permission request code 2 is used and granting calls takePhotos.
                if (isRecording) {
                } else if (!mCameraP2P.isConnecting()) {

                } else if (viewDelegate.mScreenRecordingCb.isChecked()) {

                } else if (viewDelegate.mScreenRecordingCb.isChecked()) {

                } else if (isAnimator) {

                } else {
                    if (!EasyPermissions.hasPermissions(MyApplication.getInstance(), Constants.STORAGE_PERMISSION)) {
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(HagenIPCLiveVideoActivity.this, 2, Constants.STORAGE_PERMISSION)
                                .setRationale(getString(R.string.need_storage_permissions))
                                .setNegativeButtonText(R.string.cancel)
                                .setPositiveButtonText(R.string.setting)
                                .setTheme(R.style.MyDialogStyle)
                                .build());
                        return;
                    }
                    takePhotos();
                }
                break;
            case R.id.to_top:
                // to_top toggles the panel in whichever state it is.
                startBottomAnimator();
                break;
            case R.id.to_down:
                // Forcing the flag false makes the animation slide the panel back from
                // bottomMoveWidth to 0, so to_down always brings it in.
                isBottomOpen = false;
                startBottomAnimator();
                break;
            case R.id.ver_quality_tv:
                if (isRecording) {

                } else if (mCameraP2P != null && !mCameraP2P.isConnecting()) {

                } else {
                    // While recording the clarity cannot change, so a toast is shown instead of
                    // the popup.
                    if (viewDelegate.mScreenRecordingCb.isChecked()) {
                        setToast(getString(R.string.dev_change_hd));
                    } else {
                        eventQuality(viewDelegate.mVerQualityTv);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves a frame of the live stream into FileUtils' directory; the path from the callback
     * becomes mCurMediaFile and goes to handlesnapshot as message 2017.
     */
    private void takePhotos() {
        Tip.showLoadDialog(this);
        try {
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

    /**
     * 选择相册
     */
    private void showDialog() {
        // Reuses one chooser dialog, and returns early if it is already showing so a listener is
        // not set on a visible dialog.
        if (null == mIpcReplayChooseDialog) {
            mIpcReplayChooseDialog = new HagenIpcReplayChooseDialog(HagenIPCLiveVideoActivity.this);
        }
        if (mIpcReplayChooseDialog.isShowing()) {
            return;
        }
        mIpcReplayChooseDialog.setOnClickListener(new HagenIpcReplayChooseDialog.onClickListener() {
            @Override
            public void onPhotosClick() {
                mIpcReplayChooseDialog.dismiss();
                // The local album opens only when not recording and not talking; without storage
                // permission request code 3 is used and granting opens it.
                if (viewDelegate.mScreenRecordingCb.isChecked()) {

                } else if (isSpeaking) {

                } else if (viewDelegate.mScreenRecordingCb.isChecked()) {
                } else if (!EasyPermissions.hasPermissions(MyApplication.getInstance(), Constants.STORAGE_PERMISSION)) {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(HagenIPCLiveVideoActivity.this, 3, Constants.STORAGE_PERMISSION)
                            .setRationale(getString(R.string.need_storage_permissions))
                            .setNegativeButtonText(R.string.cancel)
                            .setPositiveButtonText(R.string.setting)
                            .setTheme(R.style.MyDialogStyle)
                            .build());
                } else {
                    AlbumUtils.openHorAlbum(HagenIPCLiveVideoActivity.this);
                }
            }

            @Override
            public void onTFStorageClick() {
                // The language is re-applied before leaving for playback, as in onStart/onStop.
                LanguageManager.languageSwitch(HagenIPCLiveVideoActivity.this, BaseConfig.language);
                mIpcReplayChooseDialog.dismiss();
                // Only status 1 opens TF playback; the live preview is stopped first and the
                // result code brings control back to initCamera.
                if (mSDStatus == 1) {
                    mCameraP2P.stopPreview(null);
                    startActivityForResult(new Intent(HagenIPCLiveVideoActivity.this, HagenCameraPlaybackActivity.class).putExtra("devId",devId), CAMERA_PLAY_BACK_REQUEST_CODE);
                } else {
                    // Other status values pick a message resource by code; any value not listed,
                    // such as the starting 0, does nothing.
                    switch ((int) mSDStatus){
                        case 3:
                            setToast(getString(R.string.not_enough_space_status));
                            break;
                        case 2:
                            setToast(getString(R.string.abnormal_status));
                            break;
                        case 5:
                            setToast(getString(R.string.no_sd_card_status));
                            break;
                        case 4:
                            setToast(getString(R.string.abnormal_status));
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Stretches the chooser's window to the full display size and centres it before showing.
        Window dialogWindow = mIpcReplayChooseDialog.getWindow();
        Display d = mIpcReplayChooseDialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attr = dialogWindow.getAttributes();
        attr.width = d.getWidth();
        attr.height = d.getHeight();
        dialogWindow.setAttributes(attr);
        mIpcReplayChooseDialog.show();
    }

    private void setFullScreen() {
        // Forces landscape and full-screen flags, then makes the play view fill its parent,
        // replacing the 16:9 size set in initData.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewDelegate.mLivePlayView.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        viewDelegate.mLivePlayView.setLayoutParams(layoutParams);
    }

    private void runGrain() {
        // Publishes {"201": mQty}, e.g. {"201":1} with the default extra; the loading dialog is
        // closed on both error and success.
        Tip.showLoadDialog(HagenIPCLiveVideoActivity.this);
        HashMap<String, Object> setparam = new HashMap<>();
        setparam.put("201", mQty);
        mTuyaDevice.publishDps(JSON.toJSONString(setparam), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Tip.closeLoadDialog();
            }

            @Override
            public void onSuccess() {
                Tip.closeLoadDialog();
            }
        });
    }

    /**
     * Preview restart used by onResume when the session is still connected; unlike preview() it
     * sets the flags before scheduling SET_SHARPNESS and hides the no-network image on failure as
     * well as success.
     */
    private void startVideo() {
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isIPCCreateSuccess = true;
                isFirstNetInitDone = true;
                mHandler.sendEmptyMessageDelayed(SET_SHARPNESS, 0);
                HagenIPCLiveVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Tip.closeSimpleLoadDialog();
                        viewDelegate.mNoNetBgIv.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                HagenIPCLiveVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Tip.closeSimpleLoadDialog();
                        viewDelegate.mNoNetBgIv.setVisibility(View.GONE);
                    }
                });


            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setOnLayoutTouchListener() {
        // A vertical swipe of more than 25 px moves the panel: e.g. DOWN at y 100 and last MOVE at
        // 140 gives +40, a downward swipe that hides an open panel, while -40 brings a hidden
        // panel back.
        viewDelegate.mScreenRootRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        posY = event.getY();//获取初始的Y坐标
                        curPosY = posY;
                        break;
                    case MotionEvent.ACTION_MOVE://滑动
                        curPosY = event.getY();//获取最终的Y坐标（相对父控件的Y坐标）
                        break;
                    case MotionEvent.ACTION_UP://松开
                        // 判断滑动的方向
                        if ((curPosY - posY) > 0 && (Math.abs(curPosY - posY) > 25)) {
                            if (isBottomOpen) {
                                startBottomAnimator();
                            }
                        } else if ((curPosY - posY) < 0 && (Math.abs(curPosY - posY) > 25)) {
                            if (!isBottomOpen) {
                                startBottomAnimator();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning true keeps receiving MOVE and UP for the gesture on the root layout.
                return true;
            }
        });
    }
    private void initCamera() {
        // Creates the P2P object for devId, attaches it to the play view, and starts a preview
        // straight away if the session is already connected; otherwise p2pConnect in onCreate does
        // the connecting.
        Tip.showSimpleLoadDialog(HagenIPCLiveVideoActivity.this);
        IThingIPCCore ipcCore = ThingIPCSdk.getCameraInstance();
        if (ipcCore != null) {
            mCameraP2P = ipcCore.createCameraP2P(devId);
            // Shared through AppConfig so that code outside this activity can use the same
            // session.
            AppConfig.sCameraP2P = mCameraP2P;
        }
        //初始化视频播放窗口
        viewDelegate.mLivePlayView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                // The camera view can only be generated once the player widget reports it is
                // created, which happens after createVideoView below.
                if (mCameraP2P != null) {
                    mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
                }
            }
        });
        viewDelegate.mLivePlayView.createVideoView(devId);
        if (mCameraP2P != null) {
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
            // Already connected, e.g. when coming back from playback, so the connect step is
            // skipped.
            if(mCameraP2P.isConnecting()){
                preview();
                defaultMute();
            }
        }


    }

    private void p2pConnect() {
        // Connects only when not already connected; success applies the checkbox's mute and posts
        // 2033 with arg1 0, failure posts arg1 1 with the error code, and handleConnect goes on
        // from there.
        if (mCameraP2P == null) {
            return;
        }
        if (!mCameraP2P.isConnecting()) {
            mCameraP2P.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    defaultMute();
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

    private void networkSwitch() {
        // Unlike p2pConnect it always disconnects and connects again, which is what a network
        // change or manual refresh needs; results go through the same 2033 path.
        if (mCameraP2P == null) {
            return;
        }
        mCameraP2P.disconnect(null);
        mCameraP2P.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                defaultMute();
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
     * Only the frame callback is used: each YUV frame stores its timestamp and posts UPDATE_DATA
     * to refresh the time label.
     */
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onSessionStatusChanged(Object camera, int sessionId, int status) {
            super.onSessionStatusChanged(camera, sessionId, status);
        }

        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int frameRate, int isKeyFrame, long timestamp, long progress, long duration, Object camera) {
            Log.e("onReceiveFrameYUVData", "   timestamp:" + timestamp);
            mTimestamp = timestamp;
            mHandler.sendEmptyMessageDelayed(UPDATE_DATA,0);
        }
    };

    /**
     * Sends the speaker checkbox state to the camera: checked gives mute 0 and unchecked gives 1.
     */
    private void defaultMute() {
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
     * Only a saved SD choice is sent after preview, as clarity 2; in HD mode the camera's clarity
     * is left unchanged.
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

    /**
     * Reuses the one horizontal dialog and only replaces its text, so a second message while it is
     * shown changes the text instead of opening a new dialog.
     */
    public void setToast(String tei) {
        singleDialog.setData(tei);
        if (!singleDialog.isShowing()) {
            singleDialog.show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 1) {
            recordingVideo();
        } else if (requestCode == 2) {
            takePhotos();
        } else if (requestCode == 3) {
            AlbumUtils.openHorAlbum(HagenIPCLiveVideoActivity.this);
        } else if (requestCode == 6) {
            if (isSpeaking) {
                verScreenVoice();
            }
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A settings dialog appears only when a permission was permanently denied: the storage
        // text for codes 1–3 and the microphone text for code 6; an ordinary denial does nothing.
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            if (EasyPermissions.somePermissionPermanentlyDenied(HagenIPCLiveVideoActivity.this, perms)) {
                new AppSettingsDialog.Builder(HagenIPCLiveVideoActivity.this)
                        .setRationale(getString(R.string.open_storage_permissions))
                        .setNegativeButton(getString(R.string.cancel))
                        .setPositiveButton(getString(R.string.setting))
                        .setTitle(getString(R.string.hint))
                        .build()
                        .show();
            }
        } else if (requestCode == 6) {
            if (EasyPermissions.somePermissionPermanentlyDenied(HagenIPCLiveVideoActivity.this, perms)) {
                new AppSettingsDialog.Builder(HagenIPCLiveVideoActivity.this)
                        .setRationale(getString(R.string.open_microphone_permissions))
                        .setNegativeButton(getString(R.string.cancel))
                        .setPositiveButton(getString(R.string.setting))
                        .setTitle(getString(R.string.hint))
                        .build()
                        .show();
            }
        }
    }
}
