/*
 * Replaces the base class's pairing step with a camera activator. It is built from the token, SSID
 * and password, then creates the QR code and starts listening, and its result goes to the base's
 * onPaired or onFailed. The ring, retry and token fetch stay in the base class.
 */
package com.lantelio.pet.activity.add_net_steps;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Waits for the camera that read the QR code with this token to join the home.
 */
public class QRCodeSearchDeviceActivity extends EasyLinkSearchDeviceActivity {
    /**
     * Set by each startPairing call; released in onDestroy only if set.
     */
    private IThingCameraDevActivator mCameraActivator;

    @Override
    protected void startPairing(String token) {
        mCameraActivator = ThingHomeSdk.getActivatorInstance().newCameraDevActivator(new ThingCameraActivatorBuilder()
                .setToken(token)
                .setSsid(mWifiInfo.getSsid())
                .setPassword(mWifiInfo.getPsd())
                .setTimeOut(TIME_OUT)
                .setListener(new IThingSmartCameraActivatorListener() {
                    // Left empty: the generated QR URL is not used on this screen.
                    @Override
                    public void onQRCodeSuccess(String qrcodeUrl) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Stopped before reporting, so the failed activator stops searching before
                        // a retry builds a new one.
                        mCameraActivator.stop();
                        onFailed(errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        onPaired();
                    }
                }));
        mCameraActivator.createQRCode();
        mCameraActivator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCameraActivator != null) {
            mCameraActivator.onDestroy();
        }
    }
}
