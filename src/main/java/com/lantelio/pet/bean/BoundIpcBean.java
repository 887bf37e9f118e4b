package com.lantelio.pet.bean;

/**
 * A camera that the floating preview can show.
 */
public class BoundIpcBean {
    private final String name;
    private final String devId;

    public BoundIpcBean(String name, String devId) {
        this.name = name;
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public String getDevId() {
        return devId;
    }
}
