/*
 * Runs the live view for one networked camera. It builds a P2P camera object from the device id,
 * connects, and starts the preview. It also offers snapshot, local MP4 recording, mute, clarity
 * choice, one-way and two-way talk, a data-point action, and links to settings, history, cloud and
 * TF-card playback. Camera SDK callbacks may arrive off the main thread, so most post a message
 * code to mHandler, which updates the portrait and landscape controls together. Shared flags such
 * as isRecording, isOnCall, isSpeaking, isFirstNetInitDone and isIPCCreateSuccess decide which
 * actions are allowed and whether network events reconnect. Lifecycle order matters: onCreate
 * creates and connects, onResume re-binds and restarts preview, onPause stops preview, onStop ends
 * talk, and onDestroy tears the session down.
 */
package com.lantelio.pet.activity.single_ipc;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.lantelio.pet.activity.feed.ipc.Camera50CloudStorageActivity;
import com.lantelio.pet.activity.feed.ipc.HagenSingeIPCCameraPlaybackActivity;
import com.lantelio.pet.activity.feed.ipc.HistoryCameraPlayListActivity;
import com.lantelio.pet.activity.feed.ordinary.IPCFeedDevice50SettingActivity;
import com.lantelio.pet.adapters.CommonAdapter;
import com.lantelio.pet.adapters.ViewHolder;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.LiveVideo50Delegate;
import com.lantelio.pet.dialog.IpcReplayChooseDialog;
import com.lantelio.pet.dialog.fdw.FdwTipsDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.AlbumUtils;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.Constants;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.FileUtils;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.MessageUtil;
import com.lantelio.pet.utils.NetUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.WaterButtonLayout1;
import com.lantelio.pet.view.dialog.SingleDialog;
import com.lantelio.pet.view.dialog.SingleNoTitleDialog;
import com.sunchen.netbus.NetStatusBus;
import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.Mode;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view on this screen comes from LiveVideo50Delegate, through viewDelegate. Portrait (Ver)
 * and landscape (Hor) controls exist side by side, so most state changes are applied to both sets,
 * keeping them in step whichever one is visible.
 */
public class LiveVideo50DeviceActivity extends ActivityPresenter<LiveVideo50Delegate> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Device id read from the launching intent. It keys the P2P connection, the device handle, the
     * saved clarity preference and every screen opened from here. A settings result in
     * onActivityResult may replace it.
     */
    private String devId;
    /**
     * Serializable device bean from the intent. It is passed on to the settings screen, and its
     * name is updated in place when a rename comes back.
     */
    private TuYaDeviceBean mDeviceInfo;
    /**
     * Request code that onActivityResult compares for a settings result carrying a device bean
     * under the key "esi_Device_Info".
     */
    private static final int DEVICE_SETTING_REQUEST_CODE = 111;
    /**
     * Used as the request code when TF-card playback is launched. onActivityResult also compares
     * it with the result code paired with request 111.
     */
    private static final int CAMERA_PLAY_BACK_REQUEST_CODE = 101;
    /**
     * Handler code that only closes the loading dialog. Talk callbacks post it on failure so the
     * dialog is closed from the handler rather than from the SDK thread.
     */
    private static final int CLOSE_LOAD_DIALOG = 128;
    /**
     * Device handle for data-point updates and publishing. devListener registers on it, runGrain
     * publishes through it, and it is released on destroy.
     */
    private IThingDevice mTuyaDevice;
    /**
     * Set whenever a talk start is attempted and cleared by either stop method. While it is true,
     * onCheckedChanged refuses to start a recording.
     */
    private boolean isSpeaking = false;
    /**
     * Speaker state captured when talk starts: true if the voice box was unchecked (silent). The
     * stop methods use it to restore the box and the camera mute to what they were before talking.
     */
    private boolean isMute;
    private String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Labels from R.array.camera_quality for the clarity popup. Row position matters:
     * setVideoClarity maps position 1 to clarity 4 (HD) and any other row to 2 (SD).
     */
    private List<String> mQualityList;
    /**
     * The currently open clarity popup, if any. The FULL_RL_HIDE handler case dismisses it if
     * still showing.
     */
    private PopupWindow mPopupWindow;
    /**
     * Built in initData; its confirm button closes the whole activity, not just the dialog.
     */
    private FdwTipsDialog tipsDialog;//网络提示
    /**
     * 1 means HD and 0 means SD. It also equals the popup row index that shows the tick, so the
     * order of the label array must keep SD at 0 and HD at 1.
     */
    private int mQuality = 1;
    /**
     * Mirrors boolean data point 233. When it is true and mobile data is available, the preview is
     * stopped right after it starts and the no-WiFi tip is shown instead; tapping the tip resumes.
     */
    private boolean isFlowProtection = false;
    private IpcReplayChooseDialog mIpcReplayChooseDialog;
    /**
     * Value of the "qty" extra, defaulting to 1. runGrain publishes it unchanged as the data-point
     * value.
     */
    private int mQty;
    /**
     * Last storage status from data point 110, using the codes listed below; 0 means nothing has
     * arrived yet. Only 1 lets the TF-card playback screen open.
     */
    private double mSDStatus = 0;
    private SingleDialog mSingleDialog;

    //110（存储的状态码）
    //1: 状态正常
    //2: 状态异常
    //3: 空间不足
    //4: 状态异常
    //5: 没有 SD 卡

    private ICameraP2P.PLAYMODE playmode = ICameraP2P.PLAYMODE.LIVE;
    /**
     * Handler message codes for UI work. The four-digit codes in mHandler (2017 to 2054) have no
     * named constants; only this class's camera callbacks post them, and the handler's comments
     * give their meaning.
     */
    private static final int FULL_RL_HIDE = 0x7f;
    private static final int NO_NET = 0x81;
    public static final int INIT_CAMERA = 0x82;
    private static final int CANCEL_SCREENSHOT = 0x83;
    private static final int MOBILE_NET = 0x84;
    private static final int WIFI_NET = 0x85;
    private static final int ERROR = 0x86;
    private static final int FIRST_PREVIEW = 0x87;
    private static final int SET_SHARPNESS = 0x88;
    private static final int VER_START_AUDIO_TALK = 0x89;
    private static final int VER_STOP_AUDIO_TALK = 0x8a;
    private static final int HOR_START_AUDIO_TALK = 0x8b;
    private static final int HOR_STOP_AUDIO_TALK = 0x8c;
    /**
     * Video height is width * 9 / 16 in integer math. For example, a 1080 px wide screen gives
     * 9720 / 16 = 607 px, dropping the half pixel.
     */
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;
    /**
     * Camera clarity level: 4 is shown as HD and 2 as SD. It starts from the saved preference and
     * is then overwritten with whatever value the camera returns after a change.
     */
    private int videoClarity = 4;//高清
    /**
     * True only from a successful recording start until a stop callback. While set, it blocks mute
     * toggles, clarity changes, settings, the album and history.
     */
    private boolean isRecording = false;//标识获取录屏状态
    /**
     * Set by a successful preview start and cleared in onPause. WIFI_NET and MOBILE_NET reconnect
     * only when it is true, so network events during the first connect or while paused cause no
     * disconnect.
     */
    private boolean isFirstNetInitDone = false;
    /**
     * Set once a preview start succeeds. Before that, onResume skips all camera work, because the
     * connect started in onCreate is still under way.
     */
    private boolean isIPCCreateSuccess = false;

    /**
     * Handles NO_NET. Connectivity is checked again because the message is queued and the network
     * may have come back. p2pConnect is still called; it does nothing if the session reports
     * itself as connecting.
     */
    private void noNetStatus() {
        if (!NetUtils.ifConnectionNet(MyApplication.getInstance())) {
            if (tipsDialog != null && !isFinishing()) {
                tipsDialog.show();
            }
            p2pConnect();
        }
    }

    /**
     * 处理摄像头回调和网络变化消息
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        // Main-thread sink for camera callbacks and network-bus events. Named constants are this
        // class's own UI codes, and the four-digit codes are posted by the camera callbacks below
        // with arg1 0 for success and 1 for failure. Every case returns false.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2024: // 静音结果
                    handleMute(msg);
                    break;
                case 2017: // 截图结果
                    handlesnapshot(msg);
                    break;
                // Posted 5 s after a clarity popup closes. It dismisses only if the popup is still
                // showing, so a later popup that is already closed is left alone.
                case FULL_RL_HIDE:
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    break;

                // Fires 3 s after a snapshot. Clearing isAnimator allows the next snapshot, and
                // the thumbnail is hidden.
                case CANCEL_SCREENSHOT:
                    isAnimator = false;
                    viewDelegate.mScreenshotIv.setVisibility(View.GONE);
                    break;

                case 2054: // 清晰度结果
                    handleClarity(msg);
                    break;

                // Posted after every successful connect. With mobile data and flow protection on,
                // the loading UI is swapped for the no-WiFi tip first, and preview() then stops
                // the stream it starts.
                case 2033: // P2P 连接成功
                    if (NetUtils.is4GAvailable() && isFlowProtection) {
                        viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                        viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                        viewDelegate.mVerNoNetBgIv.setVisibility(View.GONE);
                        viewDelegate.mHorQualityTv.setText(mQuality == 1 ? "HD" : "SD");
                        viewDelegate.mVerQualityTv.setText(mQuality == 1 ? "HD" : "SD");
                        showIs4GStatus(View.VISIBLE, View.INVISIBLE);
                    }
                    preview();
                    break;

                case NO_NET:
                    noNetStatus();
                    break;

                case WIFI_NET:
                    // Reconnects only after a preview has succeeded while in the foreground, and
                    // only if WiFi is still up when the message runs.
                    if (isFirstNetInitDone && NetUtils.isWifiAvailable(MyApplication.getInstance())) {
                        Log.e("initP2P_", "WIFI网络     isFirstNetInitDone:" + isFirstNetInitDone + "     " + NetUtils.isWifiAvailable(MyApplication.getInstance()));

                        viewDelegate.mPreviewIv.setVisibility(View.VISIBLE);

                        if (tipsDialog != null && !isFinishing()) {
                            tipsDialog.dismiss();
                        }
                        // Disconnects and reconnects; the 2033 it posts on success restarts the
                        // preview. The no-WiFi tip is then hidden and the spinner shown until
                        // preview succeeds.
                        networkSwitch();
                        showIs4GStatus(View.INVISIBLE, View.VISIBLE);

                    }
                    break;

                case MOBILE_NET:
                    // Same path as WIFI_NET, gated on mobile data being available when the message
                    // runs.
                    if (isFirstNetInitDone && NetUtils.is4GAvailable()) {
                        Log.e("initP2P_", "移动网络     isFirstNetInitDone:" + isFirstNetInitDone + "     " + NetUtils.is4GAvailable());
                        viewDelegate.mPreviewIv.setVisibility(View.VISIBLE);
                        if (tipsDialog != null && !isFinishing()) {
                            tipsDialog.dismiss();
                        }
                        networkSwitch();
                        showIs4GStatus(View.INVISIBLE, View.VISIBLE);

                    }
                    break;

                // Every connect, preview or preview-stop failure ends here. The refresh button it
                // reveals calls p2pConnect again.
                case ERROR:
                    viewDelegate.mLiveRefreshBtn.setVisibility(View.VISIBLE);
                    viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                    break;

                // Reconnect request, acted on only while a network connection exists.
                case INIT_CAMERA:
                    if (NetUtils.ifConnectionNet(MyApplication.getInstance())) {
                        p2pConnect();
                    }
                    break;

                // Posted straight after each successful preview start. defaultVideoClarity changes
                // the camera only when the saved default is SD.
                case SET_SHARPNESS:
                    defaultVideoClarity();
                    break;

                // Each talk message closes the loading dialog and swaps the talk icon for its
                // orientation. The portrait stop uses two_way and the landscape stop uses
                // two_way2.
                case VER_STOP_AUDIO_TALK:
                    Tip.closeLoadDialog();
                    viewDelegate.mVerScreenRecordingIv.setImageResource(R.mipmap.two_way);
                    break;

                case VER_START_AUDIO_TALK:
                    Tip.closeLoadDialog();
                    viewDelegate.mVerScreenRecordingIv.setImageResource(R.mipmap.two_way1);
                    break;

                case HOR_STOP_AUDIO_TALK:
                    Tip.closeLoadDialog();
                    viewDelegate.mHorScreenRecordingIv.setImageResource(R.mipmap.two_way2);
                    break;

                case HOR_START_AUDIO_TALK:
                    Tip.closeLoadDialog();
                    viewDelegate.mHorScreenRecordingIv.setImageResource(R.mipmap.two_way1);
                    break;

                case CLOSE_LOAD_DIALOG:
                    Tip.closeLoadDialog();
                    break;

                // Posted only by a successful start in recordingLocalMp4. It checks both record
                // boxes and starts both timers; the boxes' listener ignores this because they are
                // not pressed.
                case 2019: // 开始录制成功
                    recordStatue(true);
                    break;

                case 2018: // 开始录制失败
                    // Start failure leaves isRecording false. The boxes and the voice controls,
                    // which recordingLocalMp4 dims before the callback arrives, are put back.
                    new ToastUtil().Short(LiveVideo50DeviceActivity.this, "record start fail").show();
                    viewDelegate.mHorScreenRecordingCb.setChecked(false);
                    viewDelegate.mVerScreenRecordingCb.setChecked(false);
                    viewDelegate.mVerScreenVoiceRl.setAlpha(1.0f);
                    viewDelegate.mHorScreenVoiceRl.setAlpha(1.0f);
                    break;

                case 2020: // 停止录制结果
                    handleVideoRecordOver(msg);
                    break;

            }
            return false;
        }
    });

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Dark status-bar content on white. The return_iv handler applies this again when leaving
        // full screen.
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
    }

    /**
     * 停止录屏结果 0:成功 1:失败
     */
    private void handleVideoRecordOver(Message msg) {
        // arg1 0 means the stop succeeded. Both boxes are cleared either way. On success,
        // mCurMediaFile, the .mp4 recorded when the start succeeded, is scanned so it shows in the
        // album.
        if (msg.arg1 == 0) {
            viewDelegate.mHorScreenRecordingCb.setChecked(false);
            viewDelegate.mVerScreenRecordingCb.setChecked(false);
            AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
            new ToastUtil().Short(this, R.string.video_to_my_album).show();
        } else {
            viewDelegate.mHorScreenRecordingCb.setChecked(false);
            viewDelegate.mVerScreenRecordingCb.setChecked(false);
        }
        //删除录制时生成的缓存图片
        FileUtils.deleteFile(new File(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName + ".jpg"));
    }

    /**
     * 截图
     */
    private void handlesnapshot(Message msg) {
        // msg.obj is the image path from the snapshot callback. Only a success with a non-empty
        // path shows the thumbnail; an empty path just closes the loading dialog.
        if (msg.arg1 == 0) {
            if (TextUtils.isEmpty(msg.obj.toString())) {
                Tip.closeLoadDialog();
                return;
            }
            // From API 29 the file goes through StaticUtils.saveFor29 (last argument true here,
            // false for video). Earlier versions scan mCurMediaFile, which onClick set to the same
            // path.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {//Android 10 之后操作
                StaticUtils.saveFor29(getApplication(), StaticUtils.substringFor29(msg.obj.toString()), true);
            } else {
                AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
            }
            // isAnimator blocks further snapshots until CANCEL_SCREENSHOT, posted 3 s later,
            // clears it and hides the image.
            isAnimator = true;
            viewDelegate.mScreenshotIv.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(Drawable.createFromPath(msg.obj.toString())).into(viewDelegate.mScreenshotIv);
            Tip.closeLoadDialog();
            // The slide offsets differ by orientation, so the current configuration is read at the
            // moment the result arrives.
            startAnimator(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            mHandler.sendEmptyMessageDelayed(CANCEL_SCREENSHOT, 3000);
            new ToastUtil().Short(this, R.string.screenshot_to_my_album).show();
        }
    }

    /**
     * 切换清晰度
     */
    private void handleClarity(Message msg) {
        // The success callback in setVideoClarity or defaultVideoClarity already stored the
        // camera's reply in videoClarity. 4 gives HD and mQuality 1, and any other value gives SD
        // and 0, so the popup tick follows the camera rather than the tapped row.
        if (msg.arg1 == 0) {
            viewDelegate.mVerQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
            viewDelegate.mHorQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
            mQuality = videoClarity == 4 ? 1 : 0;
        }
    }

    /**
     * 开始预览
     */
    private void preview() {
        // Runs for every 2033, after the first connect and after each network switch. Success
        // marks the camera usable, which enables onResume and network reconnects, and queues the
        // SD default check.
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isIPCCreateSuccess = true;
                isFirstNetInitDone = true;
                Log.e("initP2P_onCreate", "   isIPCCreateSuccess");

                mHandler.sendEmptyMessageDelayed(SET_SHARPNESS, 0);
                // The success callback is not assumed to be on the main thread, so view changes
                // are posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                        viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                        viewDelegate.mVerNoNetBgIv.setVisibility(View.GONE);
                        viewDelegate.mPreviewIv.setVisibility(View.GONE);
                        viewDelegate.mHorQualityTv.setText(mQuality == 1 ? "HD" : "SD");
                        viewDelegate.mVerQualityTv.setText(mQuality == 1 ? "HD" : "SD");
                        // With mobile data and flow protection, the stream just started is stopped
                        // again and the no-WiFi tip offered; tapping the tip later calls
                        // startVideo or p2pConnect.
                        if (NetUtils.is4GAvailable()) {//移动网络
                            if (isFlowProtection) {
                                mCameraP2P.stopPreview(new OperationDelegateCallBack() {
                                    @Override
                                    public void onSuccess(int sessionId, int requestId, String data) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showIs4GStatus(View.VISIBLE, View.INVISIBLE);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int sessionId, int requestId, int errCode) {
                                        mHandler.sendEmptyMessageDelayed(ERROR, 0);
                                    }
                                });
                            }
                        }
                        mHandler.sendEmptyMessageDelayed(FIRST_PREVIEW, 3000);
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessageDelayed(ERROR, 0);
            }
        });
    }

    @Override
    protected Class<LiveVideo50Delegate> getDelegateClass() {
        return LiveVideo50Delegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        devId = getIntent().getStringExtra("devId");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        mQty = getIntent().getIntExtra("qty", 1);
        // The per-device key "ipcClarityIsHD_"+devId defaults to true. For example, a saved false
        // gives mQuality 0, videoClarity 2 and "SD" on both labels before any camera reply.
        mQuality = ((boolean) Preferences.getParam(this, "ipcClarityIsHD_" + devId, true)) ? 1 : 0;
        videoClarity = mQuality == 1 ? 4 : 2;
        viewDelegate.mVerQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
        viewDelegate.mHorQualityTv.setText(videoClarity == 4 ? "HD" : "SD");

        Log.e("initP2P_onCreate", "   " + "initCamera");
        initCamera();
        p2pConnect();
        initData();
        String camera_name = getIntent().getStringExtra("devName");
        // A missing "devName" extra gives an empty title rather than null.
        viewDelegate.mTitleCenterTv.setText(TextUtils.isEmpty(camera_name) ? "" : camera_name);
        viewDelegate.mDeviceNameTv.setText(TextUtils.isEmpty(camera_name) ? "" : camera_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkUserCloudServiceStatus();
        if (!isIPCCreateSuccess) {
            return;
        }

        // Re-attaches the render view and the listener, then shows the spinner until preview
        // succeeds or ERROR arrives.
        viewDelegate.mLivePlayView.onResume();
        if (mCameraP2P != null) {
            viewDelegate.mLoadingIndicatorView.setVisibility(View.VISIBLE);
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
            mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
            Log.e("initP2P_onResume1", "   " + "isConnecting:" + mCameraP2P.isConnecting());
            // isConnecting is used here as "session open". An open session only needs the preview
            // and mute restored; otherwise p2pConnect leads, through 2033, to preview().
            if (mCameraP2P.isConnecting()) {
                startVideo();
                defaultMute();
            } else {
                viewDelegate.mLoadingIndicatorView.setVisibility(View.VISIBLE);
                viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                p2pConnect();
            }
        }
    }

    /******************************* 隧道p2p start *****************************/

    private IThingSmartCameraP2P mCameraP2P;

    /**
     * p2p 监听状态
     */
    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {

        // Only passes session status to the base class. It is registered so the SDK has a
        // listener, and removed on destroy.
        @Override
        public void onSessionStatusChanged(Object o, int sessionId, int status) {
            super.onSessionStatusChanged(o, sessionId, status);

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        isFirstNetInitDone = false;
        if (mCameraP2P != null) {
            mCameraP2P.stopPreview(null);
        }
    }

    @Override
    public void onStart() {
        // The network-bus subscription covers only the visible period, matching the unregister in
        // onStop.
        super.onStart();
        NetStatusBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NetStatusBus.getInstance().unregister(this);
        if (isOnCall) {
            horStopAudioTalk();
            verStopAudioTalk();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestroyForTuya();

        if (tipsDialog != null && !this.isFinishing()) {
            tipsDialog.dismiss();
            tipsDialog.cancel();
            tipsDialog = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Gives the play view full width at 9:16 height. It also asks for camera permission if
     * missing, builds the no-network dialog, and registers for device data.
     */
    private void initData() {
        bindListener();
        //        长和宽按16:9比例显示视频画面
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Uses the display width at creation; onConfigurationChanged redoes this after rotation.
        int playViewWidth = wm.getDefaultDisplay().getWidth();
        int playViewHeight = playViewWidth * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;

        // Asked up front; snapshot checks the same permission again before saving.
        if (StaticUtils.isLackPermission(Constants.CAMERA_PERMISSION)) {
            ActivityCompat.requestPermissions(this, Constants.CAMERA_PERMISSION, 1);
        }

        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(playViewWidth, playViewHeight);
        viewDelegate.mLivePlayView.setLayoutParams(playParams);
        mQualityList = Arrays.asList(getResources().getStringArray(R.array.camera_quality));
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
        // Shows the dialog immediately when there is no connection at startup, instead of waiting
        // for a NO_NET message from the network bus.
        if (!NetUtils.ifConnectionNet(getApplicationContext())) {
            if (tipsDialog != null) {
                if (!isFinishing()) {
                    tipsDialog.show();
                }
            }
        }

        devListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {//如果当前设置为竖屏
            viewDelegate.mLivePlayView.post(new Runnable() {
                @Override
                public void run() {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int playViewWidth = dm.widthPixels;//这个值要根据长和宽按16:9比例显示
                    int playViewHeight = playViewWidth * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
                    RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(playViewWidth, playViewHeight);
                    viewDelegate.mLivePlayView.setLayoutParams(playParams);
                    viewDelegate.mVerScreenRootRl.setVisibility(View.VISIBLE);
                    viewDelegate.mVerScreenControlLl.setVisibility(View.VISIBLE);
                    viewDelegate.mHorScreenRootRl.setVisibility(View.GONE);
                    viewDelegate.mVerScreenTitleLl.setVisibility(View.VISIBLE);
                    // Only the build flavor that FlavorUtils checks has the navigation bar, so
                    // only it is toggled here.
                    if (FlavorUtils.isHagen()) {
                        viewDelegate.mNavigationLl.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewDelegate.mLivePlayView.post(new Runnable() {
                @Override
                public void run() {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int playViewWidth = dm.widthPixels;//这个值要根据长和宽按16:9比例显示
                    int playViewHeight = playViewWidth * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
                    RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(playViewWidth, playViewHeight);
                    viewDelegate.mLivePlayView.setLayoutParams(playParams);
                    viewDelegate.mVerScreenRootRl.setVisibility(View.GONE);
                    viewDelegate.mVerScreenControlLl.setVisibility(View.GONE);
                    viewDelegate.mHorScreenRootRl.setVisibility(View.VISIBLE);
                    // Also replaces the MATCH_PARENT size that the full-screen button set, using
                    // the computed 9:16 height.
                    viewDelegate.mVerScreenTitleLl.setVisibility(View.GONE);//横屏时顶部标题栏隐藏
                    if (FlavorUtils.isHagen()) {
                        viewDelegate.mNavigationLl.setVisibility(View.GONE);//全屏模式下导航栏隐藏
                    }
                }
            });
        }
        //根据当前系统语言设置应用语言环境
        LanguageManager.languageSwitch(this, BaseConfig.language);
    }

    /**
     * 监听设备状态
     */
    private void devListener() {
        // Data points arrive as a JSON string and are parsed into a map. Key 233 sets flow
        // protection and 110 the storage status. The screen closes if the device is removed or
        // goes offline.
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {
                Log.e("NASStorageSetting", " onDpUpdate:" + s + "    s1:" + s1);
                Map<String, Object> map = CommonUtils.json2map(s1);
                if (map.containsKey("233")) {
                    isFlowProtection = (boolean) map.get("233");
                }
                if (map.containsKey("110")) {
                    // Stored as a double. The TF-card check compares it with 1 and casts it to int
                    // for the other codes.
                    mSDStatus = (double) map.get("110");
                }
            }

            @Override
            public void onRemoved(String s) {
                finish();
            }

            @Override
            public void onStatusChanged(String s, boolean b) {
                if (!b) {
                    finish();
                }
            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {
            }

            @Override
            public void onDevInfoUpdate(String s) {
            }
        });
        // Cached data points are read once after registering, so both flags hold values before the
        // first live update.
        Map<String, Object> map = StaticUtils.getDps(devId);
        if (map != null) {
            Log.e("NASStorageSetting", " getDps:" + map);
            if (map.containsKey("233")) {
                isFlowProtection = (boolean) map.get("233");
            }
            if (map.containsKey("110")) {
                mSDStatus = (int) map.get("110");
            }
        }
    }

    /**
     * Each orientation has its own checkboxes and buttons, all routed to onCheckedChanged or
     * onClick. The press-and-hold intercom buttons start one-way talk on press and stop it on
     * release.
     */
    private void bindListener() {
        viewDelegate.mVerScreenVoiceCb.setOnCheckedChangeListener(this);
        viewDelegate.mHorScreenVoiceCb.setOnCheckedChangeListener(this);
        viewDelegate.mVerScreenRecordingCb.setOnCheckedChangeListener(this);
        viewDelegate.mHorScreenRecordingCb.setOnCheckedChangeListener(this);
        viewDelegate.setOnClickListener(this, R.id.return_iv);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.set_iv);
        viewDelegate.setOnClickListener(this, R.id.live_port_refresh);
        viewDelegate.setOnClickListener(this, R.id.hor_screen_photo_iv);
        viewDelegate.setOnClickListener(this, R.id.live_full_screen_iv);
        viewDelegate.setOnClickListener(this, R.id.hor_quality_tv);
        viewDelegate.setOnClickListener(this, R.id.ver_screen_photo_iv);
        viewDelegate.setOnClickListener(this, R.id.local_pic_rl);
        viewDelegate.setOnClickListener(this, R.id.ver_screen_intercom_wbl);
        viewDelegate.setOnClickListener(this, R.id.ver_screen_voice_rl);
        viewDelegate.setOnClickListener(this, R.id.ver_quality_tv);
        viewDelegate.setOnClickListener(this, R.id.no_wifi_tip_ll);
        viewDelegate.setOnClickListener(this, R.id.housekeeping_rl);
        viewDelegate.setOnClickListener(this, R.id.feedback_ll);
        viewDelegate.setOnClickListener(this, R.id.cloud_storage_rl);
        viewDelegate.setOnClickListener(this, R.id.ver_screen_recording_iv);
        viewDelegate.setOnClickListener(this, R.id.hor_screen_recording_iv);
        viewDelegate.setOnClickListener(this, R.id.ver_screen_grain);
        viewDelegate.setOnClickListener(this, R.id.hor_screen_grain_rl);

        viewDelegate.mHorScreenIntercomWbl.setOnBtnPressListener(new WaterButtonLayout1.OnBtnPressListener() {
            @Override
            public void onPressDown() {
                horOneWayStartAudioTalk();
            }

            @Override
            public void onPressUp() {
                horStopAudioTalk();
            }
        });

        viewDelegate.mVerScreenIntercomWbl.setOnBtnPressListener(new WaterButtonLayout1.OnBtnPressListener() {
            @Override
            public void onPressDown() {
                verOneWayStartAudioTalk();
            }

            @Override
            public void onPressUp() {
                verStopAudioTalk();
            }
        });

    }

    private void onDestroyForTuya() {
        // Removes the listener, destroys the session and clears AppConfig.sCameraP2P, the shared
        // reference initCamera set, so the static no longer points at a destroyed camera.
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
            mCameraP2P.destroyP2P();
            AppConfig.sCameraP2P = null;
        }
        if (mTuyaDevice != null) {
            mTuyaDevice.onDestroy();
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog.cancel();
            tipsDialog = null;
        }
        // Closes any loading dialog still open from a pending snapshot, talk or publish.
        Tip.closeLoadDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mCameraP2P == null) {
            return;
        }
        if (buttonView == viewDelegate.mVerScreenVoiceCb || buttonView == viewDelegate.mHorScreenVoiceCb) {
            // && binds tighter than ||, so either no open session or a running recording reverts
            // the toggle on both boxes.
            if (mCameraP2P != null && !mCameraP2P.isConnecting() || isRecording) {
                viewDelegate.mVerScreenVoiceCb.setChecked(!isChecked);
                viewDelegate.mHorScreenVoiceCb.setChecked(!isChecked);
                return;
            }
            // setMute takes 1 to mute: a checked box (sound on) sends 0. The result goes to 2024,
            // whose handler does nothing.
            mCameraP2P.setMute(playmode, !isChecked ? 1 : 0, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
                }
            });
            // Syncs both boxes. The sibling's change re-enters this listener and sends the same
            // mute value once more.
            viewDelegate.mVerScreenVoiceCb.setChecked(isChecked);
            viewDelegate.mHorScreenVoiceCb.setChecked(isChecked);
        } else if (buttonView == viewDelegate.mHorScreenRecordingCb || buttonView == viewDelegate.mVerScreenRecordingCb) {
            // Without an open session both record boxes are forced off.
            if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
                viewDelegate.mHorScreenRecordingCb.setChecked(false);
                viewDelegate.mVerScreenRecordingCb.setChecked(false);
                return;
            }
            // isPressed() limits recording to real taps. recordStatue's programmatic setChecked
            // passes through here without starting or stopping a recording.
            if (mCameraP2P.isConnecting() && buttonView.isPressed()) {
                if (isSpeaking) {
                    Tip.showToast(this, R.string.pls_stop_talking);
                    viewDelegate.mHorScreenRecordingCb.setChecked(false);
                    viewDelegate.mVerScreenRecordingCb.setChecked(false);
                } else {
                    // Storage permission is needed to write the MP4. The box is unchecked and the
                    // request made; the user must tap again once it is granted.
                    if (StaticUtils.isLackPermission(Constants.STORAGE_PERMISSION)) {
                        Tip.showToast(this, R.string._permission_need);
                        viewDelegate.mHorScreenRecordingCb.setChecked(false);
                        viewDelegate.mVerScreenRecordingCb.setChecked(false);
                        ActivityCompat.requestPermissions(this, Constants.STORAGE_PERMISSION, 1);
                        return;
                    }
                    recordingVideo();
                }
            }
        }
    }

    /**
     * True while a snapshot thumbnail is on screen. It blocks new snapshots until
     * CANCEL_SCREENSHOT clears it.
     */
    private boolean isAnimator;

    private void startAnimator(boolean isVerScreen) {
        // Over 800 ms with deceleration, the thumbnail shrinks from full size to 30% and slides
        // right and up. Portrait moves by 350 and -200 px, landscape by 250 and -280 px. Only the
        // four ofFloat animators are played together.
        AnimatorSet animator = new AnimatorSet();
        ObjectAnimator objectAnimator_scaleX = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "scaleX", 1, 0.3f);
        ObjectAnimator objectAnimator_scaleY = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "scaleY", 1, 0.3f);
        ObjectAnimator objectAnimatora_objectAnimator_Y = new ObjectAnimator();
        ObjectAnimator objectAnimatora_objectAnimator_X = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "translationX", 0, isVerScreen ? 350 : 250);
        ObjectAnimator objectAnimatora_objectAnimator_Alpha = new ObjectAnimator();
        ObjectAnimator objectAnimatora_objectAnimatorScale_X = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "translationY", 0, isVerScreen ? -200 : -280);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.play(objectAnimator_scaleX).with(objectAnimator_scaleY).with(objectAnimatora_objectAnimator_X).with(objectAnimatora_objectAnimatorScale_X);
        animator.start();
    }

    /******************************* 隧道p2p end ********************************/

    private File mCurMediaFile;
    /**
     * Millisecond timestamp used as the shared base name of the .mp4 and the .jpg deleted after
     * stop. It is set before the start request.
     */
    private String mRecordVideoName;

    /**
     * 录屏
     */
    private void recordingVideo() {
        // Recording has a single mode, so this only forwards to the local MP4 toggle.
        recordingLocalMp4();
    }

    /**
     * 本地录制 MP4，再次调用时停止录制
     */
    private void recordingLocalMp4() {
        // Toggle keyed on isRecording, which only the start and stop callbacks change. The first
        // branch creates the target folder if needed before asking the camera to write
        // <timestamp>.mp4.
        if (!isRecording) {
            File file = new File(CommonUtils.RECORD_VIDEO_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            mRecordVideoName = String.valueOf(System.currentTimeMillis());
            mCameraP2P.startRecordLocalMp4(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName, this, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = true;
                    // Only after a confirmed start does mCurMediaFile point at the video; a
                    // snapshot may have set it before.
                    mCurMediaFile = new File(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName + ".mp4");
                    mHandler.sendEmptyMessage(2019);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendEmptyMessage(2018);
                }
            });
            // Dims both voice controls during recording, matching the rule in onCheckedChanged
            // that refuses mute toggles while isRecording is set.
            viewDelegate.mVerScreenVoiceRl.setAlpha(0.5f);
            viewDelegate.mHorScreenVoiceRl.setAlpha(0.5f);
        } else {
            // Stop resets the UI at once through recordStatue(false). The callback's 2020 message
            // then clears the boxes again, scans the file and deletes the .jpg.
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
                    // data is the saved video path. On API 29+ it is also copied through saveFor29
                    // with false, the flag value used for video here.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {//Android 10 之后操作
                        StaticUtils.saveFor29(getApplication(), StaticUtils.substringFor29(data), false);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
                }
            });
            // Voice controls return to full opacity as soon as stop is requested, without waiting
            // for the callback.
            viewDelegate.mVerScreenVoiceRl.setAlpha(1.0f);
            viewDelegate.mHorScreenVoiceRl.setAlpha(1.0f);
            recordStatue(false);
        }
    }

    /**
     * 横竖屏的录屏按钮一起更新
     *
     * @param isRecording 录屏状态
     */
    private void recordStatue(boolean isRecording) {
        // Programmatic setChecked goes through onCheckedChanged, which does nothing for record
        // boxes that are not pressed.
        viewDelegate.mHorScreenRecordingCb.setChecked(isRecording);
        viewDelegate.mVerScreenRecordingCb.setChecked(isRecording);
        recordingTimeView(isRecording);
    }

    /**
     * 录屏时计时显示
     */
    private void recordingTimeView(boolean isRecording) {
        // Both orientations' counters are shown or hidden and started or stopped together, so
        // rotating mid-recording keeps a running timer.
        viewDelegate.mHorScreenDownTimeCv.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
        if (isRecording) {
            viewDelegate.mHorScreenDownTimeCv.recordingStart();
        } else {
            viewDelegate.mHorScreenDownTimeCv.recordingStop();
        }
        viewDelegate.mVerScreenDownTimeCv.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
        if (isRecording) {
            viewDelegate.mVerScreenDownTimeCv.recordingStart();
        } else {
            viewDelegate.mVerScreenDownTimeCv.recordingStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two paths. A settings OK result with a device bean may change devId. A result code of
        // 101 for request 111 brings a new name for the title and mDeviceInfo.
        super.onActivityResult(requestCode, resultCode, data);
        if (DEVICE_SETTING_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            TuYaDeviceBean dev = (TuYaDeviceBean) extras.getSerializable("esi_Device_Info");
            if (dev != null && !TextUtils.isEmpty(dev.getDevId())) {
                this.devId = dev.getDevId();
            }
        } else if (resultCode == CAMERA_PLAY_BACK_REQUEST_CODE && requestCode == DEVICE_SETTING_REQUEST_CODE) {
            String devicename = data.getStringExtra("rename");
            if (!TextUtils.isEmpty(devicename)) {
                viewDelegate.mTitleCenterTv.setText(devicename);
                if (mDeviceInfo != null) {
                    mDeviceInfo.setName(devicename);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.return_iv:
                // Leaves landscape full screen. Forcing portrait drives onConfigurationChanged to
                // rebuild the portrait layout, and the preview and thumbnail images are hidden.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 取消全屏设置
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换竖屏
                viewDelegate.mPreviewIv.setVisibility(View.GONE);
                viewDelegate.mScreenshotIv.setVisibility(View.GONE);
                // View.VISIBLE is 0, so this clears every system UI flag, including those
                // hideNavKey sets.
                getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
                StatusBarUtil.setStatusBarMode(this, true, R.color.white);
                break;

            case R.id.title_left_iv:
                finish();
                break;

            case R.id.set_iv:
                // Blocked while recording. The settings screen is opened with request code 111,
                // which onActivityResult checks.
                if (isRecording) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("deviceInfo", mDeviceInfo);
                intent.setClass(this, IPCFeedDevice50SettingActivity.class);
                startActivityForResult(intent, DEVICE_SETTING_REQUEST_CODE);
                break;
            case R.id.feedback_ll:
                jumpUriToBrowser(getString(R.string.mouse_camera_help_url));
                break;
            case R.id.live_port_refresh:
                // Manual retry after ERROR: shows the spinner, hides the retry button and
                // no-network image, then reconnects.
                viewDelegate.mLoadingIndicatorView.setVisibility(View.VISIBLE);
                viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                viewDelegate.mVerNoNetBgIv.setVisibility(View.GONE);
                p2pConnect();//重新连接
                break;

            case R.id.hor_screen_photo_iv:
            case R.id.ver_screen_photo_iv:
                // A snapshot needs an open session, neither record box checked and no thumbnail
                // animation running. A second tap during the 3 s thumbnail does nothing.
                if (mCameraP2P.isConnecting() && !viewDelegate.mHorScreenRecordingCb.isChecked() && !viewDelegate.mVerScreenRecordingCb.isChecked() && !isAnimator) {
                    if (StaticUtils.isLackPermission(Constants.CAMERA_PERMISSION)) {
                        Tip.showToast(this, R.string._permission_need);
                        ActivityCompat.requestPermissions(this, Constants.CAMERA_PERMISSION, 1);
                        return;
                    }
                    Tip.showLoadDialog(this);
                    try {
                        // Saved under FileUtils.getDir. The callback stores the path as
                        // mCurMediaFile before posting 2017, so the pre-API-29 scan in
                        // handlesnapshot finds it.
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
                        // A synchronous throw means no callback will come, so the loading dialog
                        // is closed here.
                        Tip.closeLoadDialog();
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.local_pic_rl:
                // The album is blocked while recording and needs storage permission; a missing
                // permission gets a request and a toast, not the album.
                if (isRecording) {
                    return;
                }
                if (StaticUtils.isLackPermission(Constants.STORAGE_PERMISSION)) {
                    ActivityCompat.requestPermissions(this, Constants.STORAGE_PERMISSION, 1);
                    Tip.showToast(this, R.string._permission_need);
                    return;
                }
                AlbumUtils.openAlbum(this);
                break;

            case R.id.live_full_screen_iv:
                // Only a portrait screen triggers the rotation. The play view is set to
                // MATCH_PARENT, and onConfigurationChanged then resizes it to the 9:16 height of
                // the new width.
                if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
                    return;
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换横屏
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                RelativeLayout.LayoutParams playParams = (RelativeLayout.LayoutParams) viewDelegate.mLivePlayView.getLayoutParams();
                playParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewDelegate.mLivePlayView.setLayoutParams(playParams);
                viewDelegate.mVerScreenRootRl.setVisibility(View.GONE);
                viewDelegate.mHorScreenRootRl.setVisibility(View.VISIBLE);
                viewDelegate.mVerScreenControlLl.setVisibility(View.GONE);
                viewDelegate.mVerScreenTitleLl.setVisibility(View.GONE);
                break;

            case R.id.hor_quality_tv:
                // Clarity changes are blocked while recording or with no open session. A checked
                // landscape record box shows a toast instead of the popup.
                if (isRecording) {
                    return;
                }

                if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
                    return;
                }

                if (viewDelegate.mHorScreenRecordingCb.isChecked()) {
                    new ToastUtil().Short(this, R.string.dev_change_hd).show();
                } else {
                    eventQuality(viewDelegate.mHorQualityTv);
                }
                break;

            case R.id.ver_quality_tv:
                if (isRecording) {
                    return;
                }
                if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
                    return;
                }
                if (viewDelegate.mVerScreenRecordingCb.isChecked()) {
                    new ToastUtil().Short(this, R.string.dev_change_hd).show();
                } else {
                    eventQuality(viewDelegate.mVerQualityTv);
                }
                break;

            case R.id.ver_screen_recording_iv:
                // Two-way talk toggle keyed on isOnCall, which only the start and stop callbacks
                // change.
                if (isOnCall) {
                    verStopAudioTalk();
                } else {
                    verTwoWayStartAudioTalk();
                }
                break;

            case R.id.hor_screen_recording_iv:
                if (isOnCall) {
                    horStopAudioTalk();
                } else {
                    horTwoWayStartAudioTalk();
                }
                break;

            case R.id.housekeeping_rl:
                if (isRecording) {
                    return;
                }
                if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
                    return;
                }
                intent = new Intent(this, HistoryCameraPlayListActivity.class);
                intent.putExtra("devId", devId);
                startActivity(intent);
                break;

            case R.id.cloud_storage_rl:
                Intent intent1 = new Intent(this, Camera50CloudStorageActivity.class);
                intent1.putExtra("devId", devId);
                startActivity(intent1);
                break;
            case R.id.ver_screen_grain:
            case R.id.hor_screen_grain_rl:
                // Publishes the feed quantity data point; see runGrain.
                runGrain();
                break;
            case R.id.no_wifi_tip_ll:
                // This tip is the way past flow protection. With an open session startVideo plays
                // without re-checking it; otherwise p2pConnect goes through 2033 and preview(),
                // which apply the check again.
                if (mCameraP2P.isConnecting()) {
                    startVideo();
                } else {
                    p2pConnect();
                }
                Log.e("mLoadingIndicatorView", "  no_wifi_tip_ll");
                showIs4GStatus(View.INVISIBLE, View.VISIBLE);
                break;
        }
    }

    /**
     * 隐藏导航栏
     */
    public void hideNavKey() {
        // Sticky immersive mode hides the navigation bar until an edge swipe. return_iv clears
        // these flags when leaving full screen.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Opens the help URL with ACTION_VIEW. Any failure, such as no app to handle it, is swallowed.
     */
    private void jumpUriToBrowser(String uri) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(uri)); // uri 是你要跳转的地址
            startActivity(intent);
        } catch (Exception e) {
        }
    }


    /**
     * Simple notice dialog built fresh on each call; confirm only dismisses it.
     */
    private void showSingleDialog() {
        SingleNoTitleDialog mNoTitleDialog = new SingleNoTitleDialog(this, getString(R.string.automatic_recordings_tip));
        mNoTitleDialog.setSimpleOnclickListener(new SingleNoTitleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                mNoTitleDialog.dismiss();
            }
        });
        mNoTitleDialog.show();
    }

    /**
     * Replay chooser reused across calls, with its listener set again each time. TF playback opens
     * only at storage status 1 and stops the live preview first. Codes 2 to 5 show their message;
     * 0, before any status arrives, shows nothing.
     */
    private void lantelioIpcDevice() {
        if (mIpcReplayChooseDialog == null) {
            mIpcReplayChooseDialog = new IpcReplayChooseDialog(this);
        }
        if (mIpcReplayChooseDialog.isShowing()) {
            return;
        }
        mIpcReplayChooseDialog.setOnClickListener(new IpcReplayChooseDialog.onClickListener() {
            @Override
            public void onCloudStorageClick() {
                mIpcReplayChooseDialog.dismiss();
                Intent intent = new Intent(LiveVideo50DeviceActivity.this, Camera50CloudStorageActivity.class);
                intent.putExtra("devId", devId);
                startActivity(intent);
            }

            @Override
            public void onTFStorageClick() {
                mIpcReplayChooseDialog.dismiss();
                if (mSDStatus == 1) {
                    mCameraP2P.stopPreview(null);
                    Intent intent = new Intent(LiveVideo50DeviceActivity.this, HagenSingeIPCCameraPlaybackActivity.class);
                    intent.putExtra("devId", devId);
                    startActivityForResult(intent, CAMERA_PLAY_BACK_REQUEST_CODE);
                } else {
                    switch ((int) mSDStatus) {
                        case 2:
                            new ToastUtil().Short(MyApplication.getInstance(), getString(R.string.abnormal_status)).show();
                            break;
                        case 3:
                            new ToastUtil().Short(MyApplication.getInstance(), getString(R.string.not_enough_space_status)).show();
                            break;
                        case 4:
                            new ToastUtil().Short(MyApplication.getInstance(), getString(R.string.abnormal_status)).show();
                            break;
                        case 5:
                            showSingleDialog(getString(R.string.hint), getString(R.string.no_sd_card_status));
                            break;
                    }
                }
            }
        });
        // Sizes the chooser window to the whole display, centred.
        Window dialogWindow = mIpcReplayChooseDialog.getWindow();
        Display d = mIpcReplayChooseDialog.getWindow().getWindowManager().getDefaultDisplay();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        dialogWindow.setAttributes(lp);
        mIpcReplayChooseDialog.show();
    }

    /**
     * Built on the first call from its title and content and reused after that. Returns early if
     * already showing, and shows only while the activity is not finishing.
     */
    private void showSingleDialog(String title, String content) {
        if (mSingleDialog == null) {
            mSingleDialog = new SingleDialog(this, title, content);
        }
        if (mSingleDialog.isShowing()) {
            return;
        }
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
     * Returns true when at least one of the three permissions is not granted, false when all are.
     */
    private boolean checkPermission(String permission1, String permission2, String permission3) {
        if (ContextCompat.checkSelfPermission(this, permission1) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, permission2) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, permission3) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 切换清晰度
     */
    private void eventQuality(View mView) {
        // Builds a fresh popup under the tapped label, as wide as that label. Each row shows the
        // tick where mQuality equals its position, so the tick shows the last confirmed clarity.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_window_energy, new LinearLayout(this), false);
        mPopupWindow = new PopupWindow(mView);
        mPopupWindow.setWidth(mView.getWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(popupView);
        mPopupWindow.showAsDropDown(mView, 0, 0);
        // Cancels a pending hide left by an earlier popup, so only this popup's dismissal queues
        // the next one, 5 s after it closes.
        mHandler.removeMessages(FULL_RL_HIDE);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow延迟隐藏
                mHandler.sendEmptyMessageDelayed(FULL_RL_HIDE, 5000);
            }
        });

        ListView mListView = popupView.findViewById(R.id.energy_listView);

        CommonAdapter mAdapter = new CommonAdapter<String>(this, mQualityList, R.layout.item_energy_popup_window) {
            @Override
            public void convert(ViewHolder holder, String s) {
                holder.setText(R.id.energy_pupup_window_port, s);
                holder.setTextColor(R.id.energy_pupup_window_port, ContextCompat.getColor(mContext, R.color.colorBlack));
                holder.setVisible(R.id.energy_pupup_window_tick, mQuality == holder.getPosition());
            }

        };
        mListView.setAdapter(mAdapter);

        // The tapped label is set from the row text at once. handleClarity later rewrites both
        // labels from the camera's reply.
        mListView.setOnItemClickListener((parent, view, position, id) -> {

            mPopupWindow.dismiss();
            if (mView.getId() == R.id.ver_quality_tv) {
                viewDelegate.mVerQualityTv.setText((String) mAdapter.getItem(position));
            } else if (mView.getId() == R.id.hor_quality_tv) {
                viewDelegate.mHorQualityTv.setText((String) mAdapter.getItem(position));
            }
            setVideoClarity(position);
        });
    }

    /**
     * 设置视频清晰度
     *
     * @param position 1 为高清，其他为标清
     */
    private void setVideoClarity(int position) {
        // Row 1 asks for clarity 4 and any other row for 2. The reply is parsed into videoClarity
        // and saved as the per-device HD flag. For example, a reply of "4" stores true, so the
        // next onCreate starts with HD.
        if (mCameraP2P == null) {
            return;
        }
        mCameraP2P.setVideoClarity(position == 1 ? 4 : 2, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                videoClarity = Integer.valueOf(data);
                Preferences.setParam(LiveVideo50DeviceActivity.this, "ipcClarityIsHD_" + devId, videoClarity == 4);
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
            }
        });
    }

    /**
     * The first argument is the no-WiFi tip's visibility and the second the spinner's. The retry
     * button is always hidden.
     */
    private void showIs4GStatus(int normal, int loadingVisibility) {
        try {
            viewDelegate.mLoadingIndicatorView.setVisibility(loadingVisibility);
            viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
            viewDelegate.mNoWiFiTipLl.setVisibility(normal);
        } catch (Exception e) {
            viewDelegate.mLoadingIndicatorView.setVisibility(loadingVisibility);
            viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
            viewDelegate.mNoWiFiTipLl.setVisibility(normal);
        }

    }

    /**
     * Network-bus callbacks only post codes, so the connectivity checks and any reconnect run
     * through mHandler on its thread.
     */
    @NetSubscribe(mode = Mode.WIFI)
    public void wifiChange() {
        mHandler.sendEmptyMessageDelayed(WIFI_NET, 0);
        Log.d("network>>>>>", "连接到wifi网络");
    }

    @NetSubscribe(mode = Mode.MOBILE)
    public void mobileChange() {
        mHandler.sendEmptyMessageDelayed(MOBILE_NET, 0);
        Log.d("network>>>>>", "连接到移动网络");
    }

    @NetSubscribe(mode = Mode.NONE)
    public void onNetChange() {
        mHandler.sendEmptyMessageDelayed(NO_NET, 0);
        Log.d("network>>>>>", "失去网络");
    }

    private void handleMute(Message msg) {
    }

    /**
     * 开启视频
     */
    private void startVideo() {
        // Resumes preview on an already open session. Unlike preview() it skips the
        // flow-protection check and does not reset the quality labels, but it does mark the camera
        // ready and queue the SD default.
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                Log.e("initP2P_", "isFirstNetInitDone");
                isIPCCreateSuccess = true;
                isFirstNetInitDone = true;
                mHandler.sendEmptyMessageDelayed(SET_SHARPNESS, 0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                        viewDelegate.mVerNoNetBgIv.setVisibility(View.GONE);
                        viewDelegate.mPreviewIv.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                Log.e("", "onFailure");
                mHandler.sendEmptyMessageDelayed(ERROR, 0);
            }
        });
    }

    //返回键直接关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once, even in landscape full screen, instead of returning to
        // portrait as return_iv does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按声音开关设置静音状态
     */
    private void defaultMute() {
        // The portrait voice box is the source of truth: unchecked sends 1 (muted). It runs after
        // every successful connect and on resume with an open session.
        if (mCameraP2P == null) {
            return;
        }
        mCameraP2P.setMute(playmode, !viewDelegate.mVerScreenVoiceCb.isChecked() ? 1 : 0, new OperationDelegateCallBack() {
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
     * 默认清晰度为标清时设置标清
     */
    private void defaultVideoClarity() {
        // Only an SD preference (mQuality 0) triggers a call. The reply replaces videoClarity, and
        // 2054 updates the labels.
        if (mQuality == 0) {//默认标清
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
     * 创建摄像头对象
     */
    private void initCamera() {
        // Creates the P2P object and shares it through AppConfig.sCameraP2P. If the SDK core is
        // null, mCameraP2P takes whatever that static already holds, which may be null, and the
        // rest of setup is skipped.
        IThingIPCCore ipcCore = ThingIPCSdk.getCameraInstance();
        if (ipcCore != null) {
            AppConfig.sCameraP2P = mCameraP2P = ipcCore.createCameraP2P(devId);
        }
        mCameraP2P = AppConfig.sCameraP2P;
        if (mCameraP2P != null) {
            //相机页面
            viewDelegate.mLivePlayView.setViewCallback(new AbsVideoViewCallback() {
                @Override
                public void onCreated(Object view) {
                    super.onCreated(view);
                    if (mCameraP2P != null) {
                        //创建VideoView并且设置显示View
                        mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
                    }
                }
            });
            //初始化 VideoView 主要用于接收视频数据的显示
            viewDelegate.mLivePlayView.createVideoView(devId);
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
        }
    }

    private void p2pConnect() {
        // Skips the connect when the session reports connecting. Success posts 2033, which leads
        // to preview(), and applies the voice box's mute state; failure posts ERROR.
        if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
            mCameraP2P.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    Log.e("p2pConnect", "   " + "initCamera" + "  onSuccess");
                    mHandler.sendEmptyMessageDelayed(2033, 0);
                    defaultMute();
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.e("p2pConnect", "   " + "initCamera" + "  onFailure");
                    mHandler.sendEmptyMessageDelayed(ERROR, 0);
                }
            });
        }
    }

    //网络切换后断开连接再重新连接
    private void networkSwitch() {
        if (mCameraP2P == null) {
            return;
        }
        mCameraP2P.disconnect(null);
        // Unlike p2pConnect, the session is always dropped first, without waiting for a callback.
        // The connect then follows the same success and failure path.
        mCameraP2P.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Log.e("p2pConnect", "   " + "initCamera" + "  onSuccess");
                mHandler.sendEmptyMessageDelayed(2033, 0);
                defaultMute();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e("p2pConnect", "   " + "initCamera" + "  onFailure");
                mHandler.sendEmptyMessageDelayed(ERROR, 0);
            }
        });
    }

    /*********************************** 语音对讲 start *****************************/
    private boolean isOnCall;//正在开启语音

    /**
     * 横屏单向语音
     */
    private void horOneWayStartAudioTalk() {
        // Press-and-hold talk in landscape. It needs an open session. If the landscape record box
        // is off and mic permission is granted, sound is muted for the duration, and the previous
        // state is kept in isMute.
        if (mCameraP2P == null) {
            return;
        }
        if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
            return;
        }
        isSpeaking = true;
        if (viewDelegate.mHorScreenRecordingCb.isChecked()) {
            Tip.showToast(this, R.string._pls_stop_recording);
            return;
        } else {
            if (ContextCompat.checkSelfPermission(LiveVideo50DeviceActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Tip.showToast(this, R.string._permission_need);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return;
            } else {
                // isMute holds what to restore on release: an unchecked voice box (silent) gives
                // true.
                isMute = !viewDelegate.mHorScreenVoiceCb.isChecked();
                if (viewDelegate.mHorScreenVoiceCb.isChecked()) {
                    viewDelegate.mHorScreenVoiceCb.setChecked(false);
                    mCameraP2P.setMute(playmode, 1, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int i, int i1, String s) {
                        }

                        @Override
                        public void onFailure(int i, int i1, int i2) {
                        }
                    });
                }
            }
        }
        // Start result is only logged. One-way talk never sets isOnCall, so the two-way toggle
        // keeps its own state.
        mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                ILogger.e("onSuccess");
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                ILogger.e("onFailure");
            }
        });
    }

    /**
     * 竖屏单向语音
     */
    private void verOneWayStartAudioTalk() {
        // Portrait twin of the landscape one-way start, but gated on mCameraP2P existing and no
        // recording instead of an open session.
        if (mCameraP2P != null && !isRecording) {
            isSpeaking = true;
            if (viewDelegate.mVerScreenRecordingCb.isChecked()) {
                Tip.showToast(this, R.string._pls_stop_recording);
            } else {
                if (ContextCompat.checkSelfPermission(LiveVideo50DeviceActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    Tip.showToast(this, R.string._permission_need);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    isMute = !viewDelegate.mVerScreenVoiceCb.isChecked();
                    if (viewDelegate.mVerScreenVoiceCb.isChecked()) {
                        viewDelegate.mVerScreenVoiceCb.setChecked(false);
                        mCameraP2P.setMute(playmode, 1, new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int i, int i1, String s) {
                            }

                            @Override
                            public void onFailure(int i, int i1, int i2) {
                            }
                        });
                    }
                }
            }
            mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int i, int i1, String s) {
                    ILogger.e("onSuccess");
                }

                @Override
                public void onFailure(int i, int i1, int i2) {
                    ILogger.e("onFailure");
                }
            });
        }
    }

    /**
     * Two-way talk in landscape turns the speaker on, not off, while talking. Success closes the
     * loading dialog, sets isOnCall and swaps the icon through HOR_START_AUDIO_TALK.
     */
    private void horTwoWayStartAudioTalk() {
        if (mCameraP2P == null) {
            return;
        }
        if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
            return;
        }
        isSpeaking = true;
        if (viewDelegate.mHorScreenRecordingCb.isChecked()) {
            Tip.showToast(this, R.string._pls_stop_recording);
        } else {
            if (ContextCompat.checkSelfPermission(LiveVideo50DeviceActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Tip.showToast(this, R.string._permission_need);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            } else {
                // The loading dialog stays open until the start callback closes it directly or
                // through CLOSE_LOAD_DIALOG.
                Tip.showLoadDialog(this);
                isMute = !viewDelegate.mHorScreenVoiceCb.isChecked();
                if (!viewDelegate.mHorScreenVoiceCb.isChecked()) {
                    viewDelegate.mHorScreenVoiceCb.setChecked(true);
                    mCameraP2P.setMute(playmode, 0, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int i, int i1, String s) {
                        }

                        @Override
                        public void onFailure(int i, int i1, int i2) {
                        }
                    });
                }
            }
        }
        mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                ILogger.e("onSuccess");
                Tip.closeLoadDialog();
                mHandler.sendEmptyMessageDelayed(HOR_START_AUDIO_TALK, 0);
                isOnCall = true;
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                ILogger.e("onFailure");
                mHandler.sendEmptyMessageDelayed(CLOSE_LOAD_DIALOG, 0);
            }
        });
    }

    private void verTwoWayStartAudioTalk() {
        // Portrait two-way start, gated like the portrait one-way method. Here the loading dialog
        // is closed only through the handler messages.
        if (mCameraP2P != null && !isRecording) {
            isSpeaking = true;
            if (viewDelegate.mVerScreenRecordingCb.isChecked()) {
                Tip.showToast(this, R.string._pls_stop_recording);
            } else {
                if (ContextCompat.checkSelfPermission(LiveVideo50DeviceActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    Tip.showToast(this, R.string._permission_need);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    Tip.showLoadDialog(this);
                    isMute = !viewDelegate.mVerScreenVoiceCb.isChecked();
                    if (!viewDelegate.mVerScreenVoiceCb.isChecked()) {
                        viewDelegate.mVerScreenVoiceCb.setChecked(true);
                        mCameraP2P.setMute(playmode, 0, new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int i, int i1, String s) {
                            }

                            @Override
                            public void onFailure(int i, int i1, int i2) {
                            }
                        });
                    }
                }
            }
            mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int i, int i1, String s) {
                    ILogger.e("onSuccess");
                    mHandler.sendEmptyMessageDelayed(VER_START_AUDIO_TALK, 0);
                    isOnCall = true;
                }

                @Override
                public void onFailure(int i, int i1, int i2) {
                    ILogger.e("onFailure");
                    mHandler.sendEmptyMessageDelayed(CLOSE_LOAD_DIALOG, 0);
                }
            });
        }
    }

    private void verStopAudioTalk() {
        // Shared by press-talk release and the two-way toggle. It stops talk, then restores the
        // speaker captured in isMute. For example, sound was off at start (isMute true), so the
        // box is unchecked and setMute(1) is sent.
        Tip.showLoadDialog(this);
        isSpeaking = false;
        mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                isOnCall = false;
                mHandler.sendEmptyMessageDelayed(VER_STOP_AUDIO_TALK, 0);
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                mHandler.sendEmptyMessageDelayed(CLOSE_LOAD_DIALOG, 0);
            }
        });
        // The voice box and mute are restored at once, without waiting for the stop callback.
        viewDelegate.mVerScreenVoiceCb.setChecked(!isMute);
        mCameraP2P.setMute(playmode, isMute ? 1 : 0, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
            }
        });
    }

    private void horStopAudioTalk() {
        // Landscape counterpart of verStopAudioTalk. isOnCall is cleared only when the stop
        // succeeds, so a failed stop leaves the toggle in its call state.
        Tip.showLoadDialog(this);
        isSpeaking = false;
        mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                mHandler.sendEmptyMessageDelayed(HOR_STOP_AUDIO_TALK, 0);
                isOnCall = false;
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                mHandler.sendEmptyMessageDelayed(CLOSE_LOAD_DIALOG, 0);
            }
        });
        viewDelegate.mHorScreenVoiceCb.setChecked(!isMute);
        mCameraP2P.setMute(playmode, isMute ? 1 : 0, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
            }
        });
    }

    /********************************** 语音对讲 end ********************************/

    private void runGrain() {
        // Publishes mQty as JSON to a data point chosen by device type: key "3" when
        // getTuyaDeviceType returns 10, otherwise "201". Any exception, such as a null device
        // bean, is swallowed.
        try {

            Tip.showLoadDialog(this);
            Map<String, Object> status = new HashMap<>();

            int type = DeviceUtil.getTuyaDeviceType(ThingHomeSdk.getDataInstance().getDeviceBean(devId).getProductId());
            status.put(type == 10 ? "3" : "201", mQty);

            // Both publish outcomes just close the loading dialog; no result is shown to the user.
            mTuyaDevice.publishDps(JSON.toJSONString(status), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    Tip.closeLoadDialog();
                }

                @Override
                public void onSuccess() {
                    Tip.closeLoadDialog();
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void checkUserCloudServiceStatus() {
        // Shows the cloud-storage label for status 10001 or 10011 and hides it for 10010. Other
        // codes and errors leave it as it was.
        ThingIPCSdk.getCloud().createCloudCamera().queryCloudServiceStatus(devId, new IThingResultCallback<CloudStatusBean>() {
            @Override
            public void onSuccess(CloudStatusBean result) {
                int statusCode = result.getStatus();
                switch (statusCode) {
                    case 10001:
                    case 10011:
                        viewDelegate.mCloudStorageTv.setVisibility(View.VISIBLE);
                        break;
                    case 10010:
                        viewDelegate.mCloudStorageTv.setVisibility(View.GONE);
                        break;

                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }
}
