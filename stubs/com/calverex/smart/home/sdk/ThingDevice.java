// Stand-in for the device-cloud SDK's device handle (the SDK can't be had): acts on the stand-in cloud's
// device as a device would, and reports back to the device's listeners on the main thread.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;

import java.util.ArrayList;
import java.util.Map;

class ThingDevice implements IThingDevice {
    private final String devId;
    private IDevListener listener;

    ThingDevice(String devId) {
        this.devId = devId;
    }

    private DeviceBean device(IResultCallback callback) {
        DeviceBean bean = StandInCloud.devices.get(devId);
        if (bean == null && callback != null) {
            callback.onError("DEVICE_NOT_EXIST", "device not exist");
        }
        return bean;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        this.listener = listener;
        StandInCloud.listeners.computeIfAbsent(devId, k -> new ArrayList<>()).add(listener);
    }

    @Override
    public void unRegisterDevListener() {
        if (listener != null && StandInCloud.listeners.containsKey(devId)) {
            StandInCloud.listeners.get(devId).remove(listener);
        }
        listener = null;
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        DeviceBean bean = device(callback);
        if (bean == null) {
            return;
        }
        if (!bean.isOnline) {
            callback.onError("11001", "device offline");
            return;
        }
        Map<String, Object> sent = JSON.parseObject(dps);
        StandInCloud.hold(bean, sent);
        StandInCloud.record(devId, sent);
        StandInCloud.report(devId, l -> l.onDpUpdate(devId, dps));
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        DeviceBean bean = device(callback);
        if (bean != null) {
            bean.name = name;
            callback.onSuccess();
            StandInCloud.report(devId, l -> l.onDevInfoUpdate(devId));
        }
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        if (device(callback) != null) {
            StandInCloud.devices.remove(devId);
            StandInCloud.sharedBy.remove(devId);
            callback.onSuccess();
            StandInCloud.report(devId, l -> l.onRemoved(devId));
        }
    }

    @Override
    public void getOfflineReminderSupportStatus(String devId, IThingResultCallback<IsSupportOffLineBean> callback) {
        callback.onSuccess(new IsSupportOffLineBean(StandInCloud.devices.containsKey(devId)));
    }

    @Override
    public void getOfflineReminderStatus(String devId, IThingResultCallback<Boolean> callback) {
        callback.onSuccess(Boolean.TRUE.equals(StandInCloud.offlineReminders.get(devId)));
    }

    @Override
    public void setOfflineReminderStatus(String devId, boolean isOpen, IResultCallback callback) {
        StandInCloud.offlineReminders.put(devId, isOpen);
        callback.onSuccess();
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }
}
