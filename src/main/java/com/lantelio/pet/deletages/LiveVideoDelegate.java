/*
 * Binds the live-video screen's views to public fields so other code can read and drive them
 * directly. getRootLayoutId names the layout resource, and initWidget fills every field by id
 * after the base setup has run; until then each field is still null. Most controls come in Ver and
 * Hor prefixed pairs (voice, recording, quality, intercom, countdown, root, voice row), so
 * changing one control usually means changing its partner too.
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
import com.lantelio.pet.view.WaterButtonLayout;

public class LiveVideoDelegate extends AppDelegate {
    public ImageView mScreenshotIv;
    public ImageView mPreviewIv;
    public Button mLiveRefreshBtn;
    /**
     * Typed as plain View, so only View methods are available here without a cast, whatever class
     * the layout declares for this id.
     */
    public View mLoadingIndicatorView;
    /**
     * Calling setChecked from code fires this box's OnCheckedChangeListener just as a tap does,
     * whenever the state actually changes.
     */
    public CheckBox mVerScreenVoiceCb;
    public CheckBox mHorScreenRecordingCb;
    public CheckBox mVerScreenRecordingCb;
    public TextView mVerQualityTv;
    public TextView mHorQualityTv;
    public ImageView mVerNoNetBgIv;
    public TextView mTitleCenterTv;
    public ThingCameraView mLivePlayView;
    public LinearLayout mVerScreenTitleLl;
    public RelativeLayout mVerScreenRootRl;
    public LinearLayout mVerScreenControlLl;
    public RelativeLayout mHorScreenRootRl;
    public CheckBox mHorScreenVoiceCb;
    public WaterButtonLayout mHorScreenIntercomWbl;
    public WaterButtonLayout mVerScreenIntercomWbl;
    public RelativeLayout mVerScreenVoiceRl;
    public RelativeLayout mHorScreenVoiceRl;
    public CountdownView mHorScreenDownTimeCv;
    public CountdownView mVerScreenDownTimeCv;
    public LinearLayout mNoWiFiTipLl;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_live_video;
    }

    @Override
    public void initWidget() {
        // The base initWidget runs before any lookup; moving the lookups above it would run them
        // ahead of that setup.
        super.initWidget();
        // get is generic, so each assignment casts to the field's type; if the layout's view at
        // that id is of another class, this line throws ClassCastException.
        mScreenshotIv = get(R.id.screenshot_iv);
        mPreviewIv = get(R.id.preview_iv);
        mLiveRefreshBtn = get(R.id.live_refresh_btn);
        mLoadingIndicatorView = get(R.id.loading_indicator_view);
        mVerScreenVoiceCb = get(R.id.ver_screen_voice_cb);
        mHorScreenRecordingCb = get(R.id.hor_screen_recording_cb);
        mVerScreenRecordingCb = get(R.id.ver_screen_recording_cb);
        mVerQualityTv = get(R.id.ver_quality_tv);
        mHorQualityTv = get(R.id.hor_quality_tv);
        mVerNoNetBgIv = get(R.id.ver_no_net_bg_iv);
        mTitleCenterTv = get(R.id.title_center_tv);
        mLivePlayView = get(R.id.live_play_view);
        mVerScreenTitleLl = get(R.id.ver_screen_title_ll);
        mVerScreenRootRl = get(R.id.ver_screen_root_rl);
        mVerScreenControlLl = get(R.id.ver_screen_control_ll);
        mHorScreenRootRl = get(R.id.hor_screen_root_rl);
        mHorScreenVoiceCb = get(R.id.hor_screen_voice_cb);
        mHorScreenIntercomWbl = get(R.id.hor_screen_intercom_wbl);
        mVerScreenIntercomWbl = get(R.id.ver_screen_intercom_wbl);
        mVerScreenVoiceRl = get(R.id.ver_screen_voice_rl);
        mHorScreenVoiceRl = get(R.id.hor_screen_voice_rl);
        mHorScreenDownTimeCv = get(R.id.hor_screen_down_time_cv);
        mVerScreenDownTimeCv = get(R.id.ver_screen_down_time_cv);
        mNoWiFiTipLl = get(R.id.no_wifi_tip_ll);
    }
}
