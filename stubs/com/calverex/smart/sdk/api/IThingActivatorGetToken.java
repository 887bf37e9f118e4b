// Stand-in for the device-cloud SDK's pairing token callback (the SDK can't be had).
package com.calverex.smart.sdk.api;

public interface IThingActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String code, String error);
}
