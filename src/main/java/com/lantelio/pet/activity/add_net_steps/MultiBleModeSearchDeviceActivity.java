package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;

import com.calverex.smart.android.ble.api.IThingBleConfigListener;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.activity.UnbundlingRequestActivity;

/**
 * Pairs a BLE and Wi-Fi device found nearby ("uuid"), which gets the Wi-Fi over BLE. One that
 * another account has bound leads to the unbinding request.
 */
public class MultiBleModeSearchDeviceActivity extends EasyLinkSearchDeviceActivity {
    @Override
    protected void startPairing(String token) {
        ThingHomeSdk.getBleManager().startBleConfig(BaseConfig.homeId, getIntent().getStringExtra("uuid"), mWifiInfo,
                new IThingBleConfigListener() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        onPaired();
                    }

                    @Override
                    public void onFail(String code, String msg, Object handle) {
                        // A device that another account holds can only be asked for.
                        if ("DEVICE_ALREADY_BIND".equals(code)) {
                            startActivity(new Intent(MultiBleModeSearchDeviceActivity.this, UnbundlingRequestActivity.class)
                                    .putExtra("uuid", getIntent().getStringExtra("uuid"))
                                    .putExtra("hdid", getIntent().getStringExtra("productId")));
                            finish();
                            return;
                        }
                        onFailed(msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        ThingHomeSdk.getBleManager().stopBleConfig(getIntent().getStringExtra("uuid"));
        super.onDestroy();
    }
}
