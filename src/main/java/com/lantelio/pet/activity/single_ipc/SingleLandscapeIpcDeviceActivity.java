/*
 * Plays a device's live camera stream in landscape full screen and lets the user mute sound,
 * record a local MP4, take snapshots and hold a button to talk. It reuses the P2P camera held in
 * AppConfig.sCameraP2P instead of creating one, starts preview during onCreate, and on resume
 * either restarts preview or reconnects. SDK callbacks post numbered messages to mHandler, whose
 * callback updates the views and flags such as isMute and isAnimator in one place. A device
 * listener keeps isFlowProtection in step with data point 233 and closes the screen when the
 * device is removed or reports a false status. On destroy it shows the app's floating window again
 * and passes it the current mute state.
 */
package com.lantelio.pet.activity.single_ipc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lzf.easyfloat.EasyFloat;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.SingleLandscapeLiveVideoDelegate;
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
import com.lantelio.pet.view.FloatingFrame;
import com.lantelio.pet.view.WaterButtonLayout1;
import com.lantelio.pet.view.dialog.SingleDialog;
import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.Mode;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.io.File;
import java.util.Map;

/**
 * Receives check changes from the voice and recording checkboxes and clicks from the snapshot and
 * exit buttons; the view fields it uses come from SingleLandscapeLiveVideoDelegate.
 */
public class SingleLandscapeIpcDeviceActivity extends ActivityPresenter<SingleLandscapeLiveVideoDelegate> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Request codes for activity results; only DEVICE_SETTING_REQUEST_CODE is checked in
	 * onActivityResult.
	 */
	private static final int DEVICE_SETTING_REQUEST_CODE = 100;
	private static final int CAMERA_PLAY_BACK_REQUEST_CODE = 101;

	/**
	 * Message codes for mHandler, kept between 127 and 136 so they stay apart from the 2017 to
	 * 2054 codes that the camera callbacks post.
	 */
	private static final int CANCEL_SCREENSHOT = 131;
	private static final int FULL_RL_HIDE = 127;
	private static final int GET_DATA_ERROR = 128;
	private static final int NO_NET = 129;
	public static final int INIT_CAMERA = 130;
	private static final int MOBILE_NET = 132;
	private static final int WIFI_NET = 133;
	private static final int ERROR = 134;
	private static final int FIRST_PREVIEW = 135;
	private static final int SET_SHARPNESS = 136;

	/**
	 * Ratio used to size the player before full screen: a 1920-pixel-wide display gives 1920 * 9 /
	 * 16 = 1080 pixels of height.
	 */
	private static final int ASPECT_RATIO_WIDTH = 9;
	private static final int ASPECT_RATIO_HEIGHT = 16;

	/**
	 * True from a talk-button press until its release; recording refuses to start while it is set.
	 */
	private boolean isSpeaking = false;
	private String devId;
	private boolean isAnimator;
	private String[] permissions = new String[]{
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private FdwTipsDialog tipsDialog;
	/**
	 * Starts at 1, which makes defaultVideoClarity do nothing; handleClarity sets it to 0 only
	 * when the last reported clarity is not 4.
	 */
	private int mQuality = 1;
	private boolean isMute;
	/**
	 * Mirrors device data point 233, read at startup and on each data point update; it is
	 * consulted only when a P2P connection completes on mobile data.
	 */
	private boolean isFlowProtection = false;
	private ICameraP2P.PLAYMODE playmode = ICameraP2P.PLAYMODE.LIVE;
	private IThingSmartCameraP2P mCameraP2P;
	/**
	 * Last clarity value reported back by setVideoClarity; starts at 4.
	 */
	private int videoClarity = 4;
	private IThingDevice mTuyaDevice;
	private String mRecordVideoName;
	/**
	 * Set inside the SDK's start and stop recording callbacks, not when the checkbox changes, so
	 * it follows the device's answer rather than the tap.
	 */
	private boolean isRecording = false;
	private File mCurMediaFile;
	private boolean isFirst = true;
	private SingleDialog singleDialog;

	/**
	 * Becomes true after a successful startPreview; until then onResume returns early, so the
	 * first resume after onCreate does not start a second connection while initCamera's preview is
	 * pending.
	 */
	private boolean isIPCCreateSuccess = false;

	@Override
	protected void bindEvenListener() {
		super.bindEvenListener();

		StatusBarUtil.setStatusBarMode(this, true, R.color.white);

		// Only the snapshot and exit buttons go through onClick; the checkboxes get their
		// listeners in initData.
		viewDelegate.setOnClickListener(this, R.id.screen_photo_iv);
		viewDelegate.setOnClickListener(this, R.id.live_full_screen_iv);
	}

	/**
	 * arg1 0 means stopRecordLocalMp4 succeeded; then mCurMediaFile, the .mp4 remembered when
	 * recording began, is scanned into the media store. The checkbox is cleared on both paths.
	 */
	private void handleVideoRecordOver(Message msg) {
		if (msg.arg1 == 0) {
			viewDelegate.mHorScreenRecordingCb.setChecked(false);
			AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
			setToast(getString(R.string.video_to_my_album));
			Log.e("handleVideoRecordOver", "ARG1_OPERATE_SUCCESS");
		} else {
			viewDelegate.mHorScreenRecordingCb.setChecked(false);
		}
		//下载完录制视频后，同时删除旧的封面图
		FileUtils.deleteFile(new File(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName + ".jpg"));
	}

	/**
	 * Handles the snapshot result posted from onClick, with the saved path in obj. On Android 10
	 * and later the image goes through StaticUtils.saveFor29, otherwise mCurMediaFile is scanned.
	 * isAnimator then blocks further snapshots until CANCEL_SCREENSHOT arrives 3000 ms later.
	 */
	private void handlesnapshot(Message msg) {
		if (msg.arg1 == 0) {

			// An empty path only closes the loading dialog: no toast and no 3-second lock.
			if (TextUtils.isEmpty(msg.obj.toString())){
				Tip.closeLoadDialog();
				return;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				StaticUtils.saveFor29(getApplication(),StaticUtils.substringFor29(msg.obj.toString()), true);
			} else {
				AlbumUtils.scanDirAsync(MyApplication.getInstance(), mCurMediaFile);
			}
			this.isAnimator = true;
			Tip.closeLoadDialog();
			mHandler.sendEmptyMessageDelayed(CANCEL_SCREENSHOT, 3000);
			setToast(getString(R.string.screenshot_to_my_album));
		} else {
			Tip.closeLoadDialog();
		}
	}

	/**
	 * 操作：声音
	 */
	private void handleMute(Message msg) {
		// Only on success: the checkbox already holds the requested state and checked means sound
		// on, so isMute is its negation.
		if (msg.arg1 == 0) {
			this.isMute = !viewDelegate.mHorScreenVoiceCb.isChecked();
		}
	}

	/**
	 * 操作：清晰度
	 */
	private void handleClarity(Message msg) {
		// Worked case: a reported clarity of 2 gives mQuality 0, so the next SET_SHARPNESS asks
		// for clarity 2 again; a reported 4 gives mQuality 1, which makes defaultVideoClarity do
		// nothing.
		if (msg.arg1 == 0) {
			mQuality = videoClarity == 4 ? 1 : 0;
		}
	}

	/**
	 * Each result from the camera SDK callbacks reaches the views through this callback, which
	 * returns false for every message.
	 */
	private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				// Posted 3000 ms after a successful preview.
				case FIRST_PREVIEW: {
					isFirst = false;
					break;
				}
				// Connects only while a network is available; otherwise the message is dropped.
				case INIT_CAMERA: {
					if (NetUtils.ifConnectionNet(MyApplication.getInstance())) {
						isFirst = false;
						p2pConnect();
					}
					break;
				}
				case CANCEL_SCREENSHOT: {
					isAnimator = false;
					break;
				}
				case SET_SHARPNESS: {
					defaultVideoClarity();
					break;
				}
				// Preview or connect failure: the spinner is replaced by the refresh button.
				case ERROR: {
					viewDelegate.mLiveRefreshBtn.setVisibility(View.VISIBLE);
					viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
					break;
				}
				// mute result
				case 2024: {
					handleMute(msg);
					break;
				}
				// clarity result
				case 2054: {
					handleClarity(msg);
					break;
				}
				// p2p connected
				case 2033: {
					// On mobile data with flow protection on, the spinner and refresh button are
					// hidden, yet preview still starts right after.
					if (NetUtils.is4GAvailable()) {
						if (isFlowProtection) {
							viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
							viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
							showIs4GStatus(0, View.INVISIBLE);
						}
					}
					preview();

					break;
				}
				case GET_DATA_ERROR: {
					ILogger.d("GET_DATA_ERROR");
					Tip.closeLoadDialog();
					break;
				}
				// record over
				case 2020:
					handleVideoRecordOver(msg);
					break;

				// snapshot result
				case 2017:
					handlesnapshot(msg);
					break;

				// record start failed
				case 2018:
					new ToastUtil().Short(SingleLandscapeIpcDeviceActivity.this, "record start fail").show();
					viewDelegate.mHorScreenRecordingCb.setChecked(false);
					break;
				// record started
				case 2019:
					recordStatue(true);
					break;
				default:
			}
			return false;
		}
	});

	@Override
	protected Class<SingleLandscapeLiveVideoDelegate> getDelegateClass() {
		return SingleLandscapeLiveVideoDelegate.class;
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context with the app's language settings before any resources are loaded.
		super.attachBaseContext(LanguageManager.wrap(base));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initCamera needs devId for the video view, and setFullScreen runs after
		// initData so its MATCH_PARENT size replaces the 16:9 size initData sets. isMute defaults
		// to true when the caller passes no extra.
		super.onCreate(savedInstanceState);

		devId = getIntent().getStringExtra("devId");
		isMute = getIntent().getBooleanExtra("isMute", true);
		Log.e("initP2P_onCreate", "   initCamera");
		mTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);

		// The app-wide floating window stays hidden while this screen is open and is shown again
		// in onDestroy.
		EasyFloat.hideAppFloat();
		initCamera();

		initData();
		setFullScreen();
		singleDialog = new SingleDialog(this, "");
	}

	// 设置全屏
	private void setFullScreen() {
		// Forces landscape, hides the status bar, then stretches the player to fill the window.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewDelegate.mLivePlayView.getLayoutParams();
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		viewDelegate.mLivePlayView.setLayoutParams(layoutParams);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!isIPCCreateSuccess){
			return;
		}

		// Runs only once a preview has succeeded. The camera view is rebuilt and bound to the SDK
		// again; with the session still up only preview restarts, otherwise p2pConnect runs and
		// reaches preview through message 2033.
		this.isFirst = true;
		viewDelegate.mLivePlayView.onResume();
		if (mCameraP2P != null) {
			viewDelegate.mLoadingIndicatorView.setVisibility(View.VISIBLE);
			mCameraP2P.generateCameraView(viewDelegate.mLivePlayView.createdView());
			Log.e("initP2P_onResume1", "   isConnecting:"+mCameraP2P.isConnecting());
			if (mCameraP2P.isConnecting()){
				startVideo();
			}else {
				viewDelegate.mLoadingIndicatorView.setVisibility(View.VISIBLE);
				viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
				p2pConnect();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Re-applies the language stored in BaseConfig.language when the screen loses focus.
		LanguageManager.languageSwitch(SingleLandscapeIpcDeviceActivity.this,BaseConfig.language);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Hands the current mute state to FloatingFrame's reconnection before the floating window
		// is shown again.
		FloatingFrame.getInstance().reconnection(isMute);
		EasyFloat.showAppFloat();

		// Stops the device callbacks registered in devListener, which would otherwise still call
		// finish.
		mTuyaDevice.unRegisterDevListener();

		// Dismissed here so the dialog window does not outlive the activity.
		if (tipsDialog != null) {
			tipsDialog.dismiss();
			tipsDialog.cancel();
			tipsDialog = null;
		}

		if (mHandler != null) {
			// Drops pending delayed messages such as CANCEL_SCREENSHOT and FIRST_PREVIEW so none
			// run after destroy.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	private void initData() {
		// Wires the talk button, sizes the player, shows a blocking dialog when offline and starts
		// listening for data points. The checkbox listeners are attached after
		// setChecked(!isMute), so setting the initial state sends no setMute request.
		bindListener();

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int winWidth = wm.getDefaultDisplay().getWidth();
		int winHeight = winWidth * ASPECT_RATIO_WIDTH / ASPECT_RATIO_HEIGHT;

		// Asks for Constants.CAMERA_PERMISSION up front; the same set is checked again before each
		// snapshot.
		if (StaticUtils.isLackPermission(Constants.CAMERA_PERMISSION)) {
			ActivityCompat.requestPermissions(SingleLandscapeIpcDeviceActivity.this, Constants.CAMERA_PERMISSION, 1);
		}
		viewDelegate.mLivePlayView.setLayoutParams(new RelativeLayout.LayoutParams(winWidth, winHeight));
		viewDelegate.mHorScreenVoiceCb.setChecked(!isMute);
		tipsDialog = new FdwTipsDialog(SingleLandscapeIpcDeviceActivity.this, getResources().getString(R.string.net_is_normal), false);
		viewDelegate.mHorScreenRecordingCb.setOnCheckedChangeListener(this);
		viewDelegate.mHorScreenVoiceCb.setOnCheckedChangeListener(this);
		// Confirming the offline dialog always closes the screen.
		tipsDialog.setSimpleOnclickListener(new FdwTipsDialog.onSimpleOnclickListener() {
			@Override
			public void onConfirm() {
				if (!SingleLandscapeIpcDeviceActivity.this.isFinishing()) {
					tipsDialog.dismiss();
				}
				SingleLandscapeIpcDeviceActivity.this.finish();
			}
		});
		if (!NetUtils.ifConnectionNet(getApplicationContext()) && tipsDialog != null && !SingleLandscapeIpcDeviceActivity.this.isFinishing()) {
			tipsDialog.show();
		}
		devListener();
		this.isFirst = true;
	}

	/**
	 * dps监听
	 */
	private void devListener() {

		mTuyaDevice.registerDevListener(new IDevListener() {
			@Override
			public void onDpUpdate(String s, String s1) {
				Log.e("NASStorageSetting", " onDpUpdate:" + s + "    s1:" + s1);
				// The update arrives as JSON; a 233 entry is cast to Boolean.
				Map<String, Object> dpList = CommonUtils.json2map(s1);
				if (dpList.containsKey("233")) {
					isFlowProtection = (Boolean) dpList.get("233");
				}
			}

			@Override
			public void onRemoved(String s) {
				finish();
			}

			@Override
			public void onStatusChanged(String s, boolean b) {
				// Only a false status closes the screen; a true status is ignored.
				if (b) return;
				finish();
			}

			@Override
			public void onNetworkStatusChanged(String s, boolean b) {

			}

			@Override
			public void onDevInfoUpdate(String s) {

			}
		});
		// Seeds isFlowProtection from the cached data points so the flag is set before any update
		// arrives.
		Map dps = StaticUtils.getDps(devId);
		if (dps != null) {
			Log.e("NASStorageSetting", " getDps:" + dps);

			if (dps.containsKey("233")) {
				isFlowProtection = (Boolean) dps.get("233");
			}

		}
	}

	private void bindListener() {
		// Push-to-talk: pressing starts a talk session and forces the speaker state the intercom
		// mode needs; releasing stops it and restores the mute state saved at press time.
		viewDelegate.mHorScreenIntercomWbl.setOnBtnPressListener(new WaterButtonLayout1.OnBtnPressListener() {
			@Override
			public void onPressDown() {
				if (mCameraP2P == null) return;
				if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
					return;
				}
				// Set before the recording and permission checks, so it stays true until release
				// even when talk does not start.
				isSpeaking = true;
				if (viewDelegate.mHorScreenRecordingCb.isChecked()) {
					setToast(getString(R.string._pls_stop_recording));
					return;
				} else {
					if (ContextCompat.checkSelfPermission(SingleLandscapeIpcDeviceActivity.this, Manifest.permission.RECORD_AUDIO) !=
							PackageManager.PERMISSION_GRANTED) {
						setToast(getString(R.string._permission_need));
						ActivityCompat.requestPermissions(SingleLandscapeIpcDeviceActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
						return;
					} else {
						// Saves the user's sound choice so onPressUp can restore it.
						SingleLandscapeIpcDeviceActivity.this.isMute = !viewDelegate.mHorScreenVoiceCb.isChecked();
						// One-way intercom mutes the speaker during talk, two-way turns it on. The
						// checkbox listener is detached around each setChecked so onCheckedChanged
						// does not send its own setMute.
						if (BaseConfig.sIsOneWayIntercom) {
							if (viewDelegate.mHorScreenVoiceCb.isChecked()) {
								viewDelegate.mHorScreenVoiceCb.setOnCheckedChangeListener(null);
								viewDelegate.mHorScreenVoiceCb.setChecked(false);
								viewDelegate.mHorScreenVoiceCb.setOnCheckedChangeListener(SingleLandscapeIpcDeviceActivity.this);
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
							if (!viewDelegate.mHorScreenVoiceCb.isChecked()) {
								viewDelegate.mHorScreenVoiceCb.setOnCheckedChangeListener(null);
								viewDelegate.mHorScreenVoiceCb.setChecked(true);
								viewDelegate.mHorScreenVoiceCb.setOnCheckedChangeListener(SingleLandscapeIpcDeviceActivity.this);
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
				}
				// Reached only with a live session, no recording and the microphone permission
				// granted.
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
				// Cleared first, so recording is allowed again even when no camera is set.
				isSpeaking = false;
				if (mCameraP2P == null) return;
				mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
					@Override
					public void onSuccess(int sessionId, int requestId, String data) {

					}

					@Override
					public void onFailure(int sessionId, int requestId, int errCode) {

					}
				});
				// Puts the checkbox and the device's mute back to the state saved when the button
				// was pressed.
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
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the settings screen carrying a non-empty device id replaces devId.
		if (DEVICE_SETTING_REQUEST_CODE == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				TuYaDeviceBean deviceInfo = (TuYaDeviceBean) bundle.getSerializable("esi_Device_Info");
				if (deviceInfo != null) {
					if (!TextUtils.isEmpty(deviceInfo.getDevId())) {
						devId = deviceInfo.getDevId();
					}
				}
			}
		}
	}

	/**
	 * True when any of the three permissions is missing.
	 */
	private boolean checkPermission(String readPerm, String writePerm, String RecordPer) {
		return ContextCompat.checkSelfPermission(this, readPerm) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(this, writePerm) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(this, RecordPer) != PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (mCameraP2P == null) return;
		if (compoundButton == viewDelegate.mHorScreenVoiceCb) {
			// Sound can't change without a live session or while recording; the box is flipped
			// back.
			if ((mCameraP2P != null && !mCameraP2P.isConnecting()) || isRecording) {
				viewDelegate.mHorScreenVoiceCb.setChecked(!isChecked);
				return;
			}
			// Checked means sound on, so checked sends 0 and unchecked sends 1; the result reaches
			// handleMute as message 2024.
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
			viewDelegate.mHorScreenVoiceCb.setChecked(isChecked);
		} else if (compoundButton == viewDelegate.mHorScreenRecordingCb) {
			// Without a session the box is cleared whatever the tap did.
			if (mCameraP2P != null && !mCameraP2P.isConnecting()) {
				viewDelegate.mHorScreenRecordingCb.setChecked(false);
				return;
			}
			// isPressed() limits recording to user taps; programmatic setChecked calls, such as
			// those in recordStatue or the result handlers, leave the recorder alone.
			if (mCameraP2P.isConnecting() && compoundButton.isPressed()) {
				if (isSpeaking) {
					setToast(getString(R.string.pls_stop_talking));
					viewDelegate.mHorScreenRecordingCb.setChecked(false);
				} else {
					// Recording needs storage permission; the box is cleared and the permission
					// requested instead.
					if (StaticUtils.isLackPermission(Constants.STORAGE_PERMISSION)) {
						setToast(getString(R.string._permission_need));
						viewDelegate.mHorScreenRecordingCb.setChecked(false);
						ActivityCompat.requestPermissions(SingleLandscapeIpcDeviceActivity.this, Constants.STORAGE_PERMISSION, 1);
						return;
					}
					recordingVideo();
				}
			}
		}
	}

	private void recordingVideo() {
		recordingLocalMp4();
	}

	private void recordingLocalMp4() {
		// Toggles on isRecording, which the SDK callbacks set, not on the checkbox. Each start
		// names the file after the current time in milliseconds, so names differ between
		// recordings and the matching .jpg cover can be found afterwards.
		if (!this.isRecording) {
			File file = new File(CommonUtils.RECORD_VIDEO_PATH);
			// Creates the recording folder on first use.
			if (!file.exists()) {//根目录
				file.mkdirs();
			}
			mRecordVideoName = System.currentTimeMillis() + "";
			mCameraP2P.startRecordLocalMp4(CommonUtils.RECORD_VIDEO_PATH, mRecordVideoName, this, new OperationDelegateCallBack() {
				@Override
				public void onSuccess(int sessionId, int requestId, String data) {
					isRecording = true;
					// Remembered so handleVideoRecordOver can scan the file once recording ends.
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
					// On Android 10 and later the finished file also goes through saveFor29 using
					// the path in data.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
						StaticUtils.saveFor29(getApplication(),StaticUtils.substringFor29(data), false);
					}
				}

				@Override
				public void onFailure(int sessionId, int requestId, int errCode) {
					isRecording = false;
					mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
				}
			});
			// The timer and checkbox are reset right after the stop request, without waiting for
			// its callback.
			recordStatue(false);
		}
	}

	/**
	 * Keeps the checkbox and the recording timer in step.
	 */
	private void recordStatue(boolean isRecording) {
		viewDelegate.mHorScreenRecordingCb.setChecked(isRecording);
		recordingTimeView(isRecording);
	}

	private void recordingTimeView(boolean isShow) {
		viewDelegate.mVerScreenDownTimeCv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		if (isShow) {
			viewDelegate.mVerScreenDownTimeCv.recordingStart();
		} else {
			viewDelegate.mVerScreenDownTimeCv.recordingStop();
		}
	}

	/**
	 * 操作：4g状态 loading图标
	 */
	private void showIs4GStatus(int what, int visibilityGone) {
		// Sets the spinner to the given visibility and hides the refresh button.
		try {
			viewDelegate.mLoadingIndicatorView.setVisibility(visibilityGone);
			viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			viewDelegate.mLoadingIndicatorView.setVisibility(visibilityGone);
			viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Invoked through the netbus annotation when the connection switches to Wi-Fi; each of these
	 * three handlers posts its own message code to mHandler.
	 */
	@NetSubscribe(mode = Mode.WIFI)
	public void wifiChange() {
		mHandler.sendEmptyMessageDelayed(WIFI_NET, 0);

		Log.d("network>>>>>", "连接到wifi网络" + "   isFirst:" +isFirst);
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

	private void startVideo() {
		// Restarts preview on a session that is still connected, called from onResume. Unlike
		// preview, it does not reapply the mute state.
		mCameraP2P.startPreview(new OperationDelegateCallBack() {
			@Override
			public void onSuccess(int sessionId, int requestId, String data) {
				Log.e("initP2P_", "isFirstNetInitDone");
				isIPCCreateSuccess = true;
				mHandler.sendEmptyMessageDelayed(SET_SHARPNESS, 0);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
						SingleLandscapeIpcDeviceActivity.this.isFirst = false;
					}
				});
			}

			@Override
			public void onFailure(int sessionId, int requestId, int errCode) {
				Log.e("", "onFailure");
				mHandler.sendEmptyMessageDelayed(ERROR, 0);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while recording, so the user has to stop recording before leaving;
		// otherwise the screen finishes. The key is reported as handled in both cases.
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				if (isRecording){
					return true;
				}else {
					finish();
				}
				return true;
			default:
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initCamera() {
		// Takes the shared camera from AppConfig.sCameraP2P; when it is null no view or preview is
		// set up, and the null checks elsewhere keep the controls inert.
		mCameraP2P = AppConfig.sCameraP2P;
		if (mCameraP2P == null) {
			return;
		}
		// The SDK camera is bound to the render view in onCreated, once that view exists.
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
		// Starts preview without calling p2pConnect, on the session the shared camera already
		// holds.
		preview();
	}

	/**
	 * Forwards session status changes to the base class with no extra handling.
	 */
	private AbsP2pCameraListener p2pCameraListener = new AbsP2pCameraListener() {
		@Override
		public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
			super.onSessionStatusChanged(camera, sessionId, sessionStatus);
		}
	};

	private void p2pConnect() {
		// Connects only when no session is up; success posts 2033, which starts preview, and
		// failure posts ERROR.
		if (mCameraP2P != null) {
			if (!SingleLandscapeIpcDeviceActivity.this.mCameraP2P.isConnecting()) {
				SingleLandscapeIpcDeviceActivity.this.mCameraP2P.connect(devId, new OperationDelegateCallBack() {
					@Override
					public void onSuccess(int sessionId, int requestId, String s) {
						Log.e("p2pConnect", "   initCamera  onSuccess");
						mHandler.sendEmptyMessageDelayed(2033, 0);
					}

					@Override
					public void onFailure(int sessionId, int requestId, int errCode) {
						Log.e("p2pConnect", "   initCamera  onFailure");
						mHandler.sendEmptyMessageDelayed(ERROR, 0);
					}
				});
			}
		}
	}

	private void preview() {
		// On success this marks the camera ready, schedules the clarity check, reapplies isMute (1
		// mutes, 0 unmutes) and hides the spinner on the UI thread; FIRST_PREVIEW follows 3000 ms
		// later.
		mCameraP2P.startPreview(new OperationDelegateCallBack() {
			@Override
			public void onSuccess(int sessionId, int requestId, String data) {
				isIPCCreateSuccess = true;
				Log.e("initP2P_onCreate", "   isIPCCreateSuccess");
				mHandler.sendEmptyMessageDelayed(SET_SHARPNESS, 0);
				mCameraP2P.setMute(playmode, isMute ? 1 : 0, new OperationDelegateCallBack() {
					@Override
					public void onSuccess(int sessionId, int requestId, String data) {
						mHandler.sendMessage(MessageUtil.getMessage(2024, 0));

					}

					@Override
					public void onFailure(int sessionId, int requestId, int errCode) {
						mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
					}
				});


				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						viewDelegate.mLoadingIndicatorView.setVisibility(View.GONE);
						viewDelegate.mLiveRefreshBtn.setVisibility(View.INVISIBLE);
						Log.e("startPreview", "   isFirst:" + isFirst + "    is4GAvailable:" + NetUtils.is4GAvailable() + "   isFlowProtection:" + isFlowProtection);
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

	// switches to clarity 2 when the stored quality is 0
	private void defaultVideoClarity() {
		if (mQuality == 0) {
			mCameraP2P.setVideoClarity(2, new OperationDelegateCallBack() {
				@Override
				public void onSuccess(int sessionId, int requestId, String data) {
					// The reported clarity is parsed as an integer; handleClarity then derives
					// mQuality from it.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.live_full_screen_iv: {
				// Leaving is blocked while recording, as with Back.
				if (!isRecording) {
					finish();
				}
				break;
			}
			case R.id.screen_photo_iv: {
				// Snapshots need a live session and are ignored during recording and for 3000 ms
				// after the last one, while isAnimator is set.
				if (mCameraP2P != null && mCameraP2P.isConnecting()) {
					if (viewDelegate.mHorScreenRecordingCb.isChecked()) return;
					if (isAnimator) return;
					if (StaticUtils.isLackPermission(Constants.CAMERA_PERMISSION)) {
						setToast(getString(R.string._permission_need));
						ActivityCompat.requestPermissions(SingleLandscapeIpcDeviceActivity.this, Constants.CAMERA_PERMISSION, 1);
					} else {
						// The loading dialog is closed by handlesnapshot on either result, or in
						// the catch below if snapshot throws.
						Tip.showLoadDialog(this);
						try {
							mCameraP2P.snapshot(FileUtils.getDir(MyApplication.getInstance()), this, ICameraP2P.PLAYMODE.LIVE, new OperationDelegateCallBack() {
								@Override
								public void onSuccess(final int sessionId, int requestId, String data) {
									// Kept so handlesnapshot can scan the file on Android versions
									// before 10.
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
				}
				break;
			}
		}
	}

	/**
	 * Reuses one dialog: its text is replaced and it is shown only if not already on screen, so
	 * quick messages do not stack.
	 */
	public void setToast(String msg){
		singleDialog.setData(msg);
		if (!singleDialog.isShowing()){
			singleDialog.show();
		}
	}

}
