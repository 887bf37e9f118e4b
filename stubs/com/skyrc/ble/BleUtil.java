// Stand-in for the BLE toy's library (not served), which can't reach real devices: scans report the
// stand-in devices in range (a list that tests and AppStart fill), links connect and enable
// notifications, writes succeed on a connected device, reads return the device's characteristic
// value, and the firmware server offers newestFirmware when one is set, else the device's own.
package com.skyrc.ble;

import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.skyrc.ble.listener.BleDeviceListener;
import com.skyrc.ble.listener.BleScanListener;
import com.skyrc.ble.listener.VersionListener;
import com.skyrc.ble.version.VersionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleUtil {
    public static final List<BleDevice> IN_RANGE = new ArrayList<>();
    /** The newest firmware the stand-in server offers ("1.05"), with its url; null offers none newer. */
    public static VersionBean newestFirmware;
    private static final BleUtil INSTANCE = new BleUtil();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<String, BleDeviceListener> mLinks = new HashMap<>();

    public static BleUtil getInstance() {
        return INSTANCE;
    }

    public void scan(BleScanListener listener) {
        List<BleDevice> found = new ArrayList<>(IN_RANGE);
        mMain.post(() -> {
            listener.onScanStarted(true);
            for (BleDevice device : found) {
                listener.onScanning(device);
            }
            listener.onScanFinished(found);
        });
    }

    public void connect(BleDevice device, BleDeviceListener listener) {
        mMain.post(() -> {
            if (!IN_RANGE.contains(device)) {
                listener.onConnectFail(device, new BleException("device out of range"));
                return;
            }
            mLinks.put(device.getMac(), listener);
            BleManager.getInstance().connected(device);
            listener.onConnectSuccess(device, null, 0);
            listener.onNotifySuccess();
        });
    }

    public void disconnect(BleDevice device) {
        if (device == null) {
            return;
        }
        BleManager.getInstance().disconnect(device);
        BleDeviceListener listener = mLinks.remove(device.getMac());
        if (listener != null) {
            mMain.post(() -> listener.onDisConnected(true, device, null, 0));
        }
    }

    public void write(BleDevice device, byte[] data, BleWriteCallback callback) {
        mMain.post(() -> {
            if (device != null && BleManager.getInstance().isConnected(device.getMac())) {
                callback.onWriteSuccess(1, 1, data);
            } else {
                callback.onWriteFailure(new BleException("device not connected"));
            }
        });
    }

    public void read(BleDevice device, String uuid, BleReadCallback callback) {
        mMain.post(() -> {
            if (device != null && BleManager.getInstance().isConnected(device.getMac())) {
                byte[] value = device.characteristics.get(uuid);
                callback.onReadSuccess(value == null ? new byte[0] : value);
            } else {
                callback.onReadFailure(new BleException("device not connected"));
            }
        });
    }

    /**
     * hexValue: the device's version characteristic, bytes 11 and 12 its major and minor version.
     */
    public void questVersion(String hexValue, VersionListener listener) {
        mMain.post(() -> {
            if (newestFirmware != null) {
                listener.success(newestFirmware);
            } else if (hexValue.length() >= 26) {
                int major = Integer.parseInt(hexValue.substring(22, 24), 16);
                int minor = Integer.parseInt(hexValue.substring(24, 26), 16);
                listener.success(new VersionBean(String.format("%d.%02d", major, minor), ""));
            } else {
                listener.fail();
            }
        });
    }
}
