// Stand-in for the device-cloud SDK's OTA error text (the SDK can't be had).
package com.calverex.smart.sdk.bean;

public class OTAErrorMessageBean {
    public String text;
}
