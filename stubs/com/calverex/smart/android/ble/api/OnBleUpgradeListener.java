// Stand-in for the device-cloud SDK's BLE firmware upgrade listener (the SDK can't be had).
package com.calverex.smart.android.ble.api;

public interface OnBleUpgradeListener {
    void onUpgrade(int percent);

    void onSuccess();

    void onFail(String code, String msg);
}
