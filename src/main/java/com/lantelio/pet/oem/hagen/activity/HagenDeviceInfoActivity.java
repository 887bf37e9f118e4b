package com.lantelio.pet.oem.hagen.activity;

import android.content.Intent;

import com.lantelio.pet.R;
import com.lantelio.pet.activity.CleanHagenRecordingActivity;
import com.lantelio.pet.activity.DeviceInfoActivity;
import com.lantelio.pet.activity.FrequencyTypeActivity;
import com.lantelio.pet.utils.StaticUtils;

/**
 * The Hagen fountain's page, with its filter and pump cleaning records and its power-line
 * frequency. A cleaning confirmed there comes back with result 100 and resets that part's days on
 * the device: dp "5" the filter, dp "6" the pump.
 */
public class HagenDeviceInfoActivity extends DeviceInfoActivity {
    @Override
    protected String powerDp() {
        return "1";
    }

    @Override
    protected void addEntries() {
        addEntry(R.string.change_filter, new Intent(this, CleanHagenRecordingActivity.class).putExtra("which", 1));
        addEntry(R.string.moterClean, new Intent(this, CleanHagenRecordingActivity.class).putExtra("which", 2));
        // the frequency page starts from the device's dp as it is when the entry is tapped
        addEntry(R.string.switch_hz_frequency, null).setOnClickListener(v -> startActivityForResult(
                new Intent(this, FrequencyTypeActivity.class).putExtra("devId", mInfo.getDevId())
                        .putExtra("is50Hz", Boolean.TRUE.equals(StaticUtils.getDps(mInfo.getDevId()).get("234"))), 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            StaticUtils.controlDp(mTuyaDevice, data.getIntExtra("which", 0) == 1 ? "5" : "6", 0);
        }
    }
}
