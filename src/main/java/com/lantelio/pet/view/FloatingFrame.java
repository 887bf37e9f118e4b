/*
 * A single shared instance that shows a floating live preview of the first camera in
 * AppConfig.sAllOpenFloatingFrameList. show inflates the window, binds a P2P camera into its video
 * view, shows it through EasyFloat, and starts a muted preview through reconnection. The camera,
 * its P2P object and the name label are shared fields that later calls rely on, so show must come
 * first. A tap passes the same P2P object to AppConfig.sCameraP2P and opens the landscape view
 * muted. Afterwards reconnection can restart the preview, and the close icon calls destroy to tear
 * down the connection and the window.
 */
package com.lantelio.pet.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.single_ipc.SingleLandscapeIpcDeviceActivity;
import com.lantelio.pet.bean.BoundIpcBean;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.utils.StaticUtils;
import com.lzf.easyfloat.EasyFloat;

/**
 * The floating preview of the first camera that has it switched on: a small live picture over the
 * screen, muted by default; a tap opens the camera's landscape view.
 */
public class FloatingFrame {
    /**
     * Created eagerly. Every caller shares the fields below.
     */
    private static final FloatingFrame INSTANCE = new FloatingFrame();
    private IThingSmartCameraP2P mCameraP2P;
    private BoundIpcBean mCamera;
    private TextView mNameTv;

    public static FloatingFrame getInstance() {
        return INSTANCE;
    }

    /**
     * A shared no-op callback for calls whose result is not used.
     */
    private static final OperationDelegateCallBack IGNORE = new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
        }
    };

    public void show(Activity activity) {
        // With no camera switched on, nothing changes, including any window already shown.
        if (AppConfig.sAllOpenFloatingFrameList.isEmpty()) {
            return;
        }
        // Only the first camera in the list gets a preview.
        mCamera = AppConfig.sAllOpenFloatingFrameList.get(0);
        View layout = LayoutInflater.from(activity).inflate(R.layout.floating_frame, null);
        mNameTv = layout.findViewById(R.id.name_tv);
        mNameTv.setText(mCamera.getName());
        // Kept for reconnection, the tap handler and destroy. Those calls find nothing to act on
        // while it is null.
        mCameraP2P = StaticUtils.bindCamera(layout.findViewById(R.id.live_video_view), mCamera.getDevId());
        layout.setOnClickListener(v -> {
            // the landscape view previews through the shared camera, as after the live pages
            AppConfig.sCameraP2P = mCameraP2P;
            // The intent carries the device id and asks for muted playback.
            Intent intent = new Intent(activity, SingleLandscapeIpcDeviceActivity.class);
            intent.putExtra("devId", mCamera.getDevId());
            intent.putExtra("isMute", true);
            activity.startActivity(intent);
        });
        layout.findViewById(R.id.close_iv).setOnClickListener(v -> destroy());
        EasyFloat.with(activity).setLayout(layout).show();
        // Starts the preview muted right after the window appears.
        reconnection(true);
    }

    /** Connects again, as after the landscape view, and previews with the given mute. */
    public void reconnection(boolean isMute) {
        // Returns quietly before show or after destroy, since both leave the P2P object null.
        if (mCameraP2P == null) {
            return;
        }
        mCameraP2P.connect(mCamera.getDevId(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Preview and mute are only sent after a successful connect. A failed connect
                // leaves the window without a picture and reports nothing.
                mCameraP2P.startPreview(IGNORE);
                // Passes 1 when isMute is true and 0 when it is false.
                mCameraP2P.setMute(ICameraP2P.PLAYMODE.LIVE, isMute ? 1 : 0, IGNORE);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
            }
        });
    }

    public void updateLanguage() {
        // Re-reads the name so it follows a language change. After destroy the label is null, so
        // this does nothing.
        if (mNameTv != null && mCamera != null) {
            mNameTv.setText(mCamera.getName());
        }
    }

    public void destroy() {
        if (mCameraP2P != null) {
            // Stops in order: preview first, then the connection, then the P2P object itself.
            // Nulling it afterwards makes the other methods no-ops.
            mCameraP2P.stopPreview(IGNORE);
            mCameraP2P.disconnect(IGNORE);
            mCameraP2P.destroyP2P();
            mCameraP2P = null;
        }
        // The camera field is kept. Only the label and the P2P object are cleared.
        mNameTv = null;
        EasyFloat.dismissAppFloat();
    }
}
