// Stand-in for the device-cloud SDK's Wi-Fi pairing settings (the SDK can't be had).
package com.calverex.smart.home.sdk.builder;

import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;

public class ThingActivatorBuilder {
    public String ssid;
    public String password;
    public String token;
    public ActivatorModelEnum model = ActivatorModelEnum.THING_EZ;
    /** Seconds. */
    public long timeOut = 100;
    public IThingSmartActivatorListener listener;

    public ThingActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public ThingActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public ThingActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public ThingActivatorBuilder setActivatorModel(ActivatorModelEnum model) {
        this.model = model;
        return this;
    }

    public ThingActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ThingActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
