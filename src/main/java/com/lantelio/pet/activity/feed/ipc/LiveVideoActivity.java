/*
 * Shows a live camera stream for the device passed in the intent, with snapshot, local MP4
 * recording, push-to-talk, mute, clarity selection and a button that publishes a feed command to a
 * second device. Startup runs onCreate, then initData, then initCamera to build the P2P object and
 * bind the play view, then p2pConnect; a successful connect posts message 2033, and handleConnect
 * then starts the preview. SDK callbacks never touch views directly: they post codes to mHandler
 * or use runOnUiThread. Network events from NetStatusBus and SDK results all pass through the same
 * handler, which drives reconnects. Shared flags such as isRecording, isSpeaking and isAnimator
 * stop conflicting actions from overlapping.
 */
package com.lantelio.pet.activity.feed.ipc;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lantelio.pet.deletages.LiveVideoDelegate;
import com.lantelio.pet.dialog.fdw.FdwTipsDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.AlbumUtils;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.Constants;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.FileUtils;
import com.lantelio.pet.utils.MessageUtil;
import com.lantelio.pet.utils.NetUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.WaterButtonLayout;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener, the checkbox listener for the voice and recording toggles, and the
 * P2P listener whose frame callbacks are left empty.
 */
public class LiveVideoActivity extends ActivityPresenter<LiveVideoDelegate> implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, OnP2PCameraListener {

    private static final String TAG = "LiveVideoActivity";
    /**
     * Used as the numerator of the preview height: height = width * 9 / 16.
     */
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;
    private String mIpcDevId, mPicturePath;
    private String mFeedDevId;
    private int mQty;
    /**
     * Every setMute call in this class passes this mode, and it never changes from LIVE.
     */
    private ICameraP2P.PLAYMODE playmode = ICameraP2P.PLAYMODE.LIVE;
    /**
     * True from a successful snapshot until CANCEL_SCREENSHOT runs 3 s later, and a new snapshot
     * is refused while it is true.
     */
    private boolean isAnimator;
    /**
     * Set on press-down of either talk button and cleared on press-up. Recording and the album are
     * refused while it is true.
     */
    private boolean isSpeaking = false;
    private String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Index into mQualityList: 0 is the first entry and 1 is the second. It also picks which row
     * of the quality popup gets the tick.
     */
    private int mQuality = 0;
    private List<String> mQualityList;
    private PopupWindow mPopupWindow;
    /**
     * Clarity value sent to and returned by setVideoClarity. 4 is shown as "HD" and anything else
     * as "SD".
     */
    private int videoClarity = 4;
    /**
     * Millisecond timestamp used as the base file name of the current recording, for both its .mp4
     * and .jpg files.
     */
    private String mRecordVideoName;
    /**
     * Set and cleared only in the callbacks of startRecordLocalMp4 and stopRecordLocalMp4.
     * recordingLocalMp4 uses it to choose between start and stop.
     */
    private boolean isRecording = false;
    /**
     * Last media file produced, either a snapshot or a recording, and later passed to
     * AlbumUtils.scanDirAsync.
     */
    private File mCurMediaFile;
    private FdwTipsDialog tipsDialog;
    /**
     * Becomes true after the first successful startPreview, and onResume does nothing until then.
     */
    private boolean isIPCCreateSuccess = false;
    /**
     * True after a preview succeeds and reset in onPause. The WIFI_NET and MOBILE_NET handlers
     * reconnect only while it is true.
     */
    private boolean isFirstNetInitDone = false;
    private IThingSmartCameraP2P mCameraP2P;
    /**
     * Handler codes the class defines itself. The literal codes 2017 to 2054 in the switch come
     * from the SDK result callbacks.
     */
    private static final int INTERCOM_SUCCESS = 113;
    private static final int FULL_RL_HIDE = 127;
    private static final int GET_DATA_ERROR = 128;
    private static final int NO_NET = 129;
    public static final int INIT_CAMERA = 130;
    private static final int CANCEL_SCREENSHOT = 131;
    private static final int MOBILE_NET = 132;
    private static final int WIFI_NET = 133;
    private static final int SET_SHARPNESS = 134;
    private static final int ERROR = 135;

    /**
     * Single dispatch point for SDK results, delayed network checks and UI timers. Each case reads
     * msg.arg1 as a status, where 0 means success, and returning false lets no other handling be
     * skipped.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2018: // 录像启动失败
                    new ToastUtil().Short(LiveVideoActivity.this, "record start fail").show();
                    recordStatue(false);
                    viewDelegate.mVerScreenVoiceRl.setAlpha(1.0f);
                    viewDelegate.mHorScreenVoiceRl.setAlpha(1.0f);
                    break;
                case 2019: // 录像已开始
                    recordStatue(true);
                    break;
                case 2020: // 录像结束
                    handleVideoRecordOver(msg);
                    break;
                case 2017: // 截图结果
                    handlesnapshot(msg);
                    break;
                case 2024: // 静音设置结果
                    handleMute(msg);
                    break;
                case 2054: // 清晰度设置结果
                    handleClarity(msg);
                    break;
                case INTERCOM_SUCCESS:
                    break;
                case 2033: // P2P 连接结果
                    handleConnect(msg);
                    break;
                case FULL_RL_HIDE:
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    break;
                case GET_DATA_ERROR:
                    ILogger.d("GET_DATA_ERROR");
                    Tip.closeLoadDialog();
                    break;
                case NO_NET:
                    noNetStatus();
                    break;
                case INIT_CAMERA:
                    // INIT_CAMERA arrives 2 s after afreshCamera disconnects, so connectivity is
                    // checked again before the P2P object is rebuilt and connected.
                    if (NetUtils.ifConnectionNet(MyApplication.getInstance())) {
                        initCamera();
                        p2pConnect();
                    }
                    break;
                case CANCEL_SCREENSHOT:
                    // Ends the snapshot thumbnail, clearing isAnimator so that another snapshot is
                    // allowed.
                    isAnimator = false;
                    viewDelegate.mScreenshotIv.setVisibility(View.GONE);
                    mPicturePath = "";
                    break;
                case MOBILE_NET:
                    // MOBILE_NET is posted 2 s after the change, so is4GAvailable is checked once
                    // the network has settled.
                    if (isFirstNetInitDone) {
                        boolean is4GAvailable = NetUtils.is4GAvailable();
                        if (is4GAvailable) {
                            Log.e("initP2P_", "移动网络     isFirstNetInitDone:" + isFirstNetInitDone + "     " + is4GAvailable);
                            viewDelegate.mPreviewIv.setVisibility(View.VISIBLE);
                            if (tipsDialog != null && !isFinishing()) {
                                tipsDialog.dismiss();
                            }
                            networkSwitch();
                            // The second argument 0 equals View.VISIBLE, so the loading indicator
                            // shows while the no-WiFi tip is hidden during the reconnect.
                            showIs4GStatus(View.INVISIBLE, 0);
                        }
                    }

                    break;
                case WIFI_NET:
                    if (isFirstNetInitDone) {
                        // WIFI_NET is posted with no delay, unlike MOBILE_NET, so WiFi
                        // availability is checked right away.
                        boolean wifiAvailable = NetUtils.isWifiAvailable(
                                MyApplication.getInstance());
                        if (wifiAvailable) {
                            Log.e("initP2P_", "WIFI网络     isFirstNetInitDone:" + isFirstNetInitDone + "     " + wifiAvailable);
                            viewDelegate.mPreviewIv.setVisibility(View.VISIBLE);
                            if (tipsDialog != null && !isFinishing()) {
                                tipsDialog.dismiss();
                            }
                            networkSwitch();
                            showIs4GStatus(View.INVISIBLE, 0);
                        }
                    }
                    break;
                case SET_SHARPNESS:
                    defaultVideoClarity();
                    break;
                // Posted when networkSwitch fails to connect. It shows the refresh button so the
                // user can run initCamera again.
                case ERROR:
                    viewDelegate.mLiveRefreshBtn.setVisibility(View.VISIBLE);
                    viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                    break;

            }
            return false;
        }
    });

    /**
     * 移动网络，wifi网络下 重新连接
     */
    private void networkSwitch() {
        // Reconnects the existing P2P session after a network change without rebuilding it.
        // Dropping the old link first means connect is not attempted over a dead route.
        if (mCameraP2P == null) {
            return;
        }
        mCameraP2P.disconnect(null);
        mCameraP2P.connect(mIpcDevId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Log.e("p2pConnect", "   initCamera  onSuccess");
                // An empty 2033 message has no arg1 set, which reads as 0, so handleConnect treats
                // it as success and starts the preview.
                mHandler.sendEmptyMessageDelayed(2033, 0);
                defaultMute();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e("p2pConnect", "   initCamera  onFailure");
                mHandler.sendEmptyMessageDelayed(ERROR, 0);
            }
        });

    }

    /**
     * 按竖屏声音开关设置静音状态
     */
    private void defaultMute() {
        if (mCameraP2P == null) {
            return;
        }
        // A checked voice box means sound on, which maps to mute 0; an unchecked box maps to 1.
        // The result is posted as 2024, with arg1 0 for success and 1 for failure.
        mCameraP2P.setMute(playmode, viewDelegate.mVerScreenVoiceCb.isChecked() ? 0 : 1, new OperationDelegateCallBack() {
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
     * Called through SET_SHARPNESS after each preview start and on resume. It requests clarity 2
     * only when the stored choice is index 0, so a user who chose index 1 is left as set.
     */
    private void defaultVideoClarity() {
        if (mQuality == 0) {
            mCameraP2P.setVideoClarity(2, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The SDK returns the applied clarity as text, which is parsed so that
                    // handleClarity can relabel the views.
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
     * Runs 3 s after a no-network event. Connectivity is checked again so that a short drop which
     * has already recovered neither shows the dialog nor restarts the camera.
     */
    private void noNetStatus() {
        if (!NetUtils.ifConnectionNet(MyApplication.getInstance())) {
            if (tipsDialog != null && !isFinishing()) {
                tipsDialog.show();
            }
            afreshCamera();
        }
    }

    /**
     * Both results uncheck the two recording boxes; only success (arg1 0) asks the media scanner
     * to index mCurMediaFile. Unchecking in code does not restart recording, because
     * onCheckedChanged acts only on pressed buttons.
     */
    private void handleVideoRecordOver(Message msg) {
        if (msg.arg1 == 0) {
            viewDelegate.mHorScreenRecordingCb.setChecked(false);
            viewDelegate.mVerScreenRecordingCb.setChecked(false);
            AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
        } else {
            viewDelegate.mHorScreenRecordingCb.setChecked(false);
            viewDelegate.mVerScreenRecordingCb.setChecked(false);
        }
        // Removes "<mRecordVideoName>.jpg" from the recording folder after every stop, whether it
        // succeeded or failed.
        FileUtils.deleteFile(new File(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName + ".jpg"));
    }

    /**
     * msg.obj holds the snapshot path from the SDK. On Android 10 (Q) and later the file is saved
     * through StaticUtils.saveFor29; earlier versions scan the file instead.
     */
    private void handlesnapshot(Message msg) {
        if (msg.arg1 == 0) {
            if (!TextUtils.isEmpty(msg.obj.toString())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    StaticUtils.saveFor29(getApplication(),
                            StaticUtils.substringFor29(msg.obj.toString()),
                            true);
                } else {
                    AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
                }

                isAnimator = true;
                viewDelegate.mScreenshotIv.setVisibility(View.VISIBLE);
                // The thumbnail is loaded from the same path, and the shrink-and-move animation is
                // chosen by the current orientation.
                Glide.with(getApplicationContext())
                        .load(Drawable.createFromPath(msg.obj.toString()))
                        .into(viewDelegate.mScreenshotIv);
                Tip.closeLoadDialog();
                startAnimator(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                mHandler.sendEmptyMessageDelayed(CANCEL_SCREENSHOT, 3 * 1000);

            } else {
                Tip.closeLoadDialog();
            }
        } else {
            Tip.closeLoadDialog();
        }
    }

    /**
     * Relabels both quality views from videoClarity and keeps mQuality in step. For example, a
     * returned 4 gives "HD" and index 1, while 2 gives "SD" and index 0.
     */
    private void handleClarity(Message msg) {
        if (msg.arg1 == 0) {
            viewDelegate.mVerQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
            viewDelegate.mHorQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
            mQuality = videoClarity == 4 ? 1 : 0;
        }
    }

    private void handleMute(Message msg) {
    }

    /**
     * arg1 0 comes from both connect paths (p2pConnect and networkSwitch). Any other value leaves
     * the loading view as it is.
     */
    private void handleConnect(Message msg) {
        if (msg.arg1 == 0) {
            preview();
        }
    }

    /**
     * Starts the stream on the connected session. On success it marks the camera as ready, hides
     * the loading and offline overlays and reapplies clarity.
     */
    private void preview() {
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isIPCCreateSuccess = true;
                isFirstNetInitDone = true;
                runOnUiThread(() -> {
                    viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                    viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                    viewDelegate.mVerNoNetBgIv.setVisibility(View.GONE);
                    viewDelegate.mPreviewIv.setVisibility(View.GONE);
                    mHandler.sendEmptyMessageDelayed(SET_SHARPNESS, 0);
                    viewDelegate.mVerQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
                    viewDelegate.mHorQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
                    // On mobile data the preview is stopped at once and the no-WiFi tip is shown.
                    // The stream resumes only when the user taps the tip (no_wifi_tip_ll).
                    boolean is4G = NetUtils.is4GAvailable();
                    if (is4G) {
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
    protected Class<LiveVideoDelegate> getDelegateClass() {
        return LiveVideoDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // viewDelegate is used right after this call, so its views must exist by the time
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        mIpcDevId = getIntent().getStringExtra("ipcDevId");
        mFeedDevId = getIntent().getStringExtra("feedDevId");
        // Amount published by runGrain, which is 1 when the intent has no "qty" extra.
        mQty = getIntent().getIntExtra("qty", 1);
        String devName = getIntent().getStringExtra("devName");
        viewDelegate.mTitleCenterTv.setText(
                TextUtils.isEmpty(devName) ? "" : devName);
        // The HD choice is stored per feed device under "ipcClarityIsHD_" + mFeedDevId. A stored
        // true gives index 1 and clarity 4, while false or a missing key gives index 0 and clarity
        // 2.
        mQuality = ((Boolean) Preferences.getParam(this, "ipcClarityIsHD_" + mFeedDevId, false)) ? 1 : 0;
        videoClarity = mQuality == 1 ? 4 : 2;
        viewDelegate.mVerQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
        viewDelegate.mHorQualityTv.setText(videoClarity == 4 ? "HD" : "SD");

        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until the first preview succeeds the play view has nothing to resume, so no action is
        // taken.
        if (!isIPCCreateSuccess) {
            return;
        }
        viewDelegate.mLivePlayView.onResume();
        // Reapplies the default clarity each time the screen returns.
        mHandler.sendEmptyMessageDelayed(SET_SHARPNESS, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing this flag stops network-change reconnects until a preview succeeds again.
        isFirstNetInitDone = false;
        viewDelegate.mLivePlayView.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
        // NetStatusBus delivers the @NetSubscribe methods only between onStart and onStop, so
        // network reconnects never run while the screen is hidden.
        NetStatusBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NetStatusBus.getInstance().unregister(this);
    }


    /**
     * Steps run in order: listeners, preview size, permission request, device instance, tips
     * dialog, device listener, then initCamera and p2pConnect. p2pConnect needs the mCameraP2P
     * that initCamera creates and returns early without it. mTuyaDevice must exist before
     * devListener and runGrain use it.
     */
    private void initData() {
        bindListener();

        WindowManager wm = (WindowManager)
                getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Gives a 16:9 box across the screen width. For example, a width of 1080 gives 1080 * 9 /
        // 16 = 607 after integer division.
        int height = width * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;

        if (StaticUtils.isLackPermission(Constants.CAMERA_PERMISSION)) {
            ActivityCompat.requestPermissions(this, Constants.CAMERA_PERMISSION, 1);
        }

        RelativeLayout.LayoutParams mvVideoLayoutParams = new RelativeLayout.LayoutParams(width, height);
        viewDelegate.mLivePlayView.setLayoutParams(mvVideoLayoutParams);

        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mFeedDevId);
        mQualityList = Arrays.asList(getResources().getStringArray(R.array.camera_quality));

        tipsDialog = new FdwTipsDialog(this, getResources().getString(R.string.net_is_normal), false);
        // Confirming the no-network dialog closes this screen as well as the dialog.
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
        devListener();
        initCamera();
        p2pConnect();
    }

    /**
     * The layout is reapplied inside post() so that the display metrics read the new orientation
     * once the view has been laid out. Both orientations keep the 16:9 height based on the current
     * width; for example, a landscape width of 2340 gives a height of 1316.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration orientation = getResources().getConfiguration();
        if (orientation.orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewDelegate.mLivePlayView.post(new Runnable() {
                @Override
                public void run() {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;
                    int height = width * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                    viewDelegate.mLivePlayView.setLayoutParams(layoutParams);
                    viewDelegate.mVerScreenTitleLl.setVisibility(View.VISIBLE);
                    viewDelegate.mVerScreenRootRl.setVisibility(View.VISIBLE);
                    viewDelegate.mVerScreenControlLl.setVisibility(View.VISIBLE);
                    viewDelegate.mHorScreenRootRl.setVisibility(View.GONE);
                }
            });

        } else if (orientation.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewDelegate.mLivePlayView.post(new Runnable() {
                @Override
                public void run() {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;
                    int height = width * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                    viewDelegate.mLivePlayView.setLayoutParams(layoutParams);
                    viewDelegate.mVerScreenTitleLl.setVisibility(View.GONE);
                    viewDelegate.mVerScreenRootRl.setVisibility(View.GONE);
                    viewDelegate.mVerScreenControlLl.setVisibility(View.GONE);
                    viewDelegate.mHorScreenRootRl.setVisibility(View.VISIBLE);
                }
            });
        }
        // Applies the saved language again, since a configuration change can reset the locale.
        LanguageManager.languageSwitch(this, BaseConfig.language);
    }

    /**
     * The screen closes when the feed device is removed or reported offline, and the other device
     * events are ignored.
     */
    private void devListener() {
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
     * All taps go to onClick and the four toggles go to onCheckedChanged. The two talk buttons
     * have separate press listeners, one for each layout.
     */
    private void bindListener() {
        viewDelegate.mVerScreenVoiceCb.setOnCheckedChangeListener(this);
        viewDelegate.mHorScreenVoiceCb.setOnCheckedChangeListener(this);
        viewDelegate.mVerScreenRecordingCb.setOnCheckedChangeListener(this);
        viewDelegate.mHorScreenRecordingCb.setOnCheckedChangeListener(this);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.title_center_tv);
        viewDelegate.setOnClickListener(this, R.id.live_port_refresh);
        viewDelegate.setOnClickListener(this, R.id.hor_screen_photo_iv);
        viewDelegate.setOnClickListener(this, R.id.hor_screen_album_iv);
        viewDelegate.setOnClickListener(this, R.id.live_full_screen_iv);
        viewDelegate.setOnClickListener(this, R.id.hor_screen_grain_rl);
        viewDelegate.setOnClickListener(this, R.id.hor_to_ver_screen_iv);
        viewDelegate.setOnClickListener(this, R.id.hor_quality_tv);
        viewDelegate.setOnClickListener(this, R.id.ver_screen_photo_iv);
        viewDelegate.setOnClickListener(this, R.id.ver_screen_album_iv);
        viewDelegate.setOnClickListener(this, R.id.ver_screen_intercom_wbl);
        viewDelegate.setOnClickListener(this, R.id.ver_screen_grain_rl);
        viewDelegate.setOnClickListener(this, R.id.ver_screen_voice_rl);
        viewDelegate.setOnClickListener(this, R.id.ver_quality_tv);
        viewDelegate.setOnClickListener(this, R.id.no_wifi_tip_ll);
        viewDelegate.mHorScreenIntercomWbl.setOnBtnPressListener(new WaterButtonLayout.OnBtnPressListener() {
            @Override
            public void onPressDown() {
                if (mCameraP2P == null) {
                    return;
                }
                // isSpeaking is set before the recording and permission checks, so it stays true
                // until press-up even when talking is refused.
                isSpeaking = true;
                if (viewDelegate.mHorScreenRecordingCb.isChecked()) {
                    Tip.showToast(LiveVideoActivity.this, R.string._pls_stop_recording);
                    return;
                }
                int permission = ContextCompat.checkSelfPermission(LiveVideoActivity.this, Manifest.permission.RECORD_AUDIO);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    Tip.showToast(LiveVideoActivity.this, R.string._permission_need);
                    ActivityCompat.requestPermissions(LiveVideoActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    return;
                }

                // The speaker is muted while talking. Unchecking the voice box also runs
                // onCheckedChanged, which mirrors the state onto the other voice box.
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

                mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {

                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });

            }

            @Override
            public void onPressUp() {
                if (mCameraP2P == null || mHandler == null) {
                    return;
                }
                isSpeaking = false;
                mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {

                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
                // INTERCOM_SUCCESS has an empty case in the handler, so this message causes no UI
                // change.
                mHandler.sendEmptyMessage(INTERCOM_SUCCESS);
            }
        });
        viewDelegate.mVerScreenIntercomWbl.setOnBtnPressListener(new WaterButtonLayout.OnBtnPressListener() {
            @Override
            public void onPressDown() {
                if (mCameraP2P == null) {
                    return;
                }
                isSpeaking = true;

                // Unlike the landscape button, this one checks the portrait recording box.
                if (viewDelegate.mVerScreenRecordingCb.isChecked()) {
                    Tip.showToast(LiveVideoActivity.this, R.string._pls_stop_recording);
                    return;
                }
                int permission = ContextCompat.checkSelfPermission(LiveVideoActivity.this, Manifest.permission.RECORD_AUDIO);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    Tip.showToast(LiveVideoActivity.this, R.string._permission_need);
                    ActivityCompat.requestPermissions(LiveVideoActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    return;
                }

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

            @Override
            public void onPressUp() {
                isSpeaking = false;
                mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int i, int i1, String s) {

                    }

                    @Override
                    public void onFailure(int i, int i1, int i2) {

                    }
                });
            }
        });
    }


    /**
     * Tears down the camera session: the listener is removed before disconnecting so no callbacks
     * arrive during teardown, and the device instance is then released.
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
            mCameraP2P.destroyP2P();
        }
        if (mTuyaDevice != null) {
            mTuyaDevice.onDestroy();
        }
        if (tipsDialog != null && !isFinishing()) {
            tipsDialog.dismiss();
            tipsDialog.cancel();
            tipsDialog = null;
        }
        Tip.closeLoadDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog.cancel();
            tipsDialog = null;
        }
        if (mHandler != null) {
            // Pending delayed messages such as INIT_CAMERA, NO_NET and FULL_RL_HIDE are dropped,
            // so none of them runs after the screen is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        onDestroyForTuya();
    }

    private IThingDevice mTuyaDevice;

    /**
     * Receives every voice and recording toggle, including those made in code through setChecked.
     * CompoundButton calls it only when the state actually changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        if (mCameraP2P == null) {
            return;
        }
        // Voice toggles apply only while connected. Checked means sound on and sends mute 0,
        // unchecked sends mute 1, and the setChecked calls then copy the state onto the other
        // layout's box.
        if (mCameraP2P.isConnecting() && (buttonView == viewDelegate.mVerScreenVoiceCb ||
                buttonView == viewDelegate.mHorScreenVoiceCb)) {
            // Sound cannot be changed during a recording, so the box that changed is turned back
            // and the event is dropped.
            if (isRecording) {
                viewDelegate.mVerScreenVoiceCb.setChecked(!isChecked);
                viewDelegate.mHorScreenVoiceCb.setChecked(!isChecked);
                return;
            }
            mCameraP2P.setMute(playmode, isChecked ? 0 : 1, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
                }
            });
            viewDelegate.mVerScreenVoiceCb.setChecked(isChecked);
            viewDelegate.mHorScreenVoiceCb.setChecked(isChecked);

        } else if ((buttonView == viewDelegate.mHorScreenRecordingCb ||
                buttonView == viewDelegate.mVerScreenRecordingCb)) {
            if (mCameraP2P.isConnecting()) {
                // isPressed is true only for a user touch. This stops the setChecked calls from
                // recordStatue and handleVideoRecordOver from starting or stopping a recording
                // again.
                if (buttonView.isPressed()) {
                    // Recording is refused while talking or when storage permission is missing,
                    // and both boxes are unchecked.
                    if (isSpeaking) {
                        Tip.showToast(LiveVideoActivity.this, R.string.pls_stop_talking);
                        viewDelegate.mHorScreenRecordingCb.setChecked(false);
                        viewDelegate.mVerScreenRecordingCb.setChecked(false);
                        return;
                    }
                    if (StaticUtils.isLackPermission(Constants.STORAGE_PERMISSION)) {
                        Tip.showToast(LiveVideoActivity.this, R.string._permission_need);
                        viewDelegate.mHorScreenRecordingCb.setChecked(false);
                        viewDelegate.mVerScreenRecordingCb.setChecked(false);
                        ActivityCompat.requestPermissions(this, Constants.STORAGE_PERMISSION, 1);
                        return;
                    }
                    // recordingVideo chooses start or stop from isRecording, not from isChecked.
                    recordingVideo();
                }
            }
        }
    }

    // 截图缩小并同时飞向角落的动画
    private void startAnimator(boolean isPort) {
        // Both axes scale from 1.0 to 0.3 over 800 ms with a decelerate curve. The image moves by
        // (350, -200) px in portrait and (250, -280) px in landscape.
        AnimatorSet animatorSet = new AnimatorSet();
        // 设置变小动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv,
                "scaleX", 1.0f, 0.3f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv,
                "scaleY", 1.0f, 0.3f);
        // 设置右移
        ObjectAnimator animator3 = new ObjectAnimator();
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv,
                "translationX", 0.0f, isPort ? 350.0f : 250.0f);
        // 设置上移
        ObjectAnimator animator5 = new ObjectAnimator();
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv,
                "translationY", 0.0f, isPort ? -200.0f : -280.0f);
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animator).with(animator2).with(animator4).with(animator6);
        animatorSet.start();
    }

    private void recordingVideo() {
        recordingLocalMp4();
    }


    /**
     * 本地录制
     */
    private void recordingLocalMp4() {
        // The file name is the current time in milliseconds; for example, 123456789 gives
        // "123456789.mp4" in RECORD_VIDEO_PATH. isRecording is set only once the SDK reports that
        // recording has started.
        if (!isRecording) {
            File dir = new File(CommonUtils.RECORD_VIDEO_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mRecordVideoName = String.valueOf(System.currentTimeMillis());
            mCameraP2P.startRecordLocalMp4(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName,
                    LiveVideoActivity.this, new OperationDelegateCallBack() {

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
            // The voice controls are dimmed while recording, matching the mute lock in
            // onCheckedChanged.
            viewDelegate.mVerScreenVoiceRl.setAlpha(0.5f);
            viewDelegate.mHorScreenVoiceRl.setAlpha(0.5f);
        } else {
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                    // The SDK returns the saved path as data, which reaches handleVideoRecordOver
                    // together with arg1 0.
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        StaticUtils.saveFor29(getApplication(),
                                StaticUtils.substringFor29(data),
                                false);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
                }
            });
            viewDelegate.mVerScreenVoiceRl.setAlpha(1.0f);
            viewDelegate.mHorScreenVoiceRl.setAlpha(1.0f);
            // The UI is reset at once rather than waiting for the stop callback, which sets
            // isRecording and posts 2020 later.
            recordStatue(false);
        }
    }

    /**
     * 录像状态
     *
     * @param isRecording 是否正在录像
     */
    private void recordStatue(boolean isRecording) {
        // Applies the state in code, which onCheckedChanged ignores because the button is not
        // pressed.
        viewDelegate.mHorScreenRecordingCb.setChecked(isRecording);
        viewDelegate.mVerScreenRecordingCb.setChecked(isRecording);
        recordingTimeView(isRecording);
    }

    /**
     * Shows and starts the recording timers in both layouts, or stops and hides them.
     */
    private void recordingTimeView(boolean recordStaus) {
        viewDelegate.mHorScreenDownTimeCv.setVisibility(recordStaus
                ? View.VISIBLE : View.INVISIBLE);
        if (recordStaus) {
            viewDelegate.mHorScreenDownTimeCv.recordingStart();
        } else {
            viewDelegate.mHorScreenDownTimeCv.recordingStop();
        }
        viewDelegate.mVerScreenDownTimeCv.setVisibility(recordStaus
                ? View.VISIBLE : View.INVISIBLE);
        if (recordStaus) {
            viewDelegate.mVerScreenDownTimeCv.recordingStart();
        } else {
            viewDelegate.mVerScreenDownTimeCv.recordingStop();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.ver_quality_tv:
                // Clarity cannot change during a recording, so only a toast is shown.
                if (viewDelegate.mVerScreenRecordingCb.isChecked()) {
                    new ToastUtil().Short(this, R.string.dev_change_hd).show();
                } else {
                    eventQuality(viewDelegate.mVerQualityTv);
                }
                break;
            case R.id.hor_quality_tv:
                if (viewDelegate.mHorScreenRecordingCb.isChecked()) {
                    new ToastUtil().Short(this, R.string.dev_change_hd).show();
                } else {
                    eventQuality(viewDelegate.mHorQualityTv);
                }
                break;
            case R.id.no_wifi_tip_ll:
                // After a 4G pause the preview restarts on the same session if it is still
                // connected; otherwise the session is rebuilt through afreshCamera. Either way the
                // tip is hidden and the loading indicator is shown.
                if (mCameraP2P.isConnecting()) {
                    startVideo();
                } else {
                    afreshCamera();
                }
                showIs4GStatus(View.INVISIBLE, View.VISIBLE);
                break;
            case R.id.ver_screen_voice_rl:
                break;
            case R.id.hor_screen_photo_iv:
            case R.id.ver_screen_photo_iv:
                if (mCameraP2P.isConnecting()) {
                    // Snapshots need a live connection and are skipped during recording or while
                    // the last thumbnail is still animating.
                    if (viewDelegate.mHorScreenRecordingCb.isChecked() ||
                            viewDelegate.mVerScreenRecordingCb.isChecked() || isAnimator) {
                        return;
                    }
                    if (StaticUtils.isLackPermission(Constants.CAMERA_PERMISSION)) {
                        Tip.showToast(LiveVideoActivity.this, R.string._permission_need);
                        ActivityCompat.requestPermissions(this, Constants.CAMERA_PERMISSION, 1);
                        return;
                    }
                    Tip.showLoadDialog(this);
                    // mPicturePath is the folder passed to the SDK, and the file path comes back
                    // in onSuccess as data.
                    mPicturePath = FileUtils.getDir(MyApplication.getInstance());
                    try {
                        mCameraP2P.snapshot(mPicturePath, LiveVideoActivity.this,
                                ICameraP2P.PLAYMODE.LIVE, new OperationDelegateCallBack() {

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
            case R.id.hor_screen_album_iv:
            case R.id.ver_screen_album_iv:
                // The album cannot open while recording or talking.
                if (viewDelegate.mHorScreenRecordingCb.isChecked() ||
                        isSpeaking || viewDelegate.mVerScreenRecordingCb.isChecked()) {
                    return;
                }
                if (StaticUtils.isLackPermission(Constants.STORAGE_PERMISSION)) {
                    ActivityCompat.requestPermissions(this, Constants.STORAGE_PERMISSION, 1);
                    Tip.showToast(LiveVideoActivity.this, R.string._permission_need);
                    return;
                }
                AlbumUtils.openAlbum(this);
                break;
            case R.id.title_center_tv:
                break;
            case R.id.hor_screen_grain_rl:
            case R.id.ver_screen_grain_rl:
                runGrain();
                break;
            // Rebuilds and connects the P2P object and shows the loader.
            case R.id.live_port_refresh:
                viewDelegate.mLoadingIndicatorView.setVisibility(View.VISIBLE);
                viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                viewDelegate.mVerNoNetBgIv.setVisibility(View.GONE);
                initCamera();
                p2pConnect();
                break;
            case R.id.live_full_screen_iv:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        viewDelegate.mLivePlayView.getLayoutParams();
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the video fills the screen in both
                // directions.
                layoutParams.height = -1;
                layoutParams.width = -1;
                viewDelegate.mLivePlayView.setLayoutParams(layoutParams);
                viewDelegate.mVerScreenTitleLl.setVisibility(View.GONE);
                viewDelegate.mVerScreenRootRl.setVisibility(View.GONE);
                viewDelegate.mHorScreenRootRl.setVisibility(View.VISIBLE);
                viewDelegate.mVerScreenControlLl.setVisibility(View.GONE);
                break;
            case R.id.hor_to_ver_screen_iv:
                // Only the orientation is requested here; the portrait layout is restored in
                // onConfigurationChanged once the change is delivered.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                viewDelegate.mPreviewIv.setVisibility(View.GONE);
                viewDelegate.mScreenshotIv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 判断是否缺少拍照、录音或读写文件的权限
     */
    private boolean checkPermission(String camera, String record, String storage) {
        return ContextCompat.checkSelfPermission(this, camera) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, record) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, storage) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Publishes one data point on the feed device with mQty as its value. The key is "3" when
     * getTuyaDeviceType returns 10 for the product, otherwise "201"; for example, mQty 1 on
     * another type sends {"201":1}. Any exception while building or sending the request is
     * swallowed.
     */
    private void runGrain() {
        try {
            Tip.showLoadDialog(this);
            Map<String, Object> dps = new HashMap<>();
            dps.put(DeviceUtil.getTuyaDeviceType(ThingHomeSdk.getDataInstance()
                    .getDeviceBean(mFeedDevId).getProductId()) == 10 ? "3" : "201", mQty);
            mTuyaDevice.publishDps(JSON.toJSONString(dps), new IResultCallback() {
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
            Tip.closeLoadDialog();
        }
    }


    /**
     * 画质弹窗
     */
    private void eventQuality(View view) {
        // Builds a drop-down below the tapped label that is twice the label's width. Being
        // outside-touchable and focusable, it closes on a touch outside.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_window_energy,
                new LinearLayout(this), false);
        mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(view.getWidth() * 2);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.showAsDropDown(view, 0, 0);
        // A pending auto-hide is cancelled while the popup is open, and a new one is scheduled 5 s
        // after it closes.
        mHandler.removeMessages(FULL_RL_HIDE);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mHandler.sendEmptyMessageDelayed(FULL_RL_HIDE, 5000);
            }
        });
        ListView energyListView = contentView.findViewById(R.id.energy_listView);
        CommonAdapter commonAdapter = new CommonAdapter<String>(this, mQualityList, R.layout.item_energy_popup_window) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.energy_pupup_window_port, item);
                helper.setTextColor(R.id.energy_pupup_window_port, ContextCompat.getColor(mContext, R.color.colorBlack));
                // helper.getPosition() is compared with mQuality, so the tick marks the index
                // currently applied.
                helper.setVisible(R.id.energy_pupup_window_tick, mQuality == helper.getPosition());
            }
        };
        energyListView.setAdapter(commonAdapter);
        // The tapped label shows the list text at once. handleClarity later replaces both labels
        // with "HD" or "SD" when the SDK confirms.
        energyListView.setOnItemClickListener((parent, view1, position, id) -> {
            mPopupWindow.dismiss();
            if (view.getId() == R.id.ver_quality_tv) {
                viewDelegate.mVerQualityTv.setText((CharSequence) commonAdapter.getItem(position));
            } else if (view.getId() == R.id.hor_quality_tv) {
                viewDelegate.mHorQualityTv.setText((CharSequence) commonAdapter.getItem(position));
            }
            setVideoClarity(position);
        });
    }

    /**
     * Maps the list index to a clarity value: index 1 sends 4 and any other index sends 2. On
     * success, whether the result equals 4 is saved under the per-device key read in onCreate.
     */
    private void setVideoClarity(int clarity) {
        if (mCameraP2P == null) {
            return;
        }
        mCameraP2P.setVideoClarity(clarity == 1 ? 4 : 2, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                videoClarity = Integer.valueOf(data);
                Preferences.setParam(LiveVideoActivity.this, "ipcClarityIsHD_" + mFeedDevId, videoClarity == 4);
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
            }
        });
    }


    /**
     * The first argument sets the no-WiFi tip's visibility and the second sets the loading
     * indicator's. The refresh button is always hidden.
     */
    private void showIs4GStatus(int gone, int visibility) {
        try {
            viewDelegate.mLoadingIndicatorView.setVisibility(visibility);
            viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
            viewDelegate.mNoWiFiTipLl.setVisibility(gone);
        } catch (Exception e) {
            viewDelegate.mLoadingIndicatorView.setVisibility(visibility);
            viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
            viewDelegate.mNoWiFiTipLl.setVisibility(gone);
        }
    }

    @NetSubscribe(mode = Mode.WIFI)
    public void wifiChange() {
        // WiFi is handled at once, while mobile and no-network events wait 2 s and 3 s so that
        // their handlers check a settled state.
        mHandler.sendEmptyMessageDelayed(WIFI_NET, 0);
    }

    @NetSubscribe(mode = Mode.MOBILE_CONNECT)
    public void mobileChange() {
        Log.d("network>>>>>", "连接到移动网络");
        mHandler.sendEmptyMessageDelayed(MOBILE_NET, 2 * 1000);
    }

    @NetSubscribe(mode = Mode.NONE)
    public void onNetChange() {
        mHandler.sendEmptyMessageDelayed(NO_NET, 3 * 1000);
        Log.d("network>>>>>", "失去网络");
    }


    //P2P断开连接后重新初始化
    private void afreshCamera() {
        // INIT_CAMERA is scheduled only when the disconnect succeeds, 2 s later, and the handler
        // checks the network again before rebuilding.
        if (mCameraP2P != null && mHandler != null) {
            mCameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendEmptyMessageDelayed(INIT_CAMERA, 2000);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
    }

    //关闭视频
    private void stopVideo() {
        // Stops the stream and hides the loader on the UI thread.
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

    //开启视频
    private void startVideo() {
        // Resumes the stream on the current session and sets the same ready flags as preview,
        // without the 4G check.
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isIPCCreateSuccess = true;
                isFirstNetInitDone = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessageDelayed(SET_SHARPNESS, 0);
                        viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                        viewDelegate.mVerNoNetBgIv.setVisibility(View.GONE);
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
        switch (keyCode) {
            // Back closes the screen straight away; camera teardown then happens in onDestroy.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Destroys any previous P2P object before creating a new one for mIpcDevId. The view callback
     * is set before createVideoView so that onCreated can bind the new view to the camera.
     */
    private void initCamera() {
        if (mCameraP2P != null) {
            mCameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int i, int i1, String s) {

                }

                @Override
                public void onFailure(int i, int i1, int i2) {

                }
            });
            mCameraP2P.removeOnP2PCameraListener();
            mCameraP2P.destroyP2P();
        }
        IThingIPCCore iThingIPCCore = ThingIPCSdk.getCameraInstance();
        if (iThingIPCCore != null) {
            mCameraP2P = iThingIPCCore.createCameraP2P(mIpcDevId);
        }
        viewDelegate.mLivePlayView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object view) {
                super.onCreated(view);
                // 将View和Camera建立绑定
                if (mCameraP2P != null) {
                    mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
                }
            }
        });
        viewDelegate.mLivePlayView.createVideoView(mIpcDevId);
        if (mCameraP2P != null) {
            mCameraP2P.registerP2PCameraListener(new AbsP2pCameraListener() {

                @Override
                public void onSessionStatusChanged(Object o, int i, int i1) {
                    super.onSessionStatusChanged(o, i, i1);
                }
            });
        }
    }

    private void p2pConnect() {
        if (mCameraP2P == null) {
            return;
        }
        // Any earlier link is dropped before connecting. On success, 2033 with arg1 0 starts the
        // preview and the saved mute state is applied; on failure, arg1 1 leaves the loader
        // showing.
        mCameraP2P.disconnect(null);
        mCameraP2P.connect(mIpcDevId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int i, int i1, String s) {
                Log.e("initCameraP2P", "connect---onSuccess");
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                defaultMute();
            }

            @Override
            public void onFailure(int i, int i1, int i2) {
                Log.e("initCameraP2P", "connect---onFailure");
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, i2));
            }
        });
    }

    /**
     * The OnP2PCameraListener callbacks below are empty, and the video shows only through the play
     * view bound in initCamera.
     */
    @Override
    public void onReceiveFrameYUVData(int i, ByteBuffer byteBuffer, ByteBuffer byteBuffer1, ByteBuffer byteBuffer2,
                                      int i1, int i2, int i3, int i4, long l, long l1, long l2, Object o) {

    }

    @Override
    public void onReceiveFrameYUVData(int i, ByteBuffer byteBuffer, ByteBuffer byteBuffer1, ByteBuffer byteBuffer2,
                                      ThingVideoFrameInfo thingVideoFrameInfo, Object o) {

    }

    @Override
    public void onSessionStatusChanged(Object o, int i, int i1) {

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

}
