// Stand-in for the device-cloud SDK's cloud request callback (the SDK can't be had).
package com.calverex.smart.sdk.api;

public interface IRequestCallback {
    void onSuccess(Object result);

    void onFailure(String code, String error);
}
