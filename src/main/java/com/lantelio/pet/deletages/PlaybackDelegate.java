/*
 * Fills the playback screen's camera view and two text fields by id in initWidget.
 */
package com.lantelio.pet.deletages;

import android.widget.TextView;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

/**
 * A recording playing: the picture, its title and what is happening.
 */
public class PlaybackDelegate extends AppDelegate {
    public ThingCameraView mLivePlayView;
    public TextView mTitleCenterTv;
    public TextView mStateTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // This field is bound to live_video_view, not the live_play_view id that the live-video
        // delegates use for their field of the same name.
        mLivePlayView = get(R.id.live_video_view);
        mTitleCenterTv = get(R.id.title_center_tv);
        mStateTv = get(R.id.state_tv);
    }
}
