package com.lantelio.pet.activity.feed.ordinary;

import android.os.Bundle;

import com.lantelio.pet.activity.single_ipc.StorageSettingsActivity;

/**
 * The camera feeder's storage settings, opened with the device as "esi_Device_Info".
 */
public class NASStorageSettingActivity extends StorageSettingsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("deviceInfo", getIntent().getSerializableExtra("esi_Device_Info"));
        super.onCreate(savedInstanceState);
    }
}
