// Stand-in for the device-cloud SDK's data callback (the SDK can't be had).
package com.calverex.smart.sdk.api;

public interface IThingDataCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
