/*
 * Runs the live-view screen for one network camera: it reads the device id from the intent, opens
 * a P2P camera session through the camera SDK, connects, starts the preview, and offers mute,
 * push-to-talk, snapshots, local MP4 recording, clarity switching, playback and settings. SDK
 * callbacks and NetStatusBus network events are turned into numbered messages on mHandler, or
 * wrapped in runOnUiThread, before any view changes. Flags such as isRecording, isSpeaking,
 * isMute, mQuality and isFirstNetInitDone are shared by these paths and decide which actions are
 * allowed. The order matters: the camera is created before connecting, preview starts only after a
 * successful connect (message 2033), and onResume reattaches only once a first preview has worked.
 */
package com.lantelio.pet.activity.single_ipc;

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

import com.bumptech.glide.Glide;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.CameraDeviceSettingActivity;
import com.lantelio.pet.activity.feed.ipc.CameraCloudStorageActivity;
import com.lantelio.pet.activity.feed.ipc.HagenSingeIPCCameraPlaybackActivity;
import com.lantelio.pet.activity.feed.ipc.HistoryCameraPlayListActivity;
import com.lantelio.pet.adapters.CommonAdapter;
import com.lantelio.pet.adapters.ViewHolder;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.HagenSingleLiveVideoDelegate;
import com.lantelio.pet.dialog.IpcReplayChooseDialog;
import com.lantelio.pet.dialog.fdw.FdwTipsDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.AlbumUtils;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.Constants;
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
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Every click, checkbox toggle and EasyPermissions result of the screen comes back to this
 * activity, so the request codes and view ids used below must stay unique across those handlers.
 */
public class HagenSingleIpcDeviceActivity extends ActivityPresenter<HagenSingleLiveVideoDelegate> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {

    /**
     * Comes from the intent and is used for the SDK device handle, the P2P connect call, the
     * clarity preference key "ipcClarityIsHD_" + devId and every screen launched from here. A
     * settings result can replace it later.
     */
    private String devId;       //设备id
    /**
     * Set to true as soon as a talk press passes its connection guards, and back to false on
     * release. While it is true, a pressed record checkbox refuses to start recording and shows a
     * toast.
     */
    private boolean isSpeaking = false; //是否在语音对话
    private String[] permissions = {
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    }; //权限

    //画质
    private int mQuality = 1;       //当前画质 1:HD 0:SD
    /**
     * Loaded from R.array.camera_quality in initData. The row position picked in the popup is what
     * setVideoClarity maps (row 1 becomes clarity 4, any other row 2), so the array order must
     * match that mapping.
     */
    private List<String> mQualityList;
    /**
     * Filled from data point key "233", at start from the cached DPs and later from DP updates.
     * When it is true and mobile data is the active network, the preview is stopped after it
     * starts and the no-WiFi tip is shown instead.
     */
    private boolean isFlowProtection = false; //流量保护
    /**
     * Filled from data point key "110". Kept as a double because the JSON map from a DP update
     * gives numbers as double. The value 1 opens SD playback, 2 to 5 show toasts or dialogs, and
     * one flavor checks 5 before local replay.
     */
    private double mSDStatus = 0;
    /**
     * A new popup is built on every eventQuality call. The FULL_RL_HIDE message dismisses
     * whichever one is current.
     */
    private PopupWindow mPopupWindow;
    /**
     * Never changes from LIVE in this screen. It is passed to every setMute call, so mute always
     * targets the live stream.
     */
    private ICameraP2P.PLAYMODE playmode = ICameraP2P.PLAYMODE.LIVE;
    /**
     * The two constants together give the video height as width * 9 / 16 with integer division.
     * For example, a width of 1080 gives 9720 / 16 = 607.
     */
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;

    /**
     * True from the moment the snapshot thumbnail starts animating until CANCEL_SCREENSHOT arrives
     * 3 seconds later. Another snapshot click is ignored during that time.
     */
    private boolean isAnimator;
    /**
     * Holds whether the speaker was muted before a talk press (the inverse of the voice checkbox
     * at that moment). The stop-talk methods restore the checkbox and the camera mute to this
     * value.
     */
    private boolean isMute;
    /**
     * Created on the first call with the title and content given then, and reused on every later
     * call.
     */
    private SingleDialog mSingleDialog;
    /**
     * The camera SDK clarity code. The value 4 is shown as "HD" and any other value as "SD".
     * onCreate derives it from the saved preference, and it is replaced with the number the SDK
     * returns after each clarity change.
     */
    private int videoClarity = 4; //画质
    /**
     * The current time in milliseconds as text, used as the base file name. The recording is saved
     * as name + ".mp4", and name + ".jpg" is deleted once recording ends.
     */
    private String mRecordVideoName; //视频名称
    /**
     * The last snapshot or recording file. It is handed to the media scan once the capture
     * finishes.
     */
    private File mCurMediaFile;  //截图或录像文件
    /**
     * Changed only inside the SDK start and stop recording callbacks. Between the start call and
     * its success it is still false.
     */
    private boolean isRecording = false; //是否正在录制

    /**
     * Written asynchronously by setOfflineReminderStatus and passed to the settings screen
     * together with isSupport. It stays false until the SDK answers.
     */
    private boolean isOpen;//离线提醒是否开启
    private boolean isSupport;//设备是否支持离线提醒
    /**
     * The serialized device bean from the intent. It may be null when the extra is missing. It is
     * forwarded to settings, and its name is updated after a rename result.
     */
    private TuYaDeviceBean mDeviceInfo;

    /**
     * The P2P session object. It is also published in the static AppConfig.sCameraP2P, and both
     * are released in the teardown run from onDestroy.
     */
    private IThingSmartCameraP2P mCameraP2P; //一个新的p2p
    /**
     * The device handle used for the DP listener and the offline-reminder queries. It is destroyed
     * together with the P2P session.
     */
    private IThingDevice mTuyaDevice; //新 设备

    /**
     * Created lazily on the first local-replay click and reused afterwards.
     */
    private IpcReplayChooseDialog mIpcReplayChooseDialog;

    /**
     * Set to true only after a preview has started successfully, and reset in onPause. WIFI_NET
     * and MOBILE_NET reconnect only while it is true, so network events before the first preview
     * or while paused do nothing.
     */
    private boolean isFirstNetInitDone = false;

    /**
     * The no-network dialog. Its confirm button closes the whole screen; it has no retry.
     */
    private FdwTipsDialog tipsDialog;
    /**
     * Becomes true after the first successful startPreview and is never reset. Until then onResume
     * does nothing, because the connect path from onCreate handles the first preview.
     */
    private boolean isIPCCreateSuccess = false;   //是否已成功开始预览
    /**权限Begin**/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // with the same request code. That includes the code-1 microphone request made with
        // ActivityCompat.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Checked in onActivityResult for a settings result that carries a device bean under
     * "esi_Device_Info".
     */
    private static final int DEVICE_SETTING_REQUEST_CODE = 111;
    /**
     * Used as the request code when opening SD playback. onActivityResult also compares it with
     * the result code, for the rename branch.
     */
    private static final int CAMERA_PLAY_BACK_REQUEST_CODE = 101;
    /**
     * The private constants from here on are the message what values for mHandler. The handler
     * also takes the literal codes 2017, 2018, 2019, 2020, 2024, 2033 and 2054, which must not
     * collide with these.
     */
    private static final int FULL_RL_HIDE = 127;  //5s之后隐藏清晰度
    private static final int CLOSE_LOAD_DIALOG = 128;  //请求错误关闭Dialog
    private static final int NO_NET = 129;  //无网络
    public static final int INIT_CAMERA = 130;
    private static final int CANCEL_SCREENSHOT = 131;
    private static final int MOBILE_NET = 132;
    private static final int WIFI_NET = 133;
    private static final int ERROR = 134;
    private static final int FIRST_PREVIEW = 135;
    /**
     * Posted right after a successful preview, so the saved SD choice is sent to the camera once
     * the stream is running.
     */
    private static final int SET_SHARPNESS= 136;
    private static final int VER_START_AUDIO_TALK = 137;
    private static final int VER_STOP_AUDIO_TALK = 138;
    private static final int HOR_START_AUDIO_TALK = 139;
    private static final int HOR_STOP_AUDIO_TALK = 140;


    /**
     * Runs on a NO_NET message. It only acts if the phone really has no connection: it shows the
     * exit dialog and still calls p2pConnect.
     */
    private void noNetStatus(){
        if (!NetUtils.ifConnectionNet(MyApplication.getInstance())) {
            if (tipsDialog != null && !isFinishing()) {
                tipsDialog.show();
            }

            // p2pConnect only acts when the session is not already connecting. A failure posts
            // ERROR, which shows the refresh button.
            p2pConnect();
        }
    }
    /**
     * The base presenter creates the view delegate from this class. Every viewDelegate cast below
     * assumes it is a HagenSingleLiveVideoDelegate.
     */
    @Override
    protected Class<HagenSingleLiveVideoDelegate> getDelegateClass() {
        return HagenSingleLiveVideoDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        // After the base class wires its listeners, the status bar is set to white.
        super.bindEvenListener();
        //设置状态栏颜色
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order in this method: read the intent, create the device handle, restore the clarity,
        // create the camera, connect, then build the UI.
        super.onCreate(savedInstanceState);
        // Both extras may be missing. With a null devId the SDK device and camera are created for
        // null.
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        devId = getIntent().getStringExtra("devId");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // Asynchronous. isSupport and isOpen stay false until the SDK answers, so opening settings
        // very early passes false for both.
        setOfflineReminderStatus(mTuyaDevice, devId);
        //之前的画质
        mQuality = (boolean) Preferences.getParam(this, "ipcClarityIsHD_" + devId, true) == true ? 1 : 0;
        // The talk mode is a static flag read from a preference keyed by the bare devId,
        // defaulting to true. The press listeners read it on every press, so a change takes effect
        // without rebinding.
        BaseConfig.sIsOneWayIntercom = (boolean) Preferences.getParam(this,devId, true);
        // For example, a saved HD value of true gives mQuality 1, then videoClarity 4, and both
        // labels show "HD". A saved false gives mQuality 0, clarity 2 and "SD".
        videoClarity = mQuality == 1 ? 4 : 2;
        viewDelegate.mVerQualityTv.setText(videoClarity == 4? "HD":"SD");
        viewDelegate.mHorQualityTv.setText(videoClarity == 4? "HD":"SD");
        Log.e("initP2P_onCreate","   initCamera");
        // Must come before p2pConnect, which does nothing while mCameraP2P is still null.
        initCamera();
        p2pConnect();
        // Binds the listeners, sizes the player, prepares the no-network dialog and registers the
        // DP listener.
        initData();
        // A missing name leaves both title views empty rather than showing "null".
        String devName = getIntent().getStringExtra("devName");
        viewDelegate.mTitleCenterTv.setText(TextUtils.isEmpty(devName)? "" : devName);
        viewDelegate.mDeviceNameTv.setText(TextUtils.isEmpty(devName)? "" : devName);
    }

    @Override
    protected void onResume() {
        // onPause stops the preview, so returning here has to start it again, but only once a
        // first preview has succeeded.
        super.onResume();
        //尚未成功预览则不处理
        if(!isIPCCreateSuccess){
            return;
        }

        viewDelegate.mLivePlayView.onResume();
        // Registers the listener again and binds the render surface again before restarting,
        // because the view was paused while the stream was stopped.
        if (mCameraP2P != null) {
            viewDelegate.mLoadingIndicatorView.setVisibility(View.VISIBLE);
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
            mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
            Log.e("initP2P_onResume1","   isConnecting:"+mCameraP2P.isConnecting());
            // If the session is still up, only the preview and the mute state are restarted.
            // Otherwise p2pConnect runs again, and its success message 2033 starts the preview.
            if (mCameraP2P.isConnecting()) {
                startVideo();
                defaultMute();
            } else {
                viewDelegate.mLoadingIndicatorView.setVisibility(View.VISIBLE);
                viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                p2pConnect();
            }
        }
        // Asked again on every resume, so that a reminder toggled in settings shows up in isOpen.
        if (mTuyaDevice != null) {
            setOfflineReminderStatus(mTuyaDevice, devId);
        }
    }

    @Override
    protected void onPause() {
        // Only the preview stops; the P2P connection stays open, so onResume can restart quickly.
        // Clearing isFirstNetInitDone makes background network changes do nothing.
        super.onPause();
        isFirstNetInitDone = false;
        if (mCameraP2P != null) {
            mCameraP2P.stopPreview(null);
            viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Methods marked with @NetSubscribe receive events only between this call and the
        // unregister in onStop.
        NetStatusBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NetStatusBus.getInstance().unregister(this);
    }
    @Override
    public void onDestroy() {
        // Tears down the camera session and device, then removes every pending handler message, so
        // that delayed messages such as CANCEL_SCREENSHOT or FULL_RL_HIDE never reach a destroyed
        // view.
        super.onDestroy();
        onDestroyForTuya();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog.cancel();
            tipsDialog = null;
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Gives the player a 16:9 height for the current screen width, loads the clarity names, and
     * creates the no-network dialog before the DP listener.
     */
    private void initData() {
        bindListener();
        //获取屏幕宽
        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        //根据视频显示的长宽比计算出高
        int videoHeight = screenWidth * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
        //设置播放器参数
        RelativeLayout.LayoutParams mRlpVideo = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
        viewDelegate.mLivePlayView.setLayoutParams(mRlpVideo);
        //清晰度列表
        mQualityList = Arrays.asList(getResources().getStringArray(R.array.camera_quality));
        //设置网络连接失败重连提示
        tipsDialog = new FdwTipsDialog(this, getResources().getString(R.string.net_is_normal), false);
        // The confirm button dismisses the dialog and finishes the activity, so having no network
        // ends the screen rather than waiting.
        tipsDialog.setSimpleOnclickListener(new FdwTipsDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                if (!isFinishing())
                    tipsDialog.dismiss();
                finish();
            }
        });
        // If the phone is offline at start, the dialog appears at once instead of waiting for a
        // NetStatusBus event.
        if (!NetUtils.ifConnectionNet(this.getApplicationContext()) && tipsDialog != null && !isFinishing()) {
            tipsDialog.show();
        }
        // Registered last, once the views and dialog exist, because a removal or offline event
        // calls finish.
        devListener();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both branches post to the play view, so the display metrics are read after the new
        // orientation has been laid out. They then resize the player to a 16:9 height and swap
        // between the portrait and landscape control layers.
        super.onConfigurationChanged(newConfig);
        Configuration configuration = getResources().getConfiguration(); //获取设置的配置信息
        // Portrait: the portrait root, controls and title become visible, and the landscape layer
        // is hidden.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewDelegate.mLivePlayView.post(new Runnable() {
                @Override
                public void run() {
                    //为获取屏幕宽、高
                    DisplayMetrics dm2 = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm2);
                    int screenWidth = dm2.widthPixels;
                    //根据视频显示的长宽比计算出高
                    int videoHeight = screenWidth * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
                    //设置播放器参数
                    RelativeLayout.LayoutParams mRlpVideo = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
                    viewDelegate.mLivePlayView.setLayoutParams(mRlpVideo);
                    viewDelegate.mVerScreenRootRl.setVisibility(View.VISIBLE);
                    viewDelegate.mVerScreenControlLl.setVisibility(View.VISIBLE);
                    viewDelegate.mHorScreenRootRl.setVisibility(View.GONE);
                    viewDelegate.mVerScreenTitleLl.setVisibility(View.VISIBLE);
                    // The navigation row exists only in the flavor checked by FlavorUtils, so it
                    // is shown only there.
                    if(FlavorUtils.isHagen()){
                        viewDelegate.mNavigationLl.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewDelegate.mLivePlayView.post(new Runnable() {
                @Override
                public void run() {
                    //为获取屏幕宽、高
                    DisplayMetrics dm3 = new DisplayMetrics();
                    // Landscape uses the same width * 9 / 16 rule. For example, a 2340-pixel width
                    // gives 1316, which replaces the match_parent size set by the full-screen
                    // click.
                    getWindowManager().getDefaultDisplay().getMetrics(dm3);
                    int screenWidth = dm3.widthPixels;
                    //根据视频显示的长宽比计算出高
                    int videoHeight = screenWidth * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;
                    //设置播放器参数
                    RelativeLayout.LayoutParams mRlpVideo = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
                    viewDelegate.mLivePlayView.setLayoutParams(mRlpVideo);

                    viewDelegate.mVerScreenRootRl.setVisibility(View.GONE);
                    viewDelegate.mVerScreenControlLl.setVisibility(View.GONE);
                    viewDelegate.mHorScreenRootRl.setVisibility(View.VISIBLE);
                    viewDelegate.mVerScreenTitleLl.setVisibility(View.GONE);
                    if(FlavorUtils.isHagen()){
                        viewDelegate.mNavigationLl.setVisibility(View.GONE);
                    }
                }
            });

        }
        //切换语言
        LanguageManager.languageSwitch(this, BaseConfig.language);
    }

    /**
     * Keeps isFlowProtection and mSDStatus current. The listener updates them on every DP report,
     * and the cached DP map gives their first values right after registration.
     */
    private void devListener(){
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String  dpStr) {
                // The DP update arrives as a JSON string and is turned into a map before the two
                // keys are read.
                Log.e("NASStorageSetting"," onDpUpdate:"+devId+"    s1:"+dpStr);
                Map<String, Object> stringObjectMap = CommonUtils.json2map(dpStr);
                // Key "233" is read as a Boolean, so a report without it leaves the last value in
                // place.
                if (stringObjectMap.containsKey("233")) {
                    isFlowProtection = (Boolean) stringObjectMap.get("233");
                }
                // Key "110" comes from the JSON map as a double.
                if (stringObjectMap.containsKey("110")) {
                    mSDStatus = (double) stringObjectMap.get("110");
                }
            }
             @Override
             public void onRemoved(String s) {
                 // Removing the device closes this screen.
                 finish();
             }

             @Override
             public void onStatusChanged(String s, boolean b) {
            // Only a change to offline (false) closes the screen; a change to online is ignored.
            if(b){
                return;
            }
            finish();
                 }
             @Override
             public void onNetworkStatusChanged(String s, boolean b) {
                 }
             @Override
             public void onDevInfoUpdate(String s) {
                 }
        });
        // The cached DPs give the first values. Here "233" is read as boolean and "110" as int. A
        // null map leaves the defaults false and 0.
        Map<String, Object> dps = StaticUtils.getDps(devId);
        if (dps != null) {
            Log.e("NASStorageSetting"," getDps:"+dps);
            if (dps.containsKey("233")) {
                isFlowProtection = (boolean) dps.get("233");
            }
            if (dps.containsKey("110")) {
                mSDStatus = (int) dps.get("110");
            }
        }
    }
    /**
     * Both orientation layers get the same handlers. onCheckedChanged keeps each portrait and
     * landscape checkbox pair in the same state, so only one of each pair needs to be watched.
     */
    private void bindListener() {
        //开启和关闭视频  切换声音
        viewDelegate.mVerScreenVoiceCb.setOnCheckedChangeListener(this);
        viewDelegate.mHorScreenVoiceCb.setOnCheckedChangeListener(this);
        viewDelegate.mVerScreenRecordingCb.setOnCheckedChangeListener(this);
        viewDelegate.mHorScreenRecordingCb.setOnCheckedChangeListener(this);

        // Every id here goes to onClick and its switch, so a new button needs both this line and a
        // case there.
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
        viewDelegate.setOnClickListener(this, R.id.local_replay_rl);
        viewDelegate.setOnClickListener(this, R.id.feedback_ll);
        //语音对讲
        viewDelegate.mHorScreenIntercomWbl.setOnBtnPressListener(new WaterButtonLayout1.OnBtnPressListener() {
            @Override
            public void onPressDown() {
                // The talk mode is chosen on every press from BaseConfig.sIsOneWayIntercom:
                // one-way mutes the speaker during talk, two-way unmutes it.
                if (BaseConfig.sIsOneWayIntercom) {
                    horOneWayStartAudioTalk();
                } else {
                    horTwoWayStartAudioTalk();
                }
            }
            @Override
            public void onPressUp() {
                // Release always stops the talk and puts the mute back to its state before the
                // press.
                horStopAudioTalk();
            }
        });

        viewDelegate.mVerScreenIntercomWbl.setOnBtnPressListener(new WaterButtonLayout1.OnBtnPressListener() {
            @Override
            public void onPressDown() {
                if (BaseConfig.sIsOneWayIntercom) {
                    verOneWayStartAudioTalk();//单项
                } else {
                    verTwoWayStartAudioTalk();//双向
                }
            }
            @Override
            public void onPressUp() {
                verStopAudioTalk();
            }
        });

    }
    //横屏单项
    private void horOneWayStartAudioTalk() {
        // Returns when there is no camera or no live connection. A checked landscape record box
        // shows a toast. Without microphone permission, EasyPermissions request 9 is made, and
        // when it is granted onPermissionsGranted runs recordAudioOneHor.
        if (mCameraP2P == null)
            return;
        if(mCameraP2P != null && !mCameraP2P.isConnecting()) {
            return;
        }
        // Set before the recording and permission checks, so isSpeaking can be true even when the
        // talk never starts.
        isSpeaking = true;
        if (viewDelegate.mHorScreenRecordingCb.isChecked()) {
            Tip.showToast(this, R.string._pls_stop_recording);
        } else {
            if (!EasyPermissions.hasPermissions(MyApplication.getInstance(), Constants.RECORD_AUDIO)) {
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 9, Constants.RECORD_AUDIO)
                        .setRationale(getString(R.string.need_microphone_permissions))
                        .setNegativeButtonText(R.string.cancel)
                        .setPositiveButtonText(R.string.setting)
                        .setTheme(R.style.MyDialogStyle)
                        .build());
            } else {
                recordAudioOneHor();//单项
            }
        }
    }
    //横屏双向
    private void horTwoWayStartAudioTalk() {
        // Two-way talk from the landscape layer. It uses the same guards as one-way, but asks for
        // the microphone through ActivityCompat with code 8 and unmutes the speaker so both sides
        // can be heard.
        if (mCameraP2P == null)
            return;
        if(mCameraP2P != null && !mCameraP2P.isConnecting()) {
            return;
        }
        isSpeaking = true;
        if (viewDelegate.mHorScreenRecordingCb.isChecked()) {
            Tip.showToast(this, R.string._pls_stop_recording);
            return;
        } else {
            int permission = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Tip.showToast(this, R.string._permission_need);
                // The request goes out with code 8, which no grant handler acts on: the next press
                // talks.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 8);
                return;
            } else {
                // For example, if the voice box is unchecked, isMute becomes true, the box is
                // checked and setMute(…, 0) unmutes the camera audio. On release, horStopAudioTalk
                // sets the box back to unchecked and sends mute 1.
                isMute = !viewDelegate.mHorScreenVoiceCb.isChecked();
                if (!viewDelegate.mHorScreenVoiceCb.isChecked()) {                     //说话时重新打开声音
                    viewDelegate.mHorScreenVoiceCb.setChecked(true);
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
        }
        // On success the loading dialog closes and HOR_START_AUDIO_TALK is posted. On failure
        // CLOSE_LOAD_DIALOG is posted.
        mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                ILogger.e("onSuccess");
                Tip.closeLoadDialog();
                mHandler.sendEmptyMessageDelayed(HOR_START_AUDIO_TALK,0);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                ILogger.e("onFailure");
                mHandler.sendEmptyMessageDelayed(CLOSE_LOAD_DIALOG,0);
            }
        });
    }

    /**
     * One-way talk mutes the camera speaker while the phone talks. For example, if the box is
     * checked, isMute becomes false, the box is unchecked and mute 1 is sent; release checks it
     * again and sends mute 0.
     */
    private void recordAudioOneHor() {
        isMute = !viewDelegate.mHorScreenVoiceCb.isChecked();
        // setChecked also fires onCheckedChanged, which sends its own setMute and copies the state
        // to the portrait box.
        if (viewDelegate.mHorScreenVoiceCb.isChecked()) {//说话时关闭声音
            viewDelegate.mHorScreenVoiceCb.setChecked(false);
            mCameraP2P.setMute(playmode, 1, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                }
                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
        // Callback results are only logged; nothing on screen changes when talk starts or fails.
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
    //竖屏单项
    private void verOneWayStartAudioTalk() {
        // The portrait version also refuses while isRecording is true. Permission request 7 runs
        // recordAudioOne when it is granted.
        if (mCameraP2P == null || isRecording)
            return;
        isSpeaking = true;
        if (viewDelegate.mVerScreenRecordingCb.isChecked()) {
            Tip.showToast(this, R.string._pls_stop_recording);
        } else {
            if (!EasyPermissions.hasPermissions(MyApplication.getInstance(), Constants.RECORD_AUDIO)) {
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 7, Constants.RECORD_AUDIO)
                        .setRationale(getString(R.string.need_microphone_permissions))
                        .setNegativeButtonText(R.string.cancel)
                        .setPositiveButtonText(R.string.setting)
                        .setTheme(R.style.MyDialogStyle)
                        .build());
            } else {
                recordAudioOne();//单项

            }
        }
    }
    //竖屏双向
    private void verTwoWayStartAudioTalk() {
        // Portrait two-way talk. It refuses while recording, unmutes the speaker during talk, and
        // asks for the microphone with code 8.
        if (mCameraP2P == null || isRecording)
            return;
        isSpeaking = true;
        if (viewDelegate.mVerScreenRecordingCb.isChecked()) {
            Tip.showToast(this, R.string._pls_stop_recording);
            return;
        } else {
            int permission = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Tip.showToast(this, R.string._permission_need);
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 8);
                return;
            } else {
                // Stores the state before talk in isMute so that verStopAudioTalk can put the box
                // and the camera mute back.
                isMute = !viewDelegate.mVerScreenVoiceCb.isChecked();
                if (!viewDelegate.mVerScreenVoiceCb.isChecked()) {                     //说话时重新打开声音
                    viewDelegate.mVerScreenVoiceCb.setChecked(true);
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
        }
        // On success VER_START_AUDIO_TALK is posted. On failure CLOSE_LOAD_DIALOG closes any
        // loading dialog.
        mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                ILogger.e("onSuccess");
                mHandler.sendEmptyMessageDelayed(VER_START_AUDIO_TALK,0);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                ILogger.e("onFailure");
                mHandler.sendEmptyMessageDelayed(CLOSE_LOAD_DIALOG,0);
            }
        });
    }

    //结束语音对话
    private void verStopAudioTalk() {
        // Stops the talk first, then restores the checkbox and the camera mute from isMute. The
        // setChecked call also fires onCheckedChanged for the paired box.
        isSpeaking = false;
        mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessageDelayed(VER_STOP_AUDIO_TALK,0);
            }
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessageDelayed(CLOSE_LOAD_DIALOG,0);
            }
        });
        //如果说话前是关闭声音的，说话结束时要恢复成原样
        viewDelegate.mVerScreenVoiceCb.setChecked(!isMute);
        // isMute true sends 1 (muted), false sends 0, which matches the state before the press.
        mCameraP2P.setMute(playmode, isMute ? 1 : 0, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
            }
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
            }
        });
    }

    //结束语音对话
    private void horStopAudioTalk() {
        // Same teardown as the portrait version, but it restores the landscape voice box.
        isSpeaking = false;
        mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessageDelayed(HOR_STOP_AUDIO_TALK,0);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessageDelayed(CLOSE_LOAD_DIALOG,0);
            }
        });
        //如果说话前是关闭声音的，说话结束时要恢复成原样
        viewDelegate.mHorScreenVoiceCb.setChecked(!isMute);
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
     * Portrait one-way talk, run directly or after permission request 7 is granted. If sound was
     * on, it turns sound off and sends mute 1 before starting the talk.
     */
    private void recordAudioOne() {
        isMute = !viewDelegate.mVerScreenVoiceCb.isChecked();
        if (viewDelegate.mVerScreenVoiceCb.isChecked()) {//说话时关闭声音
            viewDelegate.mVerScreenVoiceCb.setChecked(false);
            mCameraP2P.setMute(playmode, 1, new OperationDelegateCallBack() {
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

            }
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                ILogger.e("onFailure");
            }
        });
    }

    /**
     * Removes the P2P listener before destroying the session, so no session callback arrives
     * during teardown. It also destroys the device handle and closes any dialog.
     */
    private void onDestroyForTuya() {
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
            mCameraP2P.destroyP2P();
            // Clears the shared static as well, so it no longer points at the destroyed session.
            AppConfig.sCameraP2P = null;
        }
        if (mTuyaDevice != null) {
            mTuyaDevice.onDestroy();
        }
        if (tipsDialog != null && !isFinishing()) {
            tipsDialog.dismiss();
            tipsDialog.cancel();
            tipsDialog = null;
        }
        // Closes a loading dialog left over from a snapshot or talk still in progress.
        Tip.closeLoadDialog();
    }

    /**
     * Handles the voice and record checkboxes of both layers. The first guard drops every toggle
     * while there is no camera object.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(mCameraP2P == null){
            return;
        }
        if (compoundButton == viewDelegate.mVerScreenVoiceCb || compoundButton == viewDelegate.mHorScreenVoiceCb) {//声音
            // A voice toggle while disconnected or recording is undone on both boxes instead of
            // reaching the camera.
            if ((mCameraP2P != null && !mCameraP2P.isConnecting()) || isRecording) {
                viewDelegate.mVerScreenVoiceCb.setChecked(!b);
                viewDelegate.mHorScreenVoiceCb.setChecked(!b);
                return;
            }
            // An unchecked box sends mute 1 and a checked box sends 0. Both boxes are then set to
            // b, so the two layers stay in step.
            mCameraP2P.setMute(playmode, !b ? 1 : 0, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
                }
            });
            viewDelegate.mVerScreenVoiceCb.setChecked(b);
            viewDelegate.mHorScreenVoiceCb.setChecked(b);
        }
        // Record boxes: without a live connection both are unchecked at once and nothing else
        // happens.
        if (compoundButton == viewDelegate.mHorScreenRecordingCb || compoundButton == viewDelegate.mVerScreenRecordingCb) {    //录像
            if (mCameraP2P == null || (mCameraP2P != null && !mCameraP2P.isConnecting())) {//未连接
                viewDelegate.mHorScreenRecordingCb.setChecked(false);
                viewDelegate.mVerScreenRecordingCb.setChecked(false);
                return;
            }
            // isPressed lets only a real touch start or stop recording. Calls to setChecked from
            // recordStatue or handleVideoRecordOver pass through without reaching recordingVideo.
            if(mCameraP2P.isConnecting() && compoundButton.isPressed()){
                if (isSpeaking) {//正在说话
                    Tip.showToast(this, R.string.pls_stop_talking);
                    viewDelegate.mHorScreenRecordingCb.setChecked(false);
                    viewDelegate.mVerScreenRecordingCb.setChecked(false);
                    return;
                }
                // Missing storage permission unchecks both boxes and asks with code 1. When it is
                // granted, onPermissionsGranted calls recordingVideo.
                if (!EasyPermissions.hasPermissions(MyApplication.getInstance(), Constants.STORAGE_PERMISSION)) {//无存储权限
                    viewDelegate.mHorScreenRecordingCb.setChecked(false);
                    viewDelegate.mVerScreenRecordingCb.setChecked(false);
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 1, Constants.STORAGE_PERMISSION)
                            .setRationale(getString(R.string.need_storage_permissions))
                            .setNegativeButtonText(R.string.cancel)
                            .setPositiveButtonText(R.string.setting)
                            .setTheme(R.style.MyDialogStyle)
                            .build());
                    return;
                }
                // The same touch starts or stops recording, depending on isRecording.
                recordingVideo();//摄像头录制mp4
            }
        }
    }
    //截图动画
    private void startAnimator(boolean isRotate) {
        // Shrinks the thumbnail to 30% while sliding it over 800 ms with deceleration. isRotate
        // selects the offsets: portrait 350 and -200, otherwise 250 and -280.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "scaleX", 1.0f, 0.3f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "scaleY", 1.0f, 0.3f);
        ObjectAnimator translationX = new ObjectAnimator();
        translationX = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "translationX", 0.0f, isRotate ? 350.0f : 250.0f);
        ObjectAnimator translationY = new ObjectAnimator();
        translationY = ObjectAnimator.ofFloat(viewDelegate.mScreenshotIv, "translationY", 0.0f, isRotate ? -200.0f : -280.0f);
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animatorX).with(animatorY).with(translationX).with(translationY);
        animatorSet.start();
    }
    //本地mp4录制
    private void recordingVideo() {
        // A single entry point, so the click path and the permission-grant path share the start
        // and stop toggle.
        recordingLocalMp4();
    }
    //摄像头录制mp4
    private void recordingLocalMp4() {
        // Start path: the folder is created if it is missing. With a name such as "123456789", the
        // SDK writes 123456789.mp4 under RECORD_VIDEO_PATH, and mCurMediaFile points to that file
        // on success.
        if (!isRecording) {
            File file = new File(CommonUtils.RECORD_VIDEO_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            mRecordVideoName = String.valueOf(System.currentTimeMillis());
            // Success sets isRecording and posts 2019, which checks both boxes and starts the
            // timers. Failure posts 2018, which shows a toast.
            mCameraP2P.startRecordLocalMp4(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName, this, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int type, String data) {
                    isRecording = true;
                    mCurMediaFile = new File(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName + ".mp4");
                    mHandler.sendEmptyMessage(2019);
                }
                @Override
                public void onFailure(int sessionId, int type, int errCode) {
                    mHandler.sendEmptyMessage(2018);
                }
            });
            viewDelegate.mVerScreenVoiceRl.setAlpha(0.5f);
            viewDelegate.mHorScreenVoiceRl.setAlpha(0.5f);
        } else {//结束录制MP4
            // Stop path: success posts 2020 with arg1 0 and the file path. On Android 10 and
            // later, the path is also passed to saveFor29. Failure posts 2020 with arg1 1. Both
            // paths clear isRecording.
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                    mHandler.sendMessage(
                            MessageUtil.getMessage(2020, 0, data));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        StaticUtils.saveFor29(HagenSingleIpcDeviceActivity.this.getApplication(), StaticUtils.substringFor29(data),false);
                    }
                }
                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    mHandler.sendMessage(
                            MessageUtil.getMessage(2020, 1));
                }
            });
            viewDelegate.mVerScreenVoiceRl.setAlpha(1.0f);
            viewDelegate.mHorScreenVoiceRl.setAlpha(1.0f);
            // The boxes and timers reset at once, without waiting for the stop callback.
            recordStatue(false);
        }
    }
    //进入录制mp4的UI
    private void recordStatue(boolean isRecord) {
        viewDelegate.mHorScreenRecordingCb.setChecked(isRecord);
        viewDelegate.mVerScreenRecordingCb.setChecked(isRecord);
        // Sets both record boxes through setChecked (not pressed, so no new recording starts) and
        // then switches the timers.
        recordingTimeView(isRecord);
    }
    /**
     * Shows and starts both countdown views while recording, and hides and stops them otherwise.
     */
    private void recordingTimeView(boolean isRecording) {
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
    //设备设置
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two result branches: a settings result can change devId, and a result whose code equals
        // CAMERA_PLAY_BACK_REQUEST_CODE for request 111 can rename the title.
        super.onActivityResult(requestCode, resultCode, data);
        // data.getExtras() is read directly, so an OK result without an intent is not handled
        // here.
        if (DEVICE_SETTING_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            TuYaDeviceBean bean = (TuYaDeviceBean) extras.getSerializable("esi_Device_Info");
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.getDevId())) {
                    devId = bean.getDevId();
                }
            }
        }
        // An empty "rename" value leaves the title and mDeviceInfo as they were.
        if (resultCode == CAMERA_PLAY_BACK_REQUEST_CODE && requestCode == DEVICE_SETTING_REQUEST_CODE) {
            String devName = data.getStringExtra("rename");
            if (!TextUtils.isEmpty(devName)) {
                viewDelegate.mTitleCenterTv.setText(devName);
                if (mDeviceInfo != null) {
                    mDeviceInfo.setName(devName);
                }
            }
        }
    }

    /**
     * 点击事件Begin
     **/
    @Override
    public void onClick(View view) {
        // Most cases first refuse while isRecording is true or while a camera exists but is not
        // connecting.
        switch (view.getId()) {
            case R.id.local_replay_rl:  //本地回放
                // In the flavor checked by FlavorUtils, SD status 5 shows the automatic-recording
                // tip and skips playback entirely.
                if (FlavorUtils.isHagen() && mSDStatus == 5) {
                    showSingleDialog();
                    return;
                }
                if (isRecording)
                    return;
                if(mCameraP2P != null && !mCameraP2P.isConnecting()) {
                    return;
                }
                // One flavor shows the cloud or SD chooser. The other stops the preview and opens
                // SD playback; because isIPCCreateSuccess is already true, onResume restarts the
                // preview on return.
                if (FlavorUtils.isLantelio()) {
                    lantelioIpcDevice();
                }else {
                    mCameraP2P.stopPreview(null);
                    Intent intent = new Intent(HagenSingleIpcDeviceActivity.this, HagenSingeIPCCameraPlaybackActivity.class);
                    intent.putExtra("devId", devId);
                    startActivityForResult(intent, CAMERA_PLAY_BACK_REQUEST_CODE);
                }
                break;
            // Opens the history list without stopping the preview.
            case R.id.housekeeping_rl:  //历史录像
                if (isRecording)
                    return;
                if(mCameraP2P != null && !mCameraP2P.isConnecting()) {
                    return;
                }
                Intent intent = new Intent(this, HistoryCameraPlayListActivity.class);
                intent.putExtra("devId", devId);
                startActivity(intent);
                break;
            case R.id.ver_screen_photo_iv://截图
            case R.id.hor_screen_photo_iv:
                //没准备好截图关闭语音和没准备好截图
                if (mCameraP2P.isConnecting() && !(viewDelegate.mHorScreenRecordingCb.isChecked() || viewDelegate.mVerScreenRecordingCb.isChecked()) && !isAnimator) {
                    if (!EasyPermissions.hasPermissions(MyApplication.getInstance(), Constants.STORAGE_PERMISSION)) {
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 2, Constants.STORAGE_PERMISSION)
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
            // Talk on this view is handled by its press listener, so a plain click does nothing.
            case R.id.ver_screen_intercom_wbl://竖屏语音对讲
                break;
            // Leaves full screen and forces portrait. onConfigurationChanged then restores the
            // portrait layers and the 16:9 player, and this case hides the snapshot views.
            case R.id.return_iv://返回竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                viewDelegate.mPreviewIv.setVisibility(View.GONE);
                viewDelegate.mScreenshotIv.setVisibility(View.GONE);
                getWindow().getDecorView().setSystemUiVisibility(0);
                //设置状态栏颜色
                StatusBarUtil.setStatusBarMode(this, true, R.color.white);
                break;
            // Forces landscape only when the phone is in portrait, then makes the player fill its
            // parent and hides the portrait layers at once.
            case R.id.live_full_screen_iv://全屏横屏
                if(mCameraP2P != null && !mCameraP2P.isConnecting()) {
                    return;
                }

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                //设置全屏幕属性
                RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) viewDelegate.mLivePlayView.getLayoutParams();
                // -1 is MATCH_PARENT for both sides.
                ps.height = -1;
                ps.width = -1;
                viewDelegate.mLivePlayView.setLayoutParams(ps);
                viewDelegate.mVerScreenRootRl.setVisibility(View.GONE);
                viewDelegate.mHorScreenRootRl.setVisibility(View.VISIBLE);
                viewDelegate.mVerScreenControlLl.setVisibility(View.GONE);
                viewDelegate.mVerScreenTitleLl.setVisibility(View.GONE); //隐藏顶部
                break;
            // Shows loading, hides the refresh button and the no-network image, then tries
            // p2pConnect again.
            case R.id.live_port_refresh://刷新
                viewDelegate.mLoadingIndicatorView.setVisibility(View.VISIBLE);
                viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                viewDelegate.mVerNoNetBgIv.setVisibility(View.GONE);
                p2pConnect();
                break;
            // A clarity change is refused while recording or disconnected. A checked landscape
            // record box only shows a toast.
            case R.id.hor_quality_tv://改变画质
                if (isRecording)
                    return;
                if(mCameraP2P != null && !mCameraP2P.isConnecting()) {
                    return;
                }
                if (viewDelegate.mHorScreenRecordingCb.isChecked()) {
                    new ToastUtil().Short(this, R.string.dev_change_hd).show();
                } else {
                    eventQuality(viewDelegate.mHorQualityTv);
                }
                break;
            case R.id.ver_quality_tv:
                if (isRecording)
                    return;
                if(mCameraP2P != null && !mCameraP2P.isConnecting()) {
                    return;
                }
                if (viewDelegate.mVerScreenRecordingCb.isChecked()) {
                    new ToastUtil().Short(this, R.string.dev_change_hd).show();
                } else {
                    eventQuality(viewDelegate.mVerQualityTv);
                }
                break;
            // Opening the album needs storage permission. Request code 3 opens it when granted.
            case R.id.local_pic_rl:
                if (isRecording)
                    return;
                if (!EasyPermissions.hasPermissions(MyApplication.getInstance(), Constants.STORAGE_PERMISSION)) {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 3, Constants.STORAGE_PERMISSION)
                            .setRationale(getString(R.string.need_storage_permissions))
                            .setNegativeButtonText(R.string.cancel)
                            .setPositiveButtonText(R.string.setting)
                            .setTheme(R.style.MyDialogStyle)
                            .build());
                    return;
                }
                AlbumUtils.openAlbum(this);
                break;
            // Launched with request code 111 and the device bean plus the offline-reminder flags.
            // A rename comes back through onActivityResult.
            case R.id.set_iv://设备设置
                if (isRecording)
                    return;
                intent = new Intent();
                intent.putExtra("deviceInfo", mDeviceInfo);
                intent.putExtra("isSupport", isSupport);
                intent.putExtra("isOpen", isOpen);
                intent.setClass(this, CameraDeviceSettingActivity.class);
                startActivityForResult(intent, DEVICE_SETTING_REQUEST_CODE);
                break;
            case R.id.title_left_iv://关闭播放器
                finish();
                break;
            // The user accepts streaming over mobile data: restart the preview on a live session
            // or reconnect otherwise, then hide the tip and show loading.
            case R.id.no_wifi_tip_ll://流量保护刷新
                if (mCameraP2P.isConnecting()) {
                    startVideo();
                } else {
                    p2pConnect();
                }
                Log.e("mLoadingIndicatorView","  no_wifi_tip_ll");
                showIs4GStatus(View.INVISIBLE, View.VISIBLE);
                break;
            // Opens the help URL from resources in an external browser.
            case R.id.feedback_ll://鼠标相机支持
                jumpUriToBrowser(getString(R.string.mouse_camera_help_url));
                break;
            default:
                break;
        }
    }

    //截图
    private void takePhotos() {
        // The loading dialog stays up until handlesnapshot closes it. The SDK writes into the app
        // directory from FileUtils and returns the path as data for message 2017.
        Tip.showLoadDialog(this);
        // Only exceptions thrown synchronously by snapshot land in the catch; there the dialog is
        // closed and the trace printed.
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

    //使用外部浏览器跳到指定Url
    private void jumpUriToBrowser(String url) {
        // Sends an ACTION_VIEW intent for the URL. Any exception, such as no app to open it, is
        // swallowed without feedback.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    //自动录像提示
    private void showSingleDialog() {
        // A new dialog is built on every call; confirm only dismisses it.
        SingleNoTitleDialog singleNoTitleDialog = new SingleNoTitleDialog(this, getString(R.string.automatic_recordings_tip));
        singleNoTitleDialog.setSimpleOnclickListener(new SingleNoTitleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                singleNoTitleDialog.dismiss();
            }
        });
        singleNoTitleDialog.show();
    }

    //选择器
    private void lantelioIpcDevice() {
        // Chooser between cloud storage and SD-card playback. A second click while it is showing
        // returns early. The listener is reset on each call and the window is sized to the whole
        // display.
        if (mIpcReplayChooseDialog == null) {
            mIpcReplayChooseDialog = new IpcReplayChooseDialog(this);
        }
        if (mIpcReplayChooseDialog.isShowing())
            return;
        mIpcReplayChooseDialog.setOnClickListener(new IpcReplayChooseDialog.onClickListener() {
            @Override
            public void onCloudStorageClick() {//云存储
                mIpcReplayChooseDialog.dismiss();
                Intent intent = new Intent(HagenSingleIpcDeviceActivity.this, CameraCloudStorageActivity.class);
                intent.putExtra("devId", devId);
                startActivity(intent);
            }

            @Override
            public void onTFStorageClick() {//sd卡
                mIpcReplayChooseDialog.dismiss();
                // Status 1 stops the preview and opens SD playback with request code 101; onResume
                // restarts the preview on return.
                if (mSDStatus == 1) {
                    mCameraP2P.stopPreview(null);
                    Intent intent = new Intent(HagenSingleIpcDeviceActivity.this, HagenSingeIPCCameraPlaybackActivity.class);
                    intent.putExtra("devId", devId);
                    startActivityForResult(intent, CAMERA_PLAY_BACK_REQUEST_CODE);
                    return;
                }
                // The other statuses map to feedback: 2 and 4 show the abnormal toast, 3 the
                // low-space toast, 5 a dialog. Any other value, such as 0, does nothing.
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
        });
        // Width and height are set to the display size, so the dialog window covers the screen.
        Window dialogWindow = mIpcReplayChooseDialog.getWindow();
        Display d = mIpcReplayChooseDialog.getWindow().getWindowManager().getDefaultDisplay();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        dialogWindow.setAttributes(lp);
        mIpcReplayChooseDialog.show();
    }

    //单Dialog支持标题
    private void showSingleDialog(String title, String content) {
        // Because the dialog is reused, later calls show the text from the first call.
        if (mSingleDialog == null) {
            mSingleDialog = new SingleDialog(this, title, content);
        }
        if (mSingleDialog.isShowing())
            return;
        mSingleDialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                mSingleDialog.dismiss();
            }
        });
        if (!isFinishing())
            mSingleDialog.show();
    }

    //清晰度选择
    private void eventQuality(View view) {
        // Builds a dropdown under the tapped label, as wide as the label, with an empty background
        // so it closes on an outside touch.
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_window_energy, new LinearLayout(this), false);
        mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(view.getWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.showAsDropDown(view, 0, 0);
        // Any pending auto-hide is cancelled while the popup is open. Dismissing it starts a new
        // 5-second FULL_RL_HIDE.
        mHandler.removeMessages(FULL_RL_HIDE);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mHandler.sendEmptyMessageDelayed(FULL_RL_HIDE, 5000);
            }
        });
        ListView listView = contentView.findViewById(R.id.energy_listView);
        // The tick appears on the row whose position equals mQuality, so row 1 is HD and row 0 is
        // SD.
        CommonAdapter commonAdapter = new CommonAdapter<String>(this, mQualityList, R.layout.item_energy_popup_window) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.energy_pupup_window_port, item);
                holder.setTextColor(R.id.energy_pupup_window_port, ContextCompat.getColor(mContext, R.color.colorBlack));
                holder.setVisible(R.id.energy_pupup_window_tick, (mQuality == holder.getPosition() ? true : false));
            }
        };
        listView.setAdapter(commonAdapter);
        // Closes the popup, shows the chosen row text on the tapped label at once, and then asks
        // the camera for the change.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            mPopupWindow.dismiss();
            if (view.getId() == R.id.ver_quality_tv) {
                viewDelegate.mVerQualityTv.setText((String) commonAdapter.getItem(position));
            } else if (view.getId() == R.id.hor_quality_tv) {
                viewDelegate.mHorQualityTv.setText((String) commonAdapter.getItem(position));
            }
            setVideoClarity(position);
        });
    }

    /**
     * Row 1 asks for clarity 4 and every other row for 2. For example, picking row 0 sends 2; the
     * SDK answers "2", the saved HD flag becomes false, and message 2054 with arg1 0 makes
     * handleClarity show "SD" and set mQuality to 0.
     */
    private void setVideoClarity(int position) {
        if (mCameraP2P == null)
            return;
        mCameraP2P.setVideoClarity(position == 1 ? 4 : 2, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The clarity reported back by the SDK is stored, not the requested value, and the
                // preference records HD only when it is 4.
                videoClarity = Integer.valueOf(data);
                Preferences.setParam(HagenSingleIpcDeviceActivity.this, "ipcClarityIsHD_" + devId, videoClarity == 4);
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
            }
        });
    }
    /**点击事件End**/

    /**其他回调Begin**/

    private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
        // Registered in initCamera and onResume. It adds nothing to the base listener's
        // session-status handling.
        @Override
        public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
            super.onSessionStatusChanged(camera, sessionId, sessionStatus);
        }
    };

    /**
     * A single dispatcher that moves results from SDK callbacks and network events into view
     * changes. It always returns false.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // NO_NET from NetStatusBus.
                case NO_NET://无网络
                    noNetStatus();
                    break;
                // Reconnects only when a network is present.
                case INIT_CAMERA:
                    if (NetUtils.ifConnectionNet(MyApplication.getInstance())) {
                        p2pConnect();
                    }
                    break;
                // Ends the snapshot preview 3 seconds after it began and allows a new snapshot.
                case CANCEL_SCREENSHOT:
                    isAnimator = false;
                    viewDelegate.mScreenshotIv.setVisibility(View.GONE);
                    break;
                // Acts only after a first preview and while paused is false. It shows the
                // placeholder image, closes the no-network dialog and reconnects with
                // networkSwitch.
                case WIFI_NET:
                    if(isFirstNetInitDone && NetUtils.isWifiAvailable(MyApplication.getInstance())){
                        Log.e("initP2P_","WIFI网络     isFirstNetInitDone:"+isFirstNetInitDone+"     "+ NetUtils.isWifiAvailable(MyApplication.getInstance()));
                        viewDelegate.mPreviewIv.setVisibility(View.VISIBLE);
                        if (tipsDialog != null && !isFinishing()) {
                            tipsDialog.dismiss();
                        }
                        networkSwitch();
                        showIs4GStatus(View.INVISIBLE, View.VISIBLE);
                    }
                    break;
                // Same as the WiFi case. After the reconnect, message 2033 applies flow protection
                // for mobile data.
                case MOBILE_NET:
                    if(isFirstNetInitDone && NetUtils.is4GAvailable()){
                        Log.e("initP2P_","移动网络     isFirstNetInitDone:"+isFirstNetInitDone+"     "+ NetUtils.is4GAvailable());
                        viewDelegate.mPreviewIv.setVisibility(View.VISIBLE);
                        if (tipsDialog != null && !isFinishing()) {
                            tipsDialog.dismiss();
                        }
                        networkSwitch();
                        showIs4GStatus(View.INVISIBLE, View.VISIBLE);
                    }
                    break;
                // Sent after each successful preview.
                case SET_SHARPNESS:
                    defaultVideoClarity();
                    break;
                // Closes the clarity popup 5 seconds after it was dismissed, or leaves it alone if
                // it is already closed.
                case FULL_RL_HIDE:   //5秒之后隐藏
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    break;
                case CLOSE_LOAD_DIALOG:  //关闭对话框
                    ILogger.d("GET_DATA_ERROR");
                    Tip.closeLoadDialog();
                    break;
                // Result of a clarity change: arg1 0 is success, 1 is failure.
                case 2054://设置清晰度
                    handleClarity(msg);
                    break;
                // Snapshot result with the path in obj.
                case 2017:
                    handlesnapshot(msg);
                    break;
                // Recording started successfully; checks both boxes and starts the timers.
                case 2019:
                    recordStatue(true);
                    break;
                // Any connect or preview failure ends the loading spinner and offers the refresh
                // button.
                case ERROR:
                    viewDelegate.mLiveRefreshBtn.setVisibility(View.VISIBLE);
                    viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                    break;
                case 2024: //声音
                    handleMute(msg);
                    break;
                // Recording could not start.
                case 2018://开始录制视频失败
                    new ToastUtil().Short(HagenSingleIpcDeviceActivity.this, "record start fail").show();
                    break;
                // Recording stopped; arg1 tells success from failure.
                case 2020://停止录制视频
                    handleVideoRecordOver(msg);
                    break;
                // Connected: if mobile data is active and flow protection is on, the no-WiFi tip
                // is shown first. preview() still runs and stops the stream itself once it starts.
                case 2033://连接成功后预览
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
            }
            return false;
        }
    });

    //静音
    private void handleMute(Message msg) {
    }

    /**
     * Only success (arg1 0) is handled. An empty path only closes the loading dialog. On Android
     * 10 and later the file goes through saveFor29 with true; earlier versions get a media scan of
     * mCurMediaFile.
     */
    private void handlesnapshot(Message msg) {
        if (msg.arg1 == 0) {
            if (TextUtils.isEmpty(msg.obj.toString())) {
                Tip.closeLoadDialog();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                StaticUtils.saveFor29(HagenSingleIpcDeviceActivity.this.getApplication(), StaticUtils.substringFor29(msg.obj.toString()),true);
            } else {
                AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
            }
            isAnimator = true;
            viewDelegate.mScreenshotIv.setVisibility(View.VISIBLE);
            // Shows the saved picture as a thumbnail, then animates it toward the corner and hides
            // it after 3 seconds.
            Glide.with(getApplicationContext()).load(Drawable.createFromPath(msg.obj.toString())).into(viewDelegate.mScreenshotIv);
            Tip.closeLoadDialog();
            // The current orientation is compared with the portrait constant to choose the
            // animation offsets.
            startAnimator(getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mHandler.sendEmptyMessageDelayed(CANCEL_SCREENSHOT, 3000);
            new ToastUtil().Short(this, R.string.screenshot_to_my_album).show();
        }
    }

    /**
     * Both paths uncheck the record boxes; only success scans the MP4 and shows the album toast.
     * In both cases the .jpg file with the same base name is deleted.
     */
    private void handleVideoRecordOver(Message msg) {
        if (msg.arg1 == 0) {
            viewDelegate.mHorScreenRecordingCb.setChecked(false);
            viewDelegate.mVerScreenRecordingCb.setChecked(false);
            AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
            new ToastUtil().Short(this, R.string.video_to_my_album).show();
        } else {
            viewDelegate.mHorScreenRecordingCb.setChecked(false);
            viewDelegate.mVerScreenRecordingCb.setChecked(false);
        }
        FileUtils.deleteFile(new File(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName + ".jpg"));
    }

    /**
     * On success both labels follow the clarity the camera reported. For example, videoClarity 4
     * shows "HD" and sets mQuality to 1, so the popup ticks row 1 next time.
     */
    private void handleClarity(Message msg) {
        if (msg.arg1 == 0) {
            viewDelegate.mVerQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
            viewDelegate.mHorQualityTv.setText(videoClarity == 4 ? "HD" : "SD");
            mQuality = videoClarity == 4 ? 1 : 0;
        }
    }
    /**其他回调End**/

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Matches the request codes used above: 1 for recording, 2 for snapshot, 3 for album, 7
        // for portrait one-way talk, 9 for landscape one-way talk.
        if (requestCode == 1) {
            recordingVideo();
        } else if (requestCode == 2) {
            takePhotos();
        } else if (requestCode == 3) {
            AlbumUtils.openAlbum(this);
        } else if (requestCode == 7) {
            recordAudioOne();
        }else if (requestCode == 9) {
            recordAudioOneHor();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing. Only a permanent denial opens the app-settings dialog, with
        // storage text for codes 1 to 3 and microphone text for 7 and 9.
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale(getString(R.string.open_storage_permissions))
                        .setNegativeButton(getString(R.string.cancel))
                        .setPositiveButton(getString(R.string.setting))
                        .setTitle(getString(R.string.hint))
                        .build()
                        .show();
            }
        } else if (requestCode == 7 || requestCode == 9) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale(getString(R.string.open_microphone_permissions))
                        .setNegativeButton(getString(R.string.cancel))
                        .setPositiveButton(getString(R.string.setting))
                        .setTitle(getString(R.string.hint))
                        .build()
                        .show();
            }
        }
    }

    /**
     * The first argument is the visibility of the no-WiFi tip and the second that of the loading
     * spinner; the refresh button is always hidden. For example, (VISIBLE, INVISIBLE) shows the
     * tip and hides loading.
     */
    private void showIs4GStatus(int no_network, int loading) {
        try {
            viewDelegate.mLoadingIndicatorView.setVisibility(loading);
            viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
            viewDelegate.mNoWiFiTipLl.setVisibility(no_network);
        } catch (Exception e) {
            viewDelegate.mLoadingIndicatorView.setVisibility(loading);
            viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
            viewDelegate.mNoWiFiTipLl.setVisibility(no_network);
        }
    }

    /**
     * Network-type events are posted to mHandler with no delay, so the reconnect logic runs in the
     * handler's order with the other messages.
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

    /**
     * Used when the session is still connected: it restarts only the preview. On success the flags
     * are set, clarity is reapplied and the loading views hidden; on failure ERROR is posted.
     */
    private void startVideo() {
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Log.e("initP2P_","isFirstNetInitDone");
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
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e("","onFailure");
                mHandler.sendEmptyMessageDelayed(ERROR, 0);
            }
        });
    }
    /**
     * Back always finishes the screen, whatever the orientation or full-screen state.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Makes the camera follow the portrait voice box: unchecked sends 1 (muted), checked sends 0.
     * It runs after each connect and after each resume that restarts the preview.
     */
    private void defaultMute() {
        if (mCameraP2P == null)
            return;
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
     * Asks the SDK for a new P2P object for devId and publishes it in AppConfig.sCameraP2P. The
     * play view callback binds the render surface once the view is created, and then the listener
     * is registered.
     */
    private void initCamera() {
        IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
        if (cameraInstance != null) {
            mCameraP2P = cameraInstance.createCameraP2P(devId);
            AppConfig.sCameraP2P = mCameraP2P;
        }
        // If the SDK core is null, whatever object the shared static holds is used instead.
        mCameraP2P = AppConfig.sCameraP2P;
        if (mCameraP2P != null) {
            viewDelegate.mLivePlayView.setViewCallback(new AbsVideoViewCallback() {
                @Override
                public void onCreated(Object view) {
                    super.onCreated(view);
                    if (mCameraP2P != null) {
                        mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
                    }
                }
            });
            viewDelegate.mLivePlayView.createVideoView(devId);
            mCameraP2P.registerP2PCameraListener(p2pCameraListener);
        }
    }

    /**
     * Does nothing when there is no camera or a connection is already up. Success posts 2033 to
     * start the preview and reapplies the mute; failure posts ERROR.
     */
    private void p2pConnect() {
        if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
            mCameraP2P.connect(devId, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    Log.e("p2pConnect","   initCamera  onSuccess");
                    mHandler.sendEmptyMessageDelayed(2033, 0);
                    defaultMute();
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    Log.e("p2pConnect","   initCamera  onFailure");
                    mHandler.sendEmptyMessageDelayed(ERROR, 0);
                }
            });
        }
    }
    /**
     * Runs on a network-type change after the first preview. It always drops the current session
     * and connects again, then follows the same 2033 or ERROR path as p2pConnect.
     */
    private void networkSwitch() {
        if (mCameraP2P == null)
            return;
        mCameraP2P.disconnect(null);
        mCameraP2P.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Log.e("p2pConnect","   initCamera  onSuccess");
                mHandler.sendEmptyMessageDelayed(2033, 0);
                defaultMute();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.e("p2pConnect","   initCamera  onFailure");
                mHandler.sendEmptyMessageDelayed(ERROR, 0);
            }
        });
    }

    /**
     * The first preview after a connect. On success it marks the camera ready, reapplies clarity
     * and updates the views on the UI thread. With mobile data and flow protection it stops the
     * stream again and shows the tip.
     */
    private void preview() {
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isIPCCreateSuccess = true;
                isFirstNetInitDone = true;
                Log.e("initP2P_onCreate","   isIPCCreateSuccess");
                mHandler.sendEmptyMessageDelayed(SET_SHARPNESS, 0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
                        viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
                        viewDelegate.mVerNoNetBgIv.setVisibility(View.GONE);
                        viewDelegate.mPreviewIv.setVisibility(View.GONE);
                        viewDelegate.mHorQualityTv.setText(mQuality == 1 ? "HD" : "SD");
                        viewDelegate.mVerQualityTv.setText(mQuality == 1 ? "HD" : "SD");
                        // Checked after the preview is already running, so a short burst of mobile
                        // data is used before the stop takes effect.
                        if (NetUtils.is4GAvailable() && isFlowProtection) {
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
    /**
     * Only the SD choice (mQuality 0) is sent, as clarity 2; when mQuality is 1 nothing is sent.
     * The answer goes to handleClarity through message 2054.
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
     * Two steps: first ask whether the device supports offline reminders, and only then ask
     * whether they are on. An unsupported device or an error leaves isSupport false and isOpen
     * unchanged.
     */
    private void setOfflineReminderStatus(IThingDevice mTuyaDevice, String devId) {
        mTuyaDevice.getOfflineReminderSupportStatus(devId, new IThingResultCallback<IsSupportOffLineBean>() {
            @Override
            public void onSuccess(IsSupportOffLineBean isSupportOffLineBean) {
                if (isSupportOffLineBean.isOfflineReminder()) {
                    isSupport = true;
                    Log.e("reminderSupportStatus", "111---支持离线提醒" );
                    mTuyaDevice.getOfflineReminderStatus(devId, new IThingResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isOpen) {
                            // The callback parameter shadows the field, so the field is reached
                            // through the outer instance.
                            HagenSingleIpcDeviceActivity.this.isOpen = isOpen;
                        }
                        @Override
                        public void onError(String s, String s1) {
                            isOpen = false;
                        }
                    });
                } else {
                    isSupport = false;
                }
            }

            @Override
            public void onError(String s, String s1) {
                isSupport = false;
            }
        });
    }
}
