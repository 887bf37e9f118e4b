// Stand-in for the device-cloud SDK's camera view (the SDK and its renderer can't be had): a plain view
// that reports itself created, where the camera's picture would be drawn.
package com.calverex.smart.camera.middleware.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ThingCameraView extends FrameLayout {
    private AbsVideoViewCallback mCallback;
    private String mDevId;

    public ThingCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        mCallback = callback;
    }

    public void createVideoView(String devId) {
        mDevId = devId;
        if (mCallback != null) {
            post(() -> mCallback.onCreated(this));
        }
    }

    public Object createdView() {
        return this;
    }

    public String getDevId() {
        return mDevId;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
