package com.lantelio.base.bean;

public class NameAndPicBean {
    private String deviceName;
    private String mainPic;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }
}
