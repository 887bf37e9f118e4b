// Stand-in for the device-cloud SDK's BLE upgrade record (the SDK can't be had).
package com.calverex.smart.android.blemesh.bean;

public class BLEUpgradeBean {
    private final int upgradeStatus;
    private final String url;
    private final String version;

    public BLEUpgradeBean(int upgradeStatus, String url, String version) {
        this.upgradeStatus = upgradeStatus;
        this.url = url;
        this.version = version;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
