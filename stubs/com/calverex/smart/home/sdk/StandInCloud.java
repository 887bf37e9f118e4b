// Stand-in for the device cloud itself (the SDK and its cloud can't be had): the devices it holds in memory,
// their listeners and the dps they were sent. Tests and AppStart add devices with addDevice.
package com.calverex.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInCloud {
    static final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    static final Map<String, List<IDevListener>> listeners = new HashMap<>();
    static final Map<String, Boolean> offlineReminders = new HashMap<>();
    /** Every dps publish, as "time devId json". */
    static final List<String> dpLog = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addDevice(DeviceBean bean) {
        devices.put(bean.devId, bean);
    }

    public static void clear() {
        devices.clear();
        listeners.clear();
        offlineReminders.clear();
        dpLog.clear();
    }

    static void report(String devId, Reporter reporter) {
        List<IDevListener> list = listeners.get(devId);
        if (list == null) {
            return;
        }
        for (IDevListener listener : new ArrayList<>(list)) {
            MAIN.post(() -> reporter.report(listener));
        }
    }

    static void log(String line) {
        String entry = System.currentTimeMillis() / 1000 + " " + line;
        dpLog.add(entry);
        Log.d("StandInCloud", entry);
    }

    interface Reporter {
        void report(IDevListener listener);
    }
}
