/*
 * Binds the views of a housekeeping assistant settings screen: a time label, the housekeeper
 * switch, a bottom LinearLayout, labels for zone sensitivity and alarm interval, and an alarm
 * message push switch. The fields are public and stay null until initWidget runs.
 */
package com.lantelio.pet.deletages.single_ipc;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class HousekeepingAssistantSettingsDelegate extends AppDelegate {
    public TextView mHousekeepingTimeTv;
    public SwitchCompat mHousekeeperSwitch;
    public LinearLayout mBottomLl;
    public TextView mZoneSensitivitySettingTv;
    public TextView mAlarmIntervalTv;
    public SwitchCompat mAlarmMessagePushSwitch;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_housekeeping_assistant_settings;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mHousekeepingTimeTv = get(R.id.housekeeping_time_tv);
        mHousekeeperSwitch = get(R.id.housekeeper_switch);
        // mBottomLl is a container, so code outside can change the visibility of everything inside
        // it with one call.
        mBottomLl = get(R.id.bottom_ll);
        mZoneSensitivitySettingTv = get(R.id.zone_sensitivity_setting_tv);
        mAlarmIntervalTv = get(R.id.alarm_interval_tv);
        mAlarmMessagePushSwitch = get(R.id.alarm_message_push_switch);
    }
}
