/*
 * Names the live-video layout and, after the base setup in initWidget, fills its public fields by
 * id. Most controls come twice, once in a Ver set and once in a Hor set: the quality text,
 * recording image and check box, voice check box and layout, WaterButtonLayout1 intercom, and
 * countdown. Each control in a pair is bound to its own id, so a change meant for both must be
 * applied to each. The shared views are the ThingCameraView player, the preview and screenshot
 * images, the loading indicator, the refresh button, the title and device name, the navigation
 * row, the no-Wi-Fi tip and the cloud storage text.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.WaterButtonLayout1;

public class LiveVideo50Delegate extends AppDelegate {
    public ImageView mScreenshotIv;
    /**
     * Kept as plain View, so the indicator's own type is not assumed here.
     */
    public View mLoadingIndicatorView;
    public Button mLiveRefreshBtn;
    public ImageView mVerNoNetBgIv;
    public TextView mHorQualityTv;
    public TextView mVerQualityTv;
    public ImageView mPreviewIv;
    public ImageView mVerScreenRecordingIv;
    public ImageView mHorScreenRecordingIv;
    public CheckBox mHorScreenRecordingCb;
    public CheckBox mVerScreenRecordingCb;
    public TextView mTitleCenterTv;
    public TextView mDeviceNameTv;
    /**
     * Shared by both sets; the element at live_play_view must be a ThingCameraView for this
     * assignment to hold.
     */
    public ThingCameraView mLivePlayView;
    public RelativeLayout mVerScreenRootRl;
    public LinearLayout mVerScreenControlLl;
    public RelativeLayout mHorScreenRootRl;
    public LinearLayout mVerScreenTitleLl;
    public LinearLayout mNavigationLl;
    public CheckBox mVerScreenVoiceCb;
    public CheckBox mHorScreenVoiceCb;
    public WaterButtonLayout1 mHorScreenIntercomWbl;
    public WaterButtonLayout1 mVerScreenIntercomWbl;
    public RelativeLayout mVerScreenVoiceRl;
    public RelativeLayout mHorScreenVoiceRl;
    /**
     * The two countdowns are separate views, so starting one does not start the other.
     */
    public CountdownView mHorScreenDownTimeCv;
    public CountdownView mVerScreenDownTimeCv;
    public LinearLayout mNoWiFiTipLl;
    public TextView mCloudStorageTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_live_video50;
    }

    @Override
    public void initWidget() {
        // Runs the base setup first, as every delegate here does, before looking up any views.
        super.initWidget();
        mScreenshotIv = get(R.id.screenshot_iv);
        mLoadingIndicatorView = get(R.id.loading_indicator_view);
        mLiveRefreshBtn = get(R.id.live_refresh_btn);
        mVerNoNetBgIv = get(R.id.ver_no_net_bg_iv);
        mHorQualityTv = get(R.id.hor_quality_tv);
        mVerQualityTv = get(R.id.ver_quality_tv);
        mPreviewIv = get(R.id.preview_iv);
        mVerScreenRecordingIv = get(R.id.ver_screen_recording_iv);
        mHorScreenRecordingIv = get(R.id.hor_screen_recording_iv);
        mHorScreenRecordingCb = get(R.id.hor_screen_recording_cb);
        mVerScreenRecordingCb = get(R.id.ver_screen_recording_cb);
        mTitleCenterTv = get(R.id.title_center_tv);
        mDeviceNameTv = get(R.id.device_name_tv);
        mLivePlayView = get(R.id.live_play_view);
        mVerScreenRootRl = get(R.id.ver_screen_root_rl);
        mVerScreenControlLl = get(R.id.ver_screen_control_ll);
        mHorScreenRootRl = get(R.id.hor_screen_root_rl);
        mVerScreenTitleLl = get(R.id.ver_screen_title_ll);
        mNavigationLl = get(R.id.navigation_ll);
        mVerScreenVoiceCb = get(R.id.ver_screen_voice_cb);
        mHorScreenVoiceCb = get(R.id.hor_screen_voice_cb);
        mHorScreenIntercomWbl = get(R.id.hor_screen_intercom_wbl);
        mVerScreenIntercomWbl = get(R.id.ver_screen_intercom_wbl);
        mVerScreenVoiceRl = get(R.id.ver_screen_voice_rl);
        mHorScreenVoiceRl = get(R.id.hor_screen_voice_rl);
        mHorScreenDownTimeCv = get(R.id.hor_screen_down_time_cv);
        mVerScreenDownTimeCv = get(R.id.ver_screen_down_time_cv);
        mNoWiFiTipLl = get(R.id.no_wifi_tip_ll);
        mCloudStorageTv = get(R.id.cloud_storage_tv);
    }
}
