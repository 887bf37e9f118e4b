// Stand-in for the device-cloud SDK's result callback (the SDK can't be had).
package com.calverex.smart.home.sdk.callback;

public interface IThingResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
