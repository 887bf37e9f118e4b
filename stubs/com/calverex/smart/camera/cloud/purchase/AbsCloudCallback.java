// Stand-in for the device-cloud SDK's cloud storage purchase callback (the SDK can't be had).
package com.calverex.smart.camera.cloud.purchase;

public abstract class AbsCloudCallback {
    public void onError(String code, String error) {
    }
}
