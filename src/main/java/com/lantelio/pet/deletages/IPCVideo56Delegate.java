/*
 * Binds the widgets of the portrait live-video screen built from activity_ipc_live_video_56.
 * initWidget only casts views into public fields and sets no text, visibility or listener. The
 * owning screen must therefore drive playback, recording, intercom, countdown, screenshot and
 * quality display through these fields, and only after initWidget has run, because before that
 * every field is null.
 */
package com.lantelio.pet.deletages;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.WaterButton56Layout;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;

public class IPCVideo56Delegate extends AppDelegate {

    public TextView mTitleCenterTv;
    public ThingCameraView mLivePlayView;
    public ImageButton mLiveRefreshBtn;
    public RelativeLayout mScreenRootRl;
    public CheckBox mScreenVoiceCb;
    public RelativeLayout mScreenControlLl;
    public ImageView mScreenRecordingIv;
    public WaterButton56Layout mScreenIntercomWbl;
    /**
     * The countdown widget comes from the cn.iwgang countdownview library; its start and stop are
     * left to the owner.
     */
    public CountdownView mScreenDownTimeCv;
    public ImageView mNoNetBgIv;
    public ImageView mPreviewIv;
    public ImageView mScreenshotIv;
    public ImageView mToTopIv;
    public ImageView mToDownTv;
    public RelativeLayout mBottomRootRl;
    public TextView mTimestampTv;
    public TextView mVerQualityTv;
    public ImageView mTwoWayIv;

    @Override
    public void initWidget() {
        super.initWidget();
        // Every cast below must match the widget class declared for that id in the layout, or
        // initWidget throws a ClassCastException.
        mTitleCenterTv = (TextView)get(R.id.title_center_tv);
        mLivePlayView = ((ThingCameraView)get(R.id.live_video_view));
        mLiveRefreshBtn = ((ImageButton)get(R.id.live_port_refresh));
        mScreenRootRl = ((RelativeLayout)get(R.id.screen_root_rl));
        mScreenVoiceCb = ((CheckBox)get(R.id.screen_voice_cb));
        mScreenControlLl = ((RelativeLayout)get(R.id.screen_control_ll));
        mScreenRecordingIv = ((ImageView)get(R.id.screen_recording_iv));
        mScreenIntercomWbl = ((WaterButton56Layout)get(R.id.screen_intercom_wbl));
        mScreenDownTimeCv = ((CountdownView)get(R.id.screen_down_time_cv));
        mNoNetBgIv = ((ImageView)get(R.id.no_net_bg_iv));
        mPreviewIv = ((ImageView)get(R.id.preview_iv));
        mScreenshotIv = ((ImageView)get(R.id.screenshot_iv));
        mToTopIv = ((ImageView)get(R.id.to_top));
        mToDownTv = ((ImageView)get(R.id.to_down));
        mBottomRootRl = ((RelativeLayout)get(R.id.bottom_root_rl));
        mTimestampTv = ((TextView)get(R.id.timestamp_tv));
        mVerQualityTv = ((TextView)get(R.id.ver_quality_tv));
        mTwoWayIv = ((ImageView)get(R.id.two_way_iv));
    }

    @Override
    public int getRootLayoutId() {
        // The layout id is returned on its own, and the fields above only work if that layout
        // contains every id they look up.
        return R.layout.activity_ipc_live_video_56;
    }
}
