/*
 * Names the Hagen camera live-view layout and, after the base setup in initWidget, fills its
 * public fields by id. These are the ThingCameraView player, the preview and screenshot images,
 * the timestamp and quality texts, the record and voice check boxes, the refresh button, the
 * countdown, the no-network background and the root layouts. Every field stays null until
 * initWidget runs, so code using them must wait for it.
 */
package com.lantelio.pet.deletages;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.HagenMiniIpcWaterButtonLayout;

public class HagenIPCVideoDelegate extends AppDelegate {
    public ImageView mScreenshotIv;
    public TextView mTimestampTv;
    /**
     * The element at live_play_view must be a ThingCameraView for this assignment to hold.
     */
    public ThingCameraView mLivePlayView;
    public ImageView mPreviewIv;
    public CheckBox mScreenRecordingCb;
    public Button mLiveRefreshBtn;
    public TextView mVerQualityTv;
    public TextView mTitleCenterTv;
    public CheckBox mScreenVoiceCb;
    /**
     * Typed as HagenMiniIpcWaterButtonLayout, unlike the WaterButtonLayout1 used by the other live
     * screen.
     */
    public HagenMiniIpcWaterButtonLayout mScreenIntercomWbl;
    public TextView mToDownTv;
    public RelativeLayout mBottomRootRl;
    public ImageView mToTopIv;
    public RelativeLayout mScreenVoiceRl;
    public CountdownView mScreenDownTimeCv;
    public ImageView mNoNetBgIv;
    public RelativeLayout mScreenRootRl;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_hagen_ipcvideo;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mScreenshotIv = get(R.id.screenshot_iv);
        mTimestampTv = get(R.id.timestamp_tv);
        mLivePlayView = get(R.id.live_play_view);
        mPreviewIv = get(R.id.preview_iv);
        mScreenRecordingCb = get(R.id.screen_recording_cb);
        mLiveRefreshBtn = get(R.id.live_refresh_btn);
        mVerQualityTv = get(R.id.ver_quality_tv);
        mTitleCenterTv = get(R.id.title_center_tv);
        mScreenVoiceCb = get(R.id.screen_voice_cb);
        mScreenIntercomWbl = get(R.id.screen_intercom_wbl);
        mToDownTv = get(R.id.to_down_tv);
        mBottomRootRl = get(R.id.bottom_root_rl);
        mToTopIv = get(R.id.to_top_iv);
        mScreenVoiceRl = get(R.id.screen_voice_rl);
        mScreenDownTimeCv = get(R.id.screen_down_time_cv);
        mNoNetBgIv = get(R.id.no_net_bg_iv);
        mScreenRootRl = get(R.id.screen_root_rl);
    }
}
