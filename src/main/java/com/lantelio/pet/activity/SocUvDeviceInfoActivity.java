package com.lantelio.pet.activity;

/**
 * The socket UV lamp's page.
 */
public class SocUvDeviceInfoActivity extends DeviceInfoActivity {
    @Override
    protected String powerDp() {
        return "1";
    }
}
