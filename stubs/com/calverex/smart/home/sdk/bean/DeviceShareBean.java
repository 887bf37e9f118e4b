// Stand-in for the device-cloud SDK's shared device record (the SDK can't be had).
package com.calverex.smart.home.sdk.bean;

public class DeviceShareBean {
    private final String devId;

    public DeviceShareBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
