// Stand-in for the device-cloud SDK's result callback (the SDK can't be had).
package com.calverex.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
