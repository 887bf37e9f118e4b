// Stand-in for the device-cloud SDK's share member record (the SDK can't be had).
package com.calverex.smart.home.sdk.bean;

public class SharedUserInfoBean {
    private final long memeberId;
    private final String userName;
    private final String remarkName;
    private final String iconUrl;

    public SharedUserInfoBean(long memeberId, String userName, String remarkName, String iconUrl) {
        this.memeberId = memeberId;
        this.userName = userName;
        this.remarkName = remarkName;
        this.iconUrl = iconUrl;
    }

    public long getMemeberId() {
        return memeberId;
    }

    public String getUserName() {
        return userName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
