package com.lantelio.pet.activity;

/**
 * The smart socket's page.
 */
public class SocDeviceInfoActivity extends DeviceInfoActivity {
    @Override
    protected String powerDp() {
        return "1";
    }
}
