/*
 * Binds the views of a housekeeping time screen: a switch, a bottom container, and the start and
 * end time labels. All of them stay null until initWidget runs.
 */
package com.lantelio.pet.deletages.single_ipc;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class HousekeepingTimeSettingsDelegate extends AppDelegate {
    public SwitchCompat mHousekeeperTimeSwitch;
    public LinearLayout mBottomLl;
    public TextView mStartTimeTv;
    public TextView mEndTimeTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_housekeeping_time_settings;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mHousekeeperTimeSwitch = get(R.id.housekeeper_time_switch);
        mBottomLl = get(R.id.bottom_ll);
        // Start and end times are two separate labels; nothing here checks their order or their
        // format.
        mStartTimeTv = get(R.id.start_time_tv);
        mEndTimeTv = get(R.id.end_time_tv);
    }
}
