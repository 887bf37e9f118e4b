// Stand-in for the device-cloud SDK's Wi-Fi pairing (the SDK can't be had).
package com.calverex.smart.sdk.api;

public interface IThingActivator {
    void start();

    void stop();

    void onDestroy();
}
