// Stand-in for the device-cloud SDK's cloud storage purchase service (the SDK can't be had).
package com.calverex.smart.camera.cloud.purchase;

import android.content.Context;

import com.calverex.smart.sdk.bean.DeviceBean;

public abstract class AbsCameraCloudPurchaseService {
    public abstract void buyCloudStorage(Context context, DeviceBean deviceBean, String homeId, AbsCloudCallback callback);
}
