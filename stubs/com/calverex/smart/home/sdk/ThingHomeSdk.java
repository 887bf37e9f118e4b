// Stand-in for the device-cloud SDK's entry point (the SDK can't be had): hands out the stand-in cloud's parts.
package com.calverex.smart.home.sdk;

import android.app.Application;

import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

public class ThingHomeSdk {
    private static final DataInstance DATA = new DataInstance();
    private static final BleManager BLE = new BleManager();

    public static void init(Application application) {
        ThingSdk.init(application);
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new ThingDevice(devId);
    }

    public static DataInstance getDataInstance() {
        return DATA;
    }

    public static BleManager getBleManager() {
        return BLE;
    }

    public static void onDestroy() {
        StandInCloud.listeners.clear();
    }

    public static class DataInstance {
        public DeviceBean getDeviceBean(String devId) {
            return StandInCloud.devices.get(devId);
        }
    }

    public static class BleManager {
        public boolean isBleLocalOnline(String devId) {
            DeviceBean bean = StandInCloud.devices.get(devId);
            return bean != null && bean.bluetooth && bean.isLocalOnline;
        }
    }
}
