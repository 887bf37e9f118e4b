/*
 * Plays the camera's live preview under the zone drawing view. The zone stored in dp 169 is loaded
 * into the view before the stream starts. Either button closes the screen, and the save button
 * first writes the view's current zone back to dp 169. onDestroy stops the preview, drops the P2P
 * session and releases the device handle.
 */
package com.lantelio.pet.activity.feed.mini_ipc;

import android.os.Bundle;
import android.view.View;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.HorAreaiVideoDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;

/**
 * The motion zone over the camera's live picture ("ipcDevId", "devName"): the zone is dragged
 * into place and saved to the camera on dp "169", and opens where the camera's zone is.
 */
public class AreaLiveVideoActivity extends ActivityPresenter<HorAreaiVideoDelegate> implements View.OnClickListener {
    private IThingSmartCameraP2P mCameraP2P;
    private IThingDevice mTuyaDevice;

    @Override
    protected Class<HorAreaiVideoDelegate> getDelegateClass() {
        return HorAreaiVideoDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("ipcDevId");
        viewDelegate.mTitleCenterTv.setText(getIntent().getStringExtra("devName"));
        viewDelegate.mAreaTv1.setText(R.string.cancel);
        viewDelegate.mAreaTv2.setText(R.string.save);
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        // The cached dp value is cast to String; when it is absent, the view keeps its default
        // zone.
        Object zone = StaticUtils.getDps(devId).get("169");
        if (zone != null) {
            viewDelegate.mDpv.setArea((String) zone);
        }
        // StaticUtils ties the player view to the camera before connecting, so the preview started
        // later has somewhere to draw.
        mCameraP2P = StaticUtils.bindCamera(viewDelegate.mLivePlayView, devId);
        mCameraP2P.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The preview starts only after the connection; on failure the refresh button
                // shows instead.
                mCameraP2P.startPreview(null);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                viewDelegate.mLiveRefreshBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.area_tv1);
        viewDelegate.setOnClickListener(this, R.id.area_tv2);
    }

    @Override
    public void onClick(View v) {
        // Any other tap, such as cancel, closes without writing.
        if (v.getId() == R.id.area_tv2) {
            StaticUtils.controlDp(mTuyaDevice, "169", viewDelegate.mDpv.getArea());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview is stopped before destroyP2P so the stream ends before its session.
        mCameraP2P.stopPreview(null);
        mCameraP2P.destroyP2P();
        mTuyaDevice.onDestroy();
    }
}
