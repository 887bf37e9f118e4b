// Stand-in for the device-cloud SDK's BLE scan hit (the SDK can't be had).
package com.calverex.smart.android.ble.api;

public class ScanDeviceBean {
    private final String productId;
    private final String uuid;
    private final String address;
    /** "config_type_single" (BLE only) or "config_type_wifi" (BLE and Wi-Fi). */
    private final String configType;
    private final int deviceType;
    private final boolean isbind;

    public ScanDeviceBean(String productId, String uuid, String address, String configType, int deviceType, boolean isbind) {
        this.productId = productId;
        this.uuid = uuid;
        this.address = address;
        this.configType = configType;
        this.deviceType = deviceType;
        this.isbind = isbind;
    }

    public String getProductId() {
        return productId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAddress() {
        return address;
    }

    public String getConfigType() {
        return configType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean getIsbind() {
        return isbind;
    }
}
