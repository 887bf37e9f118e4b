// Stand-in for the device-cloud SDK's camera entry (the SDK, its cameras and its cloud storage can't be
// had): connections to the stand-in cloud's cameras, and a cloud storage that no device has bought.
package com.calverex.smart.android.camera.sdk;

import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.home.sdk.ThingCameraP2P;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public class ThingIPCSdk {
    private static final IThingIPCCore CORE = ThingCameraP2P::new;
    private static final Cloud CLOUD = new Cloud();

    public static IThingIPCCore getCameraInstance() {
        return CORE;
    }

    public static Cloud getCloud() {
        return CLOUD;
    }

    public static class Cloud {
        public CloudCamera createCloudCamera() {
            return new CloudCamera();
        }
    }

    public static class CloudCamera {
        public void queryCloudServiceStatus(String devId, IThingResultCallback<CloudStatusBean> callback) {
            callback.onSuccess(new CloudStatusBean(10001));
        }
    }
}
