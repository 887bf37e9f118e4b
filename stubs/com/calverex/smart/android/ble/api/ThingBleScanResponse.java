// Stand-in for the device-cloud SDK's BLE scan callback with start and stop (the SDK can't be had).
package com.calverex.smart.android.ble.api;

public interface ThingBleScanResponse extends BleScanResponse {
    void onScanStart();

    void onScanStop(String cause);
}
