// Stand-in for the device-cloud SDK's service registry (the SDK can't be had). Its only service is
// cloud-storage billing, which can't be had either: every purchase answers unpaid.
package com.calverex.smart.api.service;

import android.content.Context;

import com.calverex.smart.camera.cloud.purchase.AbsCameraCloudPurchaseService;
import com.calverex.smart.camera.cloud.purchase.AbsCloudCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

public class MicroServiceManager {
    private static final MicroServiceManager INSTANCE = new MicroServiceManager();
    private final AbsCameraCloudPurchaseService mPurchase = new AbsCameraCloudPurchaseService() {
        @Override
        public void buyCloudStorage(Context context, DeviceBean deviceBean, String homeId, AbsCloudCallback callback) {
            callback.onError("BILLING_UNAVAILABLE", "unpaid");
        }
    };

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    public Object findServiceByInterface(String name) {
        return AbsCameraCloudPurchaseService.class.getName().equals(name) ? mPurchase : null;
    }
}
