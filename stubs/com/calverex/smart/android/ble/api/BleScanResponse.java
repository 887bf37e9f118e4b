// Stand-in for the device-cloud SDK's BLE scan result callback (the SDK can't be had).
package com.calverex.smart.android.ble.api;

public interface BleScanResponse {
    void onResult(ScanDeviceBean bean);
}
