/*
 * Binds a motion detection settings screen: one switch, held in mHousekeeperSwitch, and the zone
 * sensitivity and alarm interval labels. It looks up the same ids as
 * HousekeepingAssistantSettingsDelegate does for these three views.
 */
package com.lantelio.pet.deletages.single_ipc;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class MotionDetectionSettingsDelegate extends AppDelegate {
    public SwitchCompat mHousekeeperSwitch;
    public TextView mZoneSensitivitySettingTv;
    public TextView mAlarmIntervalTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_motion_detection_settings;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mHousekeeperSwitch = get(R.id.housekeeper_switch);
        mZoneSensitivitySettingTv = get(R.id.zone_sensitivity_setting_tv);
        mAlarmIntervalTv = get(R.id.alarm_interval_tv);
    }
}
