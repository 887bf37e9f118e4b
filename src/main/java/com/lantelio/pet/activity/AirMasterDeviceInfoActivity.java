package com.lantelio.pet.activity;

/**
 * The air purifier's page.
 */
public class AirMasterDeviceInfoActivity extends DeviceInfoActivity {
    @Override
    protected String powerDp() {
        return "1";
    }
}
