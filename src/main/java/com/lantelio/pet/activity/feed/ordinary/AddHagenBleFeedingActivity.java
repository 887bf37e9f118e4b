/*
 * Builds one new meal from a time and a portion count, then appends it to the feeder's plan
 * string. onCreate makes three rows. pickTime and pickPortion change mHour, mMinute and mPortion
 * and call show to redraw the first two rows. The save row checks for a clash, writes the longer
 * plan and closes the screen, and nothing is sent to the device until then.
 */
package com.lantelio.pet.activity.feed.ordinary;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.ChoiceDelegate;
import com.lantelio.pet.dialog.fdw.SimpleFoodDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.view.dialog.SetSingleTimingDialog;

import java.util.ArrayList;

/**
 * Adds a meal to the multi-meal feeder ("devId"): its time, which must differ from the meals in
 * "times" (minutes of the day), and its portions; saving appends it, on, to the plan on dp "1".
 */
public class AddHagenBleFeedingActivity extends ActivityPresenter<ChoiceDelegate> {
    private IThingDevice mTuyaDevice;
    private ArrayList<Integer> mTimes;
    /**
     * These defaults, 08:00 and 1 portion, are shown before any pick.
     */
    private int mHour = 8;
    private int mMinute;
    private int mPortion = 1;
    private TextView mTimeRow;
    private TextView mPortionRow;

    @Override
    protected Class<ChoiceDelegate> getDelegateClass() {
        return ChoiceDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(getIntent().getStringExtra("devId"));
        mTimes = getIntent().getIntegerArrayListExtra("times");
        viewDelegate.mTitleCenterTv.setText(R.string.add_meal);
        // The rows are made with empty text because show fills them in, so show must not run
        // before both rows exist.
        mTimeRow = viewDelegate.addChoice("", this::pickTime);
        mPortionRow = viewDelegate.addChoice("", this::pickPortion);
        viewDelegate.addChoice(getString(R.string.save), this::save);
        show();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }

    private void show() {
        mTimeRow.setText(CommonUtils.int2Str(mHour, mMinute));
        mPortionRow.setText(getString(R.string.portions, String.valueOf(mPortion)));
    }

    private void pickTime() {
        SetSingleTimingDialog dialog = new SetSingleTimingDialog(this, getString(R.string.bl_opening_time), mHour, mMinute);
        dialog.setTimingOnclickListener(new SetSingleTimingDialog.onTimingOnclickListener() {
            @Override
            public void onTimingconfirmClick(String hour, String min) {
                mHour = StaticUtils.parseInt(hour);
                mMinute = StaticUtils.parseInt(min);
                show();
                dialog.dismiss();
            }

            @Override
            public void onTimingCancelClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void pickPortion() {
        SimpleFoodDialog dialog = new SimpleFoodDialog(this, mPortion);
        dialog.setOnclickListener(new SimpleFoodDialog.onDialogOnClick() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onQuantityBtn(int qty) {
                mPortion = qty;
                show();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void save() {
        int minutes = CommonUtils.getMinutes(mHour, mMinute);
        // With no "times" extra the clash check is skipped; otherwise the save is refused when the
        // list already holds the same minute count as the chosen time.
        if (mTimes != null && mTimes.contains(minutes)) {
            new ToastUtil().Short(this, R.string._exist_time).show();
            return;
        }
        // The current plan is read from the cached data points at save time, and an absent value
        // counts as empty, so the first meal becomes the whole plan.
        Object plan = StaticUtils.getDps(getIntent().getStringExtra("devId")).get("1");
        // One meal group is "7f", then the time from runTime2Str, then the portions as two hex
        // digits (3 gives "03"), then "01" as the on flag.
        String meal = "7f" + StaticUtils.runTime2Str(minutes) + StaticUtils.stringFormat("%02X", mPortion) + "01";
        StaticUtils.controlDp(mTuyaDevice, "1", (plan == null ? "" : plan) + meal);
        // The screen closes right after sending, without waiting for the device to answer.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the device instance made in onCreate.
        mTuyaDevice.onDestroy();
    }
}
