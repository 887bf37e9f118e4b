// Stand-in for the device-cloud SDK's BLE upgrade info callback (the SDK can't be had).
package com.calverex.smart.sdk.api.bluemesh;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;

public interface IRequestUpgradeInfoCallback {
    void onSuccess(ArrayList<BLEUpgradeBean> beans);

    void onError(String code, String error);
}
