// Stand-in for the device-cloud SDK's BLE scan kinds (the SDK can't be had).
package com.calverex.smart.android.ble.api;

public enum ScanType {
    SINGLE, MESH, SIG_MESH
}
