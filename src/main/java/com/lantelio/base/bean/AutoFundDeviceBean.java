package com.lantelio.base.bean;

import java.io.Serializable;

/**
 * A device found by a BLE scan, offered in the add list.
 */
public class AutoFundDeviceBean implements Serializable {
    private String pid;
    private String imageUrl;
    private int category;
    private String name;
    private String address;
    private int deviceType;
    private String uuid;
    private String configType;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }

    public String getPid() {
        return pid;
    }

    public String getAddress() {
        return address;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getConfigType() {
        return configType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }
}
