// Stand-in for the device-cloud SDK's camera view callback (the SDK can't be had).
package com.calverex.smart.camera.middleware.widget;

public abstract class AbsVideoViewCallback {
    public void onCreated(Object view) {
    }
}
