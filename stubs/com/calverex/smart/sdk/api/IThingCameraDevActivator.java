// Stand-in for the device-cloud SDK's camera pairing (the SDK can't be had).
package com.calverex.smart.sdk.api;

public interface IThingCameraDevActivator {
    void createQRCode();

    void start();

    void stop();

    void onDestroy();
}
