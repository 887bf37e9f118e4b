package com.lantelio.pet.activity.feed.ordinary;

import android.os.Bundle;

import com.lantelio.pet.activity.single_ipc.NasNetworkStorageActivity;

/**
 * The camera feeder's NAS storage settings, opened with the device as "esi_Device_Info".
 */
public class NASStorageSettingActivity extends NasNetworkStorageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("deviceInfo", getIntent().getSerializableExtra("esi_Device_Info"));
        super.onCreate(savedInstanceState);
    }
}
