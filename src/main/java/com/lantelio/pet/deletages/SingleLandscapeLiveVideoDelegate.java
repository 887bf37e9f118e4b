/*
 * Binds a landscape-only live-video screen's views by id in initWidget, a subset of
 * LiveVideoDelegate's controls. Its intercom control is a WaterButtonLayout1, a different class
 * from LiveVideoDelegate's WaterButtonLayout.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.iwgang.countdownview.CountdownView;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.WaterButtonLayout1;

public class SingleLandscapeLiveVideoDelegate extends AppDelegate {
    public CheckBox mHorScreenRecordingCb;
    public CheckBox mHorScreenVoiceCb;
    public Button mLiveRefreshBtn;
    public View mLoadingIndicatorView;
    public ThingCameraView mLivePlayView;
    public WaterButtonLayout1 mHorScreenIntercomWbl;
    /**
     * Keeps the Ver prefix and the ver_screen_down_time_cv id although every other control here is
     * Hor, so a search for a Hor countdown will not find it.
     */
    public CountdownView mVerScreenDownTimeCv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_single_landscape_live_video;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mHorScreenRecordingCb = get(R.id.hor_screen_recording_cb);
        mHorScreenVoiceCb = get(R.id.hor_screen_voice_cb);
        mLiveRefreshBtn = get(R.id.live_refresh_btn);
        mLoadingIndicatorView = get(R.id.loading_indicator_view);
        mLivePlayView = get(R.id.live_play_view);
        mHorScreenIntercomWbl = get(R.id.hor_screen_intercom_wbl);
        mVerScreenDownTimeCv = get(R.id.ver_screen_down_time_cv);
    }
}
