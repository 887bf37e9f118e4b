// Stand-in for the device-cloud SDK's camera pairing settings (the SDK can't be had).
package com.calverex.smart.home.sdk.builder;

import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;

public class ThingCameraActivatorBuilder {
    public String token;
    public String ssid;
    public String password;
    /** Seconds. */
    public long timeOut;
    public IThingSmartCameraActivatorListener listener;

    public ThingCameraActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public ThingCameraActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public ThingCameraActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public ThingCameraActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ThingCameraActivatorBuilder setListener(IThingSmartCameraActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
