/*
 * Serializable device record that screens hand along as an extra, with ids, name, MAC, linked
 * camera id, type, home id, status flags and the data point map dps. The icon URL, local key, home
 * id and cloud-online flag have setters but no getters in this class.
 */
package com.lantelio.pet.bean.tuya;

import java.io.Serializable;
import java.util.Map;

/**
 * A device of the home list, as the screens hand it on (extra "deviceInfo").
 */
public class TuYaDeviceBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class's shape. Adding or
     * removing fields changes it, and copies serialized before the change no longer read back.
     */
    private String devId;
    private String name;
    private String productId;
    private String iconUrl;
    private String localKey;
    private String mac;
    private String linkIPCdevId;
    private int deviceType;
    private long homeID;
    private boolean online;
    private boolean share;
    private boolean cloudOnline;
    private boolean dualModeDevice;
    private boolean CC2541Ble;
    private boolean linkIPC;
    /**
     * Java serialization writes this map along with the bean. The map and every value in it must
     * be serializable, or writing the bean throws NotSerializableException.
     */
    private Map<String, Object> dps;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLinkIPCdevId() {
        return linkIPCdevId;
    }

    public void setLinkIPCdevId(String linkIPCdevId) {
        this.linkIPCdevId = linkIPCdevId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setHomeID(long homeID) {
        this.homeID = homeID;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public void setCloudOnline(boolean cloudOnline) {
        this.cloudOnline = cloudOnline;
    }

    public boolean isDualModeDevice() {
        return dualModeDevice;
    }

    public void setDualModeDevice(boolean dualModeDevice) {
        this.dualModeDevice = dualModeDevice;
    }

    public boolean isCC2541Ble() {
        return CC2541Ble;
    }

    public void setCC2541Ble(boolean CC2541Ble) {
        this.CC2541Ble = CC2541Ble;
    }

    public boolean isLinkIPC() {
        return linkIPC;
    }

    public void setLinkIPC(boolean linkIPC) {
        this.linkIPC = linkIPC;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    /**
     * Stores the caller's map as given, so later changes to that map show through getDps.
     */
    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }
}
