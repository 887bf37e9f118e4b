// Stand-in for the device-cloud SDK's cloud storage state (the SDK can't be had).
package com.calverex.smart.android.camera.sdk.bean;

public class CloudStatusBean {
    /** 10001 not bought; other values are a running service. */
    private final int status;

    public CloudStatusBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
