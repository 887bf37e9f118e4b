// Stand-in for the FastBle library (not served): the phone's Bluetooth state comes from Android's
// BluetoothAdapter; the devices connected through the stand-in BLE links are kept by address.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.clj.fastble.data.BleDevice;

import java.util.HashSet;
import java.util.Set;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private final Set<String> mConnected = new HashSet<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isConnected(String mac) {
        return mConnected.contains(mac);
    }

    public void disconnect(BleDevice device) {
        if (device != null) {
            mConnected.remove(device.getMac());
        }
    }

    /** For the stand-in BLE links: a device that connected. */
    public void connected(BleDevice device) {
        mConnected.add(device.getMac());
    }
}
