package com.lantelio.pet.activity.feed.ordinary;

import android.os.Bundle;
import android.view.View;

import com.lantelio.pet.R;
import com.lantelio.pet.activity.single_ipc.StorageSettingsActivity;

/**
 * The camera feeder's storage settings, opened with the device as "esi_Device_Info". It has no
 * storage method row: the feeder's dp "232" is its light colour.
 */
public class NASStorageSettingActivity extends StorageSettingsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("deviceInfo", getIntent().getSerializableExtra("esi_Device_Info"));
        super.onCreate(savedInstanceState);
        findViewById(R.id.storage_style_rl).setVisibility(View.GONE);
    }
}
