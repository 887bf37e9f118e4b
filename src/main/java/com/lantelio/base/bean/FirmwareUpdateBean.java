package com.lantelio.base.bean;

public class FirmwareUpdateBean {
    private final String mac;
    private final String url;
    private final String name;

    public FirmwareUpdateBean(String mac, String url, String name) {
        this.mac = mac;
        this.url = url;
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
