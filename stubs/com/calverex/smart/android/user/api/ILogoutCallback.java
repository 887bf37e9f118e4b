// Stand-in for the device-cloud SDK's logout callback (the SDK can't be had).
package com.calverex.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();

    void onError(String code, String error);
}
