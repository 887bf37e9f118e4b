/*
 * Shows a landscape, full-screen live stream from a feeder camera over a P2P session, with
 * snapshot, local MP4 recording, push-to-talk, mute, a bottom control bar and a one-tap feed
 * command. onCreate reads the device bean from the intent, then initData binds listeners, watches
 * the device, builds a P2P object with initCamera and connects with p2pConnect. A successful
 * connect posts MSG_CAMERA_CONNECT to mHandler, which starts the preview. Camera SDK callbacks do
 * not arrive on the UI thread, so results are passed back through mHandler messages or
 * runOnUiThread before any view is touched. Network events from NetStatusBus, received only
 * between onStart and onStop, post delayed messages that reconnect, show the no-network dialog or
 * rebuild the camera. Shared flags such as isRecording, isSpeaking, isAnimator and isBottomOpen
 * decide which controls may act at a given moment.
 */
package com.lantelio.pet.activity.feed.mini_ipc;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.MiniVideoDelegate;
import com.lantelio.pet.dialog.fdw.FdwTipsDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.AlbumUtils;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.Constants;
import com.lantelio.pet.utils.FileUtils;
import com.lantelio.pet.utils.MessageUtil;
import com.lantelio.pet.utils.NetUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.MiniFeedWaterButtonLayout;
import com.lantelio.pet.view.dialog.HorSingleDialog;
import com.sunchen.netbus.NetStatusBus;
import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.Mode;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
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
import java.util.HashMap;
import java.util.Map;

/**
 * IPC直播
 */
public class MiniLiveVideoActivity extends ActivityPresenter<MiniVideoDelegate> implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnP2PCameraListener {

    private static final String TAG = "MiniLiveVideoActivity";

    /**
     * Used only in initData as height = width * 9 / 16 with integer division. For a width of 1080
     * this gives 9720 / 16 = 607 pixels.
     */
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;
    /**
     * Request code checked in onActivityResult. A matching RESULT_OK result only replaces devId.
     */
    private static final int DEVICE_SETTING_REQUEST_CODE = 100;
    private static final int INTERCOM_SUCCESS = 113;
    /**
     * Codes from here to ERROR are internal events posted to mHandler. The 20xx codes below carry
     * camera SDK results, with arg1 0 for success and 1 for failure.
     */
    private static final int GET_DATA_ERROR = 128;
    private static final int NO_NET = 129;
    public static final int INIT_CAMERA = 130;
    private static final int CANCEL_SCREENSHOT = 131;
    private static final int MOBILE_NET = 132;
    private static final int WIFI_NET = 133;
    private static final int ERROR = 135;

    private static final int MSG_CAMERA_SCREENSHOT = 2017;
    private static final int MSG_CAMERA_RECORD_FAIL = 2018;
    private static final int MSG_CAMERA_RECORD_SUCCESS = 2019;
    private static final int MSG_CAMERA_RECORD_OVER = 2020;
    private static final int MSG_VIDEO_MUTE = 2024;
    private static final int MSG_CAMERA_CONNECT = 2033;

    /**
     * Source of the device id used by createCameraP2P, createVideoView and every connect call. It
     * is read from the "deviceInfo" extra.
     */
    private TuYaDeviceBean mInfo; //设备信息
    /**
     * Decides which data point key runGrain publishes.
     */
    private boolean isMiniIPC110056;
    /**
     * Amount sent by runGrain. Defaults to 1 when the "qty" extra is absent.
     */
    private int mQty;

    /**
     * Replaced each time initCamera runs. Stays null if the SDK returns no camera core, which is
     * why most callers check it first.
     */
    private IThingSmartCameraP2P mCameraP2P;
    /**
     * Always LIVE here. Passed to every setMute call.
     */
    private ICameraP2P.PLAYMODE playmode = ICameraP2P.PLAYMODE.LIVE;
    /**
     * Last snapshot or recording file. handleVideoRecordOver and the pre-Q snapshot path hand it
     * to the media scanner.
     */
    private File mCurMediaFile;
    /**
     * True from intercom press-down until press-up. While true it blocks starting a recording and
     * opening the album.
     */
    private boolean isSpeaking = false;
    private String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Changes only inside the record SDK callbacks. recordingLocalMp4 reads it to choose between
     * start and stop, and onCheckedChanged reads it to lock the mute toggle.
     */
    private boolean isRecording = false;
    /**
     * Direction flag for startBottomAnimator. When true the bar is showing and the next animation
     * slides it down.
     */
    private boolean isBottomOpen = true;
    /**
     * True while the snapshot thumbnail is on screen. CANCEL_SCREENSHOT clears it 3000 ms later,
     * and the photo button ignores taps until then.
     */
    private boolean isAnimator;
    /**
     * Vertical distance for the bottom bar animation. It is set from the play view's bottom edge
     * on the first successful preview, so before that it is 0 and the bar does not move.
     */
    private int bottomMoveWidth;
    private HorSingleDialog singleDialog;
    private String devId;
    /**
     * Y positions of the last ACTION_DOWN and ACTION_MOVE on the root layout. The swipe test on
     * ACTION_UP compares them.
     */
    private float posY, curPosY;
    /**
     * Set once a preview has started. onResume resumes the play view only after that.
     */
    private boolean isIPCCreateSuccess = false;
    /**
     * Set when a preview starts and cleared in onPause. The MOBILE_NET and WIFI_NET messages are
     * ignored while it is false.
     */
    private boolean isFirstNetInitDone = false;
    /**
     * Built in initData with the no-network text. Its confirm button closes this screen.
     */
    private FdwTipsDialog tipsDialog;//网络切换时提示框
    /**
     * Created only when the intent carries a device bean. devListener and runGrain use it without
     * a null check.
     */
    private IThingDevice mTuyaDevice;

    /**
     * Single dispatch point for SDK results and network events on the UI thread. Returning false
     * leaves the message unconsumed by this callback.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CAMERA_SCREENSHOT:
                    handlesnapshot(msg);
                    break;
                case MSG_CAMERA_RECORD_FAIL:
                    new ToastUtil().Short(MiniLiveVideoActivity.this, "record start fail").show();
                    viewDelegate.mScreenRecordingCb.setChecked(false);
                    viewDelegate.mScreenVoiceRl.setAlpha(1f);
                    break;
                case MSG_CAMERA_RECORD_SUCCESS:
                    recordStatue(true);
                    break;
                case MSG_CAMERA_RECORD_OVER:
                    handleVideoRecordOver(msg);
                    break;
                case MSG_CAMERA_CONNECT:
                    handleConnect(msg);
                    break;
                case GET_DATA_ERROR:
                    ILogger.d("GET_DATA_ERROR");
                    Tip.closeLoadDialog();
                    break;

                case NO_NET:
                    noNetStatus();
                    break;
                case INIT_CAMERA:
                    // Rebuilds only when the phone has a connection by then. initCamera creates a
                    // new P2P object and video view, and p2pConnect connects it.
                    if (NetUtils.ifConnectionNet(MyApplication.getInstance())) {
                        initCamera();
                        p2pConnect();
                    }
                    break;
                case CANCEL_SCREENSHOT:
                    // Clearing the flag lets the photo button take the next snapshot.
                    isAnimator = false;
                    viewDelegate.mScreenshotIv.setVisibility(View.GONE);
                    break;
                case MOBILE_NET:
                    // Arrives 2000 ms after the mobile-data event. The 4G check is repeated
                    // because the network may have changed during that delay.
                    if (isFirstNetInitDone) {
                        if (NetUtils.is4GAvailable()) {
                            Log.e("initP2P_", "移动网络     isFirstNetInitDone:" + isFirstNetInitDone + "     " + NetUtils.is4GAvailable());
                            viewDelegate.mPreviewIv.setVisibility(View.VISIBLE);
                            if (null != tipsDialog && !isFinishing())
                                tipsDialog.dismiss();
                            // Reconnects the session. showIs4GStatus then hides the no-Wi-Fi tip
                            // and shows the loading bar until preview hides it.
                            networkSwitch();
                            showIs4GStatus(View.INVISIBLE, View.VISIBLE);
                        }
                    }
                    break;

                case WIFI_NET:
                    // Same flow as MOBILE_NET, but the message is posted with no delay.
                    if (isFirstNetInitDone) {
                        if (NetUtils.isWifiAvailable(MyApplication.getInstance())) {
                            Log.e("initP2P_", "WIFI网络     isFirstNetInitDone:" + isFirstNetInitDone + "     " + NetUtils.isWifiAvailable(MyApplication.getInstance()));
                            viewDelegate.mPreviewIv.setVisibility(View.VISIBLE);
                            if (null != tipsDialog && !isFinishing())
                                tipsDialog.dismiss();
                            networkSwitch();
                            showIs4GStatus(View.INVISIBLE, View.VISIBLE);
                        }
                    }
                    break;

                case ERROR:
                    // Reached when networkSwitch fails to connect. It swaps the spinner for the
                    // refresh button so the user can retry through initCamera.
                    viewDelegate.mLiveRefreshBtn.setVisibility(View.VISIBLE);
                    viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * @title 切换网络时检测网络重新建立连接
     */
    private void networkSwitch() {
        if (mCameraP2P == null) {
            return;
        }
        // The disconnect result is not awaited. connect is issued right after it.
        mCameraP2P.disconnect(null);
        mCameraP2P.connect(mInfo.getDevId(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Log.e("p2pConnect", "   initCamera " + " onSuccess");
                mHandler.sendEmptyMessageDelayed(MSG_CAMERA_CONNECT, 0);
                defaultMute();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e("p2pConnect", "   initCamera " + " onFailure");
                mHandler.sendEmptyMessageDelayed(ERROR, 0);
            }
        });
    }

    /**
     * @title 默认静音
     */
    private void defaultMute() {
        if (mCameraP2P == null) {
            return;
        }
        //设置静音
        mCameraP2P.setMute(playmode, !viewDelegate.mScreenVoiceCb.isChecked() ? 1 : 0,
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_MUTE, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_MUTE, 1));
                    }
                });
    }

    /**
     * @title 无网络
     */
    private void noNetStatus() {
        // Runs 3000 ms after the loss event, so connectivity is checked again. If the network came
        // back in that window, nothing happens.
        if (!NetUtils.ifConnectionNet(MyApplication.getInstance())) {
            if (null != tipsDialog && !isFinishing())
                tipsDialog.show();
            // Disconnects, then schedules INIT_CAMERA 2000 ms after the disconnect succeeds.
            afreshCamera();
        }
    }

    /**
     * arg1 0 means stopRecordLocalMp4 succeeded, so the saved file is scanned into the gallery.
     * The recording box is unchecked in both cases.
     */
    private void handleVideoRecordOver(Message msg) {
        if (msg.arg1 == 0) {
            AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
        }
        viewDelegate.mScreenRecordingCb.setChecked(false);
    }

    /**
     * arg1 0 is the success case, and msg.obj holds the saved image path from the snapshot
     * callback. Other values only close the load dialog.
     */
    private void handlesnapshot(Message msg) { //本地截图预览
        if (msg.arg1 == 0) {
            if (TextUtils.isEmpty(msg.obj.toString())) {
                Tip.closeLoadDialog();
                return;
            }
            // On Android Q and above the file is copied into the media store with the image flag
            // set to true. Older versions scan mCurMediaFile in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //AndroidQ版本，将图片保存到媒体库
                StaticUtils.saveFor29(getApplication(), StaticUtils.substringFor29(msg.obj.toString()), true);
            } else {
                AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
            }
            // Shows the image as a thumbnail and shrinks it toward the corner. After 3000 ms
            // CANCEL_SCREENSHOT hides it and re-enables snapshots.
            isAnimator = true;
            viewDelegate.mScreenshotIv.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext())
                    .load(Drawable.createFromPath(msg.obj.toString()))
                    .into(viewDelegate.mScreenshotIv);
            Tip.closeLoadDialog();
            startAnimator();
            mHandler.sendEmptyMessageDelayed(CANCEL_SCREENSHOT, 3000);
        } else {
            Tip.closeLoadDialog();
        }
    }

    /**
     * Only a successful connect (arg1 0) starts the preview. A failure carries errCode in obj and
     * changes no view.
     */
    private void handleConnect(Message msg) {
        if (msg.arg1 == 0) {
            preview();
        }
    }

    /**
     * @title 启动预览
     */
    private void preview() {
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isIPCCreateSuccess = true;
                        isFirstNetInitDone = true;
                        viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                        viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                        // Pixel offset of the play view's bottom edge within its parent.
                        // startBottomAnimator uses it as the translationY distance.
                        bottomMoveWidth = viewDelegate.mLivePlayView.getBottom(); //控件底边位置（像素）
                        viewDelegate.mPreviewIv.setVisibility(View.GONE);

                        if (NetUtils.is4GAvailable()) {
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
                                }
                            });
                        }

                    }
                });
                Log.d(TAG, "start preview onSuccess");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.d(TAG, "start preview onFailure");
            }
        });
    }

    @Override
    protected Class<MiniVideoDelegate> getDelegateClass() {
        return MiniVideoDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras must be read before initData, because devListener dereferences mTuyaDevice and
        // initCamera dereferences mInfo.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        mInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        isMiniIPC110056 = getIntent().getBooleanExtra("isMiniIPC110056", false);
        mQty = getIntent().getIntExtra("qty", 1);
        if (null != mInfo) {
            devId = mInfo.getDevId();
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
            viewDelegate.mTitleCenterTv.setText(TextUtils.isEmpty(mInfo.getName()) ? "" : mInfo.getName());
        }
        initData();
        // Runs after initData, so the MATCH_PARENT size set here replaces the 16:9 size initData
        // gave the play view.
        setFullScreen();
        singleDialog = new HorSingleDialog(this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until a preview has started there is no stream to resume.
        if (!isIPCCreateSuccess)
            return;
        viewDelegate.mLivePlayView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Network-switch messages received while paused do nothing until a new preview succeeds.
        isFirstNetInitDone = false;
        viewDelegate.mLivePlayView.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        //登记网络切换的订阅者
        NetStatusBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        //取消网络切换订阅者的登记
        NetStatusBus.getInstance().unregister(this);
    }

    private void initData() {
        bindListener();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // For a 1080-pixel display width, 1080 * 9 / 16 gives a height of 607.
        int height = width * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
        //判断权限
        if (StaticUtils.isLackPermission(Constants.CAMERA_PERMISSION))
            ActivityCompat.requestPermissions(this, Constants.CAMERA_PERMISSION, 1);
        viewDelegate.mLivePlayView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        //提示框
        tipsDialog = new FdwTipsDialog(this, getResources().getString(R.string.net_is_normal), false);
        // Confirming the no-network dialog leaves the screen instead of retrying.
        tipsDialog.setSimpleOnclickListener(new FdwTipsDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                if (!isFinishing())
                    tipsDialog.dismiss();
                finish();
            }
        });
        //开始进入界面就弹出提示，是否有网络连接
        if (!NetUtils.ifConnectionNet(getApplicationContext()) && null != tipsDialog && !isFinishing()) {
            tipsDialog.show();
        }
        // Order matters: initCamera creates mCameraP2P, and p2pConnect needs it to be non-null
        // before it can connect.
        devListener();
        initCamera();
        p2pConnect();
    }

    /**
     * @title 设备监听
     */
    private void devListener() {
        // Closes the live view when the device is removed or reports itself offline. Data point
        // and info updates are ignored.
        mTuyaDevice.registerDevListener(new IDevListener() {

            @Override
            public void onDpUpdate(String devId, String dpStr) {
            }

            @Override
            public void onRemoved(String devId) {
                finish();
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                if (!online) {
                    finish();
                }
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
     * All clicks go to onClick, and both checkboxes go to onCheckedChanged. The intercom button
     * gets its own press listener.
     */
    private void bindListener() {
        viewDelegate.mScreenVoiceCb.setOnCheckedChangeListener(this);//语音
        viewDelegate.mScreenRecordingCb.setOnCheckedChangeListener(this);//录像
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.title_center_tv);

        viewDelegate.setOnClickListener(this, R.id.live_port_refresh);
        viewDelegate.setOnClickListener(this, R.id.screen_photo_iv);
        viewDelegate.setOnClickListener(this, R.id.screen_album_iv);
        viewDelegate.setOnClickListener(this, R.id.screen_intercom_wbl);
        viewDelegate.setOnClickListener(this, R.id.screen_grain_iv);
        viewDelegate.setOnClickListener(this, R.id.screen_voice_rl);
        viewDelegate.setOnClickListener(this, R.id.no_wifi_tip_ll);
        viewDelegate.setOnClickListener(this, R.id.to_top);
        viewDelegate.setOnClickListener(this, R.id.to_down);

        setOnLayoutTouchListener();
        //自定义控件监听
        viewDelegate.mScreenIntercomWbl.setOnBtnPressListener(new MiniFeedWaterButtonLayout.OnBtnPressListener() {
            @Override
            public void onPressDown() {
                if (mCameraP2P == null) {
                    return;
                }
                // Set before the checks, so a refused press still counts as speaking until
                // press-up clears it.
                isSpeaking = true;
                if (viewDelegate.mScreenRecordingCb.isChecked()) {
                    setToast(getString(R.string._pls_stop_recording));
                } else {
                    if (ContextCompat.checkSelfPermission(MiniLiveVideoActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        setToast(getString(R.string._permission_need));
                        ActivityCompat.requestPermissions(MiniLiveVideoActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        if (viewDelegate.mScreenVoiceCb.isChecked()) {
                            // Unchecking the voice box also runs onCheckedChanged, which sends its
                            // own mute request while the session is connecting. The explicit
                            // setMute(1) below sends the same value directly.
                            viewDelegate.mScreenVoiceCb.setChecked(false);//先静音
                            mCameraP2P.setMute(playmode, 1, new OperationDelegateCallBack() {
                                @Override
                                public void onSuccess(int i, int i1, String s) {

                                }

                                @Override
                                public void onFailure(int i, int i1, int i2) {

                                }
                            });
                        }
                        // The talk result is not reported back to the UI.
                        mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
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

            @Override
            public void onPressUp() {
                // Always cleared on release, even when talk never started, so recording and the
                // album are unblocked.
                isSpeaking = false;
                if (mCameraP2P != null) {
                    mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int i, int i1, String s) {

                        }

                        @Override
                        public void onFailure(int i, int i1, int i2) {

                        }
                    });
                }
                mHandler.sendEmptyMessage(INTERCOM_SUCCESS);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Pending messages are dropped first, so delayed INIT_CAMERA, NO_NET or network-switch
        // work cannot run after this point. The SDK objects are released after that.
        super.onDestroy();
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog.cancel();
            tipsDialog = null;
        }
        if (null != mHandler)
            mHandler.removeCallbacksAndMessages(null);

        onDestroyForTuya();
    }

    /**
     * Removes the frame listener before disconnecting, so no stream callbacks reach this screen
     * while it is torn down.
     */
    private void onDestroyForTuya() {
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
            mCameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int i, int i1, String s) {

                }

                @Override
                public void onFailure(int i, int i1, int i2) {

                }
            });
        }
        if (mTuyaDevice != null) {
            mTuyaDevice.onDestroy();
        }
        if (null != tipsDialog && !isFinishing()) {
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
        if (mCameraP2P.isConnecting() && buttonView == viewDelegate.mScreenVoiceCb) {//语音
            // Mute cannot change during recording. The toggle is reverted, and CompoundButton does
            // not re-broadcast a change made from inside its own listener.
            if (isRecording) {  //录制时禁止开关静音
                viewDelegate.mScreenVoiceCb.setChecked(!isChecked);
            } else {
                // Checked means sound on, so isChecked sends 0 (unmuted) and unchecked sends 1.
                mCameraP2P.setMute(playmode, !isChecked ? 1 : 0, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_MUTE, 0));

                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(MSG_VIDEO_MUTE, 1));
                    }
                });
                viewDelegate.mScreenVoiceCb.setChecked(isChecked);
            }

        } else if (buttonView == viewDelegate.mScreenRecordingCb) {//录像
            // recordStatue and handleVideoRecordOver set this box from code, and isPressed keeps
            // those calls from toggling the recording again.
            if (mCameraP2P.isConnecting() && buttonView.isPressed()) {
                if (isSpeaking) {   //语音对讲时禁止开关录像
                    setToast(getString(R.string.pls_stop_talking));
                    viewDelegate.mScreenRecordingCb.setChecked(false);
                } else {
                    // Missing storage permission un-ticks the box and asks for permission. The
                    // user must tap again after granting it.
                    if (StaticUtils.isLackPermission(Constants.STORAGE_PERMISSION)) {
                        setToast(getString(R.string._permission_need));
                        viewDelegate.mScreenRecordingCb.setChecked(false);
                        ActivityCompat.requestPermissions(this, Constants.STORAGE_PERMISSION, 1);
                        return;
                    }
                    recordingVideo();
                }
            }
        }
    }

    /**
     * Over 800 ms the thumbnail scales from 1.0 to 0.8 and moves from 0 to -200 px on X and -300
     * px on Y. Start values are given explicitly, so each snapshot begins from the full-size,
     * unmoved position.
     */
    private void startAnimator() {  //截图动画
        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator mObjectAnimatorScaleX = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "scaleX", 1.0f, 0.8f);
        ObjectAnimator mObjectAnimatorScaleY = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "scaleY", 1.0f, 0.8f);
        ObjectAnimator mObjectAnimatorTranX = new ObjectAnimator();
        mObjectAnimatorTranX = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "translationX", 0f, -200f);
        ObjectAnimator mObjectAnimatorTranY = new ObjectAnimator();
        mObjectAnimatorTranY = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "translationY", 0f, -300f);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        mAnimatorSet.play(mObjectAnimatorScaleX).with(mObjectAnimatorScaleY).with(mObjectAnimatorTranX).with(mObjectAnimatorTranY);
        mAnimatorSet.start();
    }

    /**
     * When open, the bar slides from 0 down to bottomMoveWidth; when closed, it slides back to 0
     * over 500 ms. The scaleX animator runs from 1.0 to 1.0 and changes nothing visible.
     */
    private void startBottomAnimator() {    //底部导航栏显示和隐藏动画
        viewDelegate.mToDownTv.setVisibility(View.INVISIBLE);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator mObjectAnimatorScaleX = ObjectAnimator.ofFloat(viewDelegate.mBottomRootRl, "scaleX", 1.0f, 1.0f);
        ObjectAnimator mObjectAnimatorTranY = new ObjectAnimator();
        mObjectAnimatorTranY = ObjectAnimator.ofFloat(viewDelegate.mBottomRootRl, "translationY", isBottomOpen ? 0 : bottomMoveWidth
                , isBottomOpen ? bottomMoveWidth : 0);
        mAnimatorSet.setDuration(500);
        mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        mAnimatorSet.play(mObjectAnimatorScaleX).with(mObjectAnimatorTranY);
        mAnimatorSet.start();
        //切换视图
        viewDelegate.mToTopIv.setImageResource(isBottomOpen ? R.mipmap.to_top : R.mipmap.to_down);
        // Flipped right after start, so onAnimationEnd reads the new state. After closing,
        // isBottomOpen is false and the to-down text becomes visible.
        isBottomOpen = !isBottomOpen;
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                viewDelegate.mToDownTv.setVisibility(isBottomOpen ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    private void recordingVideo() { //录像
        recordingLocalMp4();
    }

    /**
     * The branch follows the last confirmed state from the SDK callbacks, not the checkbox.
     */
    private void recordingLocalMp4() {
        if (!isRecording) { //开启录像
            // Millisecond timestamp used as the base name. The SDK is given the directory and this
            // name, and mCurMediaFile assumes the result is name plus ".mp4".
            String fileName = String.valueOf(System.currentTimeMillis());

            mCameraP2P.startRecordLocalMp4(CommonUtils.RECORD_VIDEO_PATH, fileName, this, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = true;
                    mCurMediaFile = new File(CommonUtils.RECORD_VIDEO_PATH, fileName + ".mp4");
                    mHandler.sendEmptyMessage(MSG_CAMERA_RECORD_SUCCESS);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendEmptyMessage(MSG_CAMERA_RECORD_FAIL);
                }
            });
            // Dims the voice control while recording, since mute changes are locked during a
            // recording.
            viewDelegate.mScreenVoiceRl.setAlpha(0.5f);
        } else { //结束录像
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) { //保存地址
                    isRecording = false;
                    // data is the saved file path. arg1 0 lets handleVideoRecordOver scan it into
                    // the gallery.
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_CAMERA_RECORD_OVER, 0, data));
                    //AndroidQ版本，将视频保存到媒体库另一个路径
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        StaticUtils.saveFor29(getApplication(), StaticUtils.substringFor29(data), false);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_CAMERA_RECORD_OVER, 1));
                }
            });
            // The UI is reset at once rather than waiting for the stop callback.
            viewDelegate.mScreenVoiceRl.setAlpha(1f);
            recordStatue(false);
        }
    }

    /**
     * Sets the box from code, which does not restart recording because isPressed is false, and
     * switches the timer view to match.
     */
    private void recordStatue(boolean b) {
        viewDelegate.mScreenRecordingCb.setChecked(b);
        viewDelegate.mScreenRecordingCb.setChecked(b);
        recordingTimeView(b);
    }

    /**
     * Shows the timer and starts it while recording, or hides and stops it otherwise.
     */
    private void recordingTimeView(boolean isRecording) {
        viewDelegate.mScreenDownTimeCv.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
        if (isRecording) {
            viewDelegate.mScreenDownTimeCv.recordingStart();
        } else {
            viewDelegate.mScreenDownTimeCv.recordingStop();
        }
        viewDelegate.mScreenDownTimeCv.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
        if (isRecording) {
            viewDelegate.mScreenDownTimeCv.recordingStart();
        } else {
            viewDelegate.mScreenDownTimeCv.recordingStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new device id goes only into devId. mInfo and the open P2P session keep the old id.
        if ((DEVICE_SETTING_REQUEST_CODE == requestCode) && Activity.RESULT_OK == resultCode) {
            Bundle extras = data.getExtras();
            TuYaDeviceBean tuYaDeviceBean = (TuYaDeviceBean) extras.getSerializable("esi_Device_Info");
            if (null != tuYaDeviceBean) {
                if (!TextUtils.isEmpty(tuYaDeviceBean.getDevId())) {
                    devId = tuYaDeviceBean.getDevId();
                }
            }
        } else if (resultCode == 101 && requestCode == 111) {
            String rename = data.getStringExtra("rename");
            if (!TextUtils.isEmpty(rename))
                viewDelegate.mTitleCenterTv.setText(rename);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv://返回
                finish();
                break;
            // Shows the spinner, rebuilds the camera object and view through initCamera and
            // connects it.
            case R.id.live_port_refresh://无网络时点击刷新
                viewDelegate.mLoadingIndicatorView.setVisibility(View.VISIBLE);
                viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                viewDelegate.mNoNetBgIv.setVisibility(View.GONE);
                initCamera();
                p2pConnect();
                break;
            case R.id.screen_photo_iv://拍照
                // A snapshot needs a connected session, no recording in progress and no thumbnail
                // still animating.
                if (!mCameraP2P.isConnecting()) {
                    return;
                }
                if (viewDelegate.mScreenRecordingCb.isChecked()) {
                    return;
                }
                if (isAnimator)
                    return;
                if (StaticUtils.isLackPermission(Constants.CAMERA_PERMISSION)) {
                    setToast(getString(R.string._permission_need));
                    ActivityCompat.requestPermissions(this, Constants.CAMERA_PERMISSION, 1);
                    return;
                }
                // The load dialog is closed in handlesnapshot when the result arrives or in the
                // catch block if snapshot throws.
                Tip.showLoadDialog(MiniLiveVideoActivity.this);
                try {
                    mCameraP2P.snapshot(FileUtils.getDir(MyApplication.getInstance()), this,
                            ICameraP2P.PLAYMODE.LIVE, new OperationDelegateCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data) {
                                    // data is the path of the saved image. It is kept for the
                                    // pre-Q media scan.
                                    mCurMediaFile = new File(data);
                                    mHandler.sendMessage(MessageUtil.getMessage(MSG_CAMERA_SCREENSHOT, 0, data));
                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode) {
                                    mHandler.sendMessage(MessageUtil.getMessage(MSG_CAMERA_SCREENSHOT, 1));
                                }
                            });
                } catch (Exception e) {
                    Tip.closeLoadDialog();
                    e.printStackTrace();
                }
                break;
            case R.id.screen_album_iv://相册
                // The album opens only when neither a recording nor a talk is in progress.
                if (!viewDelegate.mScreenRecordingCb.isChecked()) {
                    if (isSpeaking) {
                        return;
                    }
                    if (viewDelegate.mScreenRecordingCb.isChecked()) {
                        return;
                    }
                    if (StaticUtils.isLackPermission(Constants.STORAGE_PERMISSION)) {
                        ActivityCompat.requestPermissions(this, Constants.STORAGE_PERMISSION, 1);
                        setToast(getString(R.string._permission_need));
                        return;
                    }
                    AlbumUtils.openHorAlbum(MiniLiveVideoActivity.this);
                }
                break;
            case R.id.to_top://底部导航栏上滑
                startBottomAnimator();
                break;
            case R.id.to_down://底部导航栏下滑
                // Forcing the flag to false makes startBottomAnimator slide the bar back to 0 and
                // mark it open.
                isBottomOpen = false;
                startBottomAnimator();
                break;
            case R.id.screen_grain_iv://撒食
                runGrain();
                break;

            case R.id.no_wifi_tip_ll://切换网络
                // After a tap on the mobile-data tip, a live session only needs its preview
                // restarted. Otherwise the camera is reconnected from scratch.
                if (mCameraP2P.isConnecting()) {
                    startVideo();
                } else {
                    afreshCamera();//重新连接
                }
                showIs4GStatus(View.INVISIBLE, View.VISIBLE);
                break;
        }
    }

    /**
     * Forces landscape and hides the status bar, then stretches the play view to fill its parent.
     */
    private void setFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) viewDelegate.mLivePlayView
                .getLayoutParams();
        relParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        relParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        viewDelegate.mLivePlayView.setLayoutParams(relParams);
    }

    /**
     * Returns true when any one of the three permissions is not granted.
     */
    private boolean checkPermission(String permission, String permission1, String permission2) {
        return ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permission1) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, permission2) != PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Publishes a single data point whose key depends on isMiniIPC110056 and whose value is mQty.
     * For example, mQty 2 without the flag is sent as {"201":2}. The load dialog closes on both
     * success and error.
     */
    private void runGrain() {
        Tip.showLoadDialog(this);
        Map<String, Object> dpsMap = new HashMap<>();
        if (isMiniIPC110056){
            dpsMap.put("234", mQty);
        }else {
            dpsMap.put("201", mQty);
        }
        mTuyaDevice.publishDps(JSON.toJSONString(dpsMap), new IResultCallback() {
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
     * The first argument sets the no-Wi-Fi tip and the second sets the loading bar. The refresh
     * button is always hidden.
     */
    private void showIs4GStatus(int visibility, int visibility2) {
        try {
            viewDelegate.mLoadingIndicatorView.setVisibility(visibility2);//加载条
            viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);//刷新按钮
            viewDelegate.mNoWiFiTipLl.setVisibility(visibility);
        } catch (Exception e) {
            viewDelegate.mLoadingIndicatorView.setVisibility(visibility2);//加载条
            viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);//刷新按钮
            viewDelegate.mNoWiFiTipLl.setVisibility(visibility);
        }
    }

    /**
     * 切换到WIFI网络
     */
    @NetSubscribe(mode = Mode.WIFI)
    public void wifiChange() {
        // Handled immediately by WIFI_NET, but only after a preview has started since the last
        // onPause.
        mHandler.sendEmptyMessageDelayed(WIFI_NET, 0);
    }

    /**
     * 切换到移动网络
     */
    @NetSubscribe(mode = Mode.MOBILE_CONNECT)
    public void mobileChange() {
        Log.d("network>>>>>", "连接到移动网络");
        // The 2000 ms delay gives the mobile link time to settle before MOBILE_NET checks 4G
        // availability.
        mHandler.sendEmptyMessageDelayed(MOBILE_NET, 2000);
    }

    /**
     * 失去网络连接
     */
    @NetSubscribe(mode = Mode.NONE)
    public void onNetChange() {
        // 当前无网络连接
        mHandler.sendEmptyMessageDelayed(NO_NET, 3000);
        // The NO_NET message posted above fires after 3000 ms. noNetStatus checks connectivity
        // again then, so a short drop that recovers inside that window is ignored.
        Log.d("network>>>>>", "失去网络");
    }

    /**
     * INIT_CAMERA is scheduled 2000 ms after a successful disconnect. If the disconnect fails,
     * nothing is scheduled.
     */
    private void afreshCamera() {    //重连
        if ((mCameraP2P != null) && null != mHandler) {
            mCameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendEmptyMessageDelayed(INIT_CAMERA, 2000);//初始化摄像头
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
    }

    private void stopVideo() {
        mCameraP2P.stopPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    /**
     * Restarts the stream on the existing session. Unlike preview, it neither measures the bottom
     * bar nor checks for mobile data again.
     */
    private void startVideo() {
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isIPCCreateSuccess = true;
                        isFirstNetInitDone = true;
                        viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                        viewDelegate.mNoNetBgIv.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置LayOut的触摸事件
     */
    private void setOnLayoutTouchListener() {
        // Swipe detection on the root layout. A vertical change of more than 25 px decides the
        // direction: down 100 and up 140 gives +40, which closes an open bar. Returning true
        // consumes every touch.
        viewDelegate.mScreenRootRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        posY = curPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        curPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if ((curPosY - posY) > 0 && Math.abs(curPosY - posY) > 25) {
                            //bottom向下滑动
                            Log.v(TAG, "向下滑动isBottomOpen：" + isBottomOpen);
                            if (isBottomOpen) {//开启
                                startBottomAnimator();
                            }
                        } else if ((curPosY - posY) < 0 && Math.abs(curPosY - posY) > 25) {
                            //bottom向上滑动
                            Log.v(TAG, "向上滑动isBottomOpen：" + isBottomOpen);
                            if (!isBottomOpen) {//关闭
                                startBottomAnimator();
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }


    /**
     * Destroys any previous P2P object (disconnect, remove listener, destroy), then creates a new
     * one for the device. It binds the video view through the onCreated callback and registers a
     * frame listener. It does not connect; p2pConnect or networkSwitch must follow for a stream.
     */
    private void initCamera() {
        if (mCameraP2P != null) {
            mCameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
            mCameraP2P.removeOnP2PCameraListener();
            mCameraP2P.destroyP2P();
        }
        IThingIPCCore ipcCore = ThingIPCSdk.getCameraInstance();

        if (ipcCore != null) {
            // A new camera object is created only when the SDK returns a camera core.
            mCameraP2P = ipcCore.createCameraP2P(mInfo.getDevId());
        }
        viewDelegate.mLivePlayView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                if (mCameraP2P != null) {
                    // Binds the SDK renderer to the view that createVideoView builds just below.
                    mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
                }
            }
        });
        viewDelegate.mLivePlayView.createVideoView(mInfo.getDevId());
        if (mCameraP2P != null) {
            mCameraP2P.registerP2PCameraListener(new AbsP2pCameraListener() {
                @Override
                public void onSessionStatusChanged(Object o, int status, int sessionId) {
                    super.onSessionStatusChanged(o, status, sessionId);
                }

                @Override
                public void onReceiveFrameYUVData(int i, ByteBuffer byteBuffer, ByteBuffer byteBuffer1, ByteBuffer byteBuffer2, int i1, int i2, int i3, int i4, long l, long l1, long l2, Object o) {

                }
            });
        }
    }

    /**
     * Connects only when a camera object exists and is not already connecting. Success posts
     * MSG_CAMERA_CONNECT with arg1 0, so the preview starts. Failure posts arg1 1 with errCode,
     * which handleConnect ignores.
     */
    private void p2pConnect() {
        if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
            mCameraP2P.connect(mInfo.getDevId(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    Log.e("initCameraP2P", "connect---onSuccess");
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_CAMERA_CONNECT, 0));
                    defaultMute();
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.e("initCameraP2P", "connect---onFailure");
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_CAMERA_CONNECT, 1, errCode));
                }
            });
        }
    }

    /**
     * This activity is passed as the P2P listener to startRecordLocalMp4 and snapshot. Its frame,
     * audio and session callbacks are all empty.
     */
    @Override
    public void onReceiveFrameYUVData(int i, ByteBuffer byteBuffer, ByteBuffer byteBuffer1, ByteBuffer byteBuffer2, int i1, int i2, int i3, int i4, long l, long l1, long l2, Object o) {

    }

    @Override
    public void onReceiveFrameYUVData(int i, ByteBuffer byteBuffer, ByteBuffer byteBuffer1, ByteBuffer byteBuffer2, ThingVideoFrameInfo thingVideoFrameInfo, Object o) {

    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer byteBuffer, int i) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(int i, byte[] bytes, int i1, int i2, byte[] bytes1, boolean b, int i3) {

    }

    @Override
    public void onReceiveAudioBufferData(int i, int i1, int i2, long l, long l1, long l2) {

    }

    @Override

    public void onSessionStatusChanged(Object o, int i, int i1) {

    }

    /**
     * Reuses one dialog for every message. Its text is replaced, and it is shown only if it is not
     * already visible.
     */
    public void setToast(String str) {
        singleDialog.setData(str);
        if (!singleDialog.isShowing())
            singleDialog.show();
    }
}
