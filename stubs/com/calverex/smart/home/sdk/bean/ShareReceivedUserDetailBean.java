// Stand-in for the device-cloud SDK's devices a member shared (the SDK can't be had).
package com.calverex.smart.home.sdk.bean;

import java.util.List;

public class ShareReceivedUserDetailBean {
    private final List<DeviceShareBean> devices;

    public ShareReceivedUserDetailBean(List<DeviceShareBean> devices) {
        this.devices = devices;
    }

    public List<DeviceShareBean> getDevices() {
        return devices;
    }
}
