// Stand-in for the device-cloud SDK's firmware upgrade record (the SDK can't be had).
package com.calverex.smart.android.device.bean;

public class UpgradeInfoBean {
    /** 0 no upgrade, 1 upgrade available, 2 upgrading. */
    private final int upgradeStatus;
    /** 0 remind, 2 force. */
    private final int upgradeType;
    /** 0 Wi-Fi module, 1 BLE module, 9 MCU. */
    private final int type;
    private final String currentVersion;
    private final String version;

    public UpgradeInfoBean(int type, int upgradeStatus, int upgradeType, String currentVersion, String version) {
        this.type = type;
        this.upgradeStatus = upgradeStatus;
        this.upgradeType = upgradeType;
        this.currentVersion = currentVersion;
        this.version = version;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public int getType() {
        return type;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getVersion() {
        return version;
    }
}
