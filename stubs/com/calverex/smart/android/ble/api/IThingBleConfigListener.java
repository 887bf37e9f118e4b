// Stand-in for the device-cloud SDK's BLE pairing listener (the SDK can't be had).
package com.calverex.smart.android.ble.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingBleConfigListener {
    void onSuccess(DeviceBean deviceBean);

    void onFail(String code, String msg, Object handle);
}
