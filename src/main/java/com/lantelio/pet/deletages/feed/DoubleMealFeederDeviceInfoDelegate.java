/*
 * Binds a two-sided device screen's views to public fields by id in initWidget. Most controls come
 * as Left and Right pairs (work switch, plan-done text, tip, time row, countdown text, timing plan
 * row, time text), next to a shared battery group, the ble icon, the title and the settings icon.
 * Code that updates one side must use the field with the matching prefix.
 */
package com.lantelio.pet.deletages.feed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.BatteryView;

public class DoubleMealFeederDeviceInfoDelegate extends AppDelegate {
    /**
     * SwitchCompat is a CompoundButton, so setChecked from code fires its OnCheckedChangeListener
     * whenever the state changes.
     */
    public SwitchCompat mLeftWorkSwitch;
    public SwitchCompat mRightWorkSwitch;
    public TextView mTitleTv;
    public ImageView mBleIv;
    public TextView mLeftPlanDoneTv;
    public TextView mRightPlanDoneTv;
    public TextView mLeftTipTv;
    public RelativeLayout mLeftTimeRl;
    /**
     * A plain TextView, unlike the CountdownView fields on other screens, so any countdown shown
     * here comes from setting its text.
     */
    public TextView mLeftTimeCountdown;
    public TextView mRightTipTv;
    public RelativeLayout mRightTimeRl;
    public TextView mRightTimeCountdown;
    public LinearLayout mBatteryLevelLl;
    /**
     * The app's BatteryView sits beside mBatteryLevelTv; nothing here keeps the two in step.
     */
    public BatteryView mBatteryView;
    public TextView mBatteryLevelTv;
    public RelativeLayout mLeftTimingPlanRl;
    public RelativeLayout mRightTimingPlanRl;
    public TextView mLeftTimeTv;
    public TextView mRightTimeTv;
    public ImageView mSetIv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_double_meal_feeder_device_info;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mLeftWorkSwitch = get(R.id.left_work_switch);
        mRightWorkSwitch = get(R.id.right_work_switch);
        mTitleTv = get(R.id.title_tv);
        mBleIv = get(R.id.ble_iv);
        mLeftPlanDoneTv = get(R.id.left_plan_done_tv);
        mRightPlanDoneTv = get(R.id.right_plan_done_tv);
        mLeftTipTv = get(R.id.left_tip_tv);
        mLeftTimeRl = get(R.id.left_time_rl);
        mLeftTimeCountdown = get(R.id.left_time_countdown);
        mRightTipTv = get(R.id.right_tip_tv);
        mRightTimeRl = get(R.id.right_time_rl);
        mRightTimeCountdown = get(R.id.right_time_countdown);
        mBatteryLevelLl = get(R.id.battery_level_ll);
        mBatteryView = get(R.id.battery_view);
        mBatteryLevelTv = get(R.id.battery_level_tv);
        mLeftTimingPlanRl = get(R.id.left_timing_plan_rl);
        mRightTimingPlanRl = get(R.id.right_timing_plan_rl);
        mLeftTimeTv = get(R.id.left_time_tv);
        mRightTimeTv = get(R.id.right_time_tv);
        mSetIv = get(R.id.set_iv);
    }
}
