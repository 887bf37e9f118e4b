/*
 * Binds a single-layout live-video screen's views to public fields, resolved by id in initWidget.
 * Unlike LiveVideoDelegate it keeps one copy of each control with no Ver and Hor pairs, and its
 * intercom control is a MiniFeedWaterButtonLayout rather than a WaterButtonLayout.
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
import com.lantelio.pet.view.MiniFeedWaterButtonLayout;

public class MiniVideoDelegate extends AppDelegate {
    public ImageView mScreenshotIv;
    public ImageView mPreviewIv;
    public Button mLiveRefreshBtn;
    /**
     * Plain View type, so only View methods are available whatever the layout declares for this
     * id.
     */
    public View mLoadingIndicatorView;
    /**
     * setChecked from code triggers this box's OnCheckedChangeListener whenever the state changes,
     * the same as a tap.
     */
    public CheckBox mScreenVoiceCb;
    public CheckBox mScreenRecordingCb;
    public ThingCameraView mLivePlayView;
    public TextView mTitleCenterTv;
    public MiniFeedWaterButtonLayout mScreenIntercomWbl;
    public TextView mToDownTv;
    public RelativeLayout mBottomRootRl;
    public ImageView mToTopIv;
    public RelativeLayout mScreenVoiceRl;
    public CountdownView mScreenDownTimeCv;
    public ImageView mNoNetBgIv;
    public LinearLayout mNoWiFiTipLl;
    public RelativeLayout mScreenRootRl;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_mini_video;
    }

    @Override
    public void initWidget() {
        // The base setup runs before the lookups; the fields stay null until this method has
        // finished.
        super.initWidget();
        mScreenshotIv = get(R.id.screenshot_iv);
        mPreviewIv = get(R.id.preview_iv);
        mLiveRefreshBtn = get(R.id.live_refresh_btn);
        mLoadingIndicatorView = get(R.id.loading_indicator_view);
        mScreenVoiceCb = get(R.id.screen_voice_cb);
        mScreenRecordingCb = get(R.id.screen_recording_cb);
        mLivePlayView = get(R.id.live_play_view);
        mTitleCenterTv = get(R.id.title_center_tv);
        // Assigning this casts to MiniFeedWaterButtonLayout, so the layout must declare that class
        // or a subclass for screen_intercom_wbl.
        mScreenIntercomWbl = get(R.id.screen_intercom_wbl);
        mToDownTv = get(R.id.to_down_tv);
        mBottomRootRl = get(R.id.bottom_root_rl);
        mToTopIv = get(R.id.to_top_iv);
        mScreenVoiceRl = get(R.id.screen_voice_rl);
        mScreenDownTimeCv = get(R.id.screen_down_time_cv);
        mNoNetBgIv = get(R.id.no_net_bg_iv);
        mNoWiFiTipLl = get(R.id.no_wifi_tip_ll);
        mScreenRootRl = get(R.id.screen_root_rl);
    }
}
