// Stand-in for the FastBle library's device (not served): a BLE device by its address.
package com.clj.fastble.data;

public class BleDevice {
    private final String mac;

    public BleDevice(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
