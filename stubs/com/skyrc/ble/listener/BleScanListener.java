// Stand-in for the BLE toy's library (not served): scan events.
package com.skyrc.ble.listener;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public interface BleScanListener {
    void onScanStarted(boolean success);

    void onScanning(BleDevice result);

    void onScanFinished(List<BleDevice> scanResultList);
}
