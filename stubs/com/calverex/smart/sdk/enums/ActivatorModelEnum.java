// Stand-in for the device-cloud SDK's Wi-Fi pairing modes (the SDK can't be had).
package com.calverex.smart.sdk.enums;

/** THING_EZ: the device blinks fast and hears the phone; THING_AP: the phone joins the device's hotspot. */
public enum ActivatorModelEnum {
    THING_EZ, THING_AP
}
