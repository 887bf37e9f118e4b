// Stand-in for the FastBle library's device (not served): a BLE device by its address, with the
// values of its characteristics by uuid.
package com.clj.fastble.data;

import java.util.HashMap;
import java.util.Map;

public class BleDevice {
    private final String mac;
    public final Map<String, byte[]> characteristics = new HashMap<>();

    public BleDevice(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
