/*
 * Connects to the camera, then plays the chosen time range from its SD card into the bound view.
 * Playback starts only inside the connect success callback, and each failure shows its own state
 * text. onDestroy stops playback and then tears down the connection.
 */
package com.lantelio.pet.activity.single_ipc;

import android.os.Bundle;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.PlaybackDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.DateUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;

/**
 * Plays an SD-card recording of the camera ("devId", "startTime" and "endTime" in seconds).
 */
public class HistoryPlaybackActivity extends ActivityPresenter<PlaybackDelegate> {
    private IThingSmartCameraP2P mCameraP2P;

    @Override
    protected Class<PlaybackDelegate> getDelegateClass() {
        return PlaybackDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("devId");
        // The times arrive as int extras and are widened to long; a missing extra gives 0.
        long startTime = getIntent().getIntExtra("startTime", 0);
        long endTime = getIntent().getIntExtra("endTime", 0);
        // The title shows the start time as a date and time.
        viewDelegate.mTitleCenterTv.setText(DateUtils.getDateToString(startTime, "yyyy-MM-dd HH:mm:ss"));
        // bindCamera ties the play view to this device's camera before connecting.
        mCameraP2P = StaticUtils.bindCamera(viewDelegate.mLivePlayView, devId);
        mCameraP2P.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // A failure here means the range could not be played and is shown as no video,
                // while a connect failure shows the camera as disconnected.
                mCameraP2P.startPlayBack(startTime, endTime, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        viewDelegate.mStateTv.setText(R.string.playing);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        viewDelegate.mStateTv.setText(R.string.ipc_no_video);
                    }
                });
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                viewDelegate.mStateTv.setText(R.string.camera_disconnect);
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped, passing no callback, before the connection is destroyed.
        mCameraP2P.stopPlayBack(null);
        mCameraP2P.destroyP2P();
    }
}
