// Stand-in for the BLE toy's library (not served): link events.
package com.skyrc.ble.listener;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public interface BleDeviceListener {
    void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);

    void onNotifySuccess();

    void onNotifyFailure(BleException exception);

    void onNotify(byte[] value);

    void onNotifyDecode(byte cmd, byte[] data);
}
