package com.lantelio.pet.activity.add_net_steps;

import com.calverex.smart.android.ble.api.IThingBleConfigListener;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.lantelio.base.config.BaseConfig;

/**
 * Pairs a BLE and Wi-Fi device found nearby ("uuid"), which gets the Wi-Fi over BLE.
 */
public class MultiBleModeSearchDeviceActivity extends EasyLinkSearchDeviceActivity {
    @Override
    protected void startPairing(String token) {
        ThingHomeSdk.getBleManager().startBleConfig(BaseConfig.homeId, getIntent().getStringExtra("uuid"), null,
                new IThingBleConfigListener() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        onPaired();
                    }

                    @Override
                    public void onFail(String code, String msg, Object handle) {
                        onFailed(msg);
                    }
                });
    }
}
