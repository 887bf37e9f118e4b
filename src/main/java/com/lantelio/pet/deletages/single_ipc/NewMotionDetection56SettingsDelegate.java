/*
 * Binds a motion detection settings screen with more controls than
 * MotionDetectionSettingsDelegate. Besides the housekeeper switch and the sensitivity and interval
 * labels, it has that switch's LinearLayout, an alarm zone switch, a bottom container and a time
 * label. Every field is null until initWidget has looked it up.
 */
package com.lantelio.pet.deletages.single_ipc;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class NewMotionDetection56SettingsDelegate extends AppDelegate {
    public SwitchCompat mHousekeeperSwitch;
    public LinearLayout mHousekeeperLl;
    public TextView mZoneSensitivitySettingTv;
    public TextView mAlarmIntervalTv;
    public SwitchCompat mAlarmZoneSwitch;
    public LinearLayout mBottomLl;
    public TextView mTimeTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_new_motion_detection56_settings;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mHousekeeperSwitch = get(R.id.housekeeper_switch);
        mHousekeeperLl = get(R.id.housekeeper_ll);
        mZoneSensitivitySettingTv = get(R.id.zone_sensitivity_setting_tv);
        mAlarmIntervalTv = get(R.id.alarm_interval_tv);
        mAlarmZoneSwitch = get(R.id.alarm_zone_switch);
        mBottomLl = get(R.id.bottom_ll);
        mTimeTv = get(R.id.time_tv);
    }
}
