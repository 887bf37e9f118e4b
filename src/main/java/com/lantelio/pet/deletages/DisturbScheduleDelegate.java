/*
 * Names the schedule layout and, after the base setup in initWidget, finds by id the on-off switch
 * and the period and device texts. Each stays null until then.
 */
package com.lantelio.pet.deletages;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

/**
 * The do-not-disturb schedule: on or off, its period and its devices.
 */
public class DisturbScheduleDelegate extends AppDelegate {
    public SwitchCompat mDisturbSwitch;
    public TextView mPeriodTv;
    public TextView mDevicesTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_disturb_schedule;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mDisturbSwitch = get(R.id.disturb_switch);
        mPeriodTv = get(R.id.period_tv);
        mDevicesTv = get(R.id.devices_tv);
    }
}
