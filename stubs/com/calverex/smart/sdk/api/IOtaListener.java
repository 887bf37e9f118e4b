// Stand-in for the device-cloud SDK's OTA progress listener (the SDK can't be had).
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.OTAErrorMessageBean;

public interface IOtaListener {
    void onStatusChanged(int status, int otaType);

    void onProgress(int otaType, int progress);

    void onTimeout(int otaType);

    void onSuccess(int otaType);

    void onFailure(int otaType, String code, String error);

    void onFailureWithText(int otaType, String code, OTAErrorMessageBean messageBean);
}
