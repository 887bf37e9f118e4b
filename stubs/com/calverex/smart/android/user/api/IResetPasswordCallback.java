// Stand-in for the device-cloud SDK's account callback (the SDK can't be had).
package com.calverex.smart.android.user.api;

public interface IResetPasswordCallback {
    void onSuccess();

    void onError(String code, String error);
}
