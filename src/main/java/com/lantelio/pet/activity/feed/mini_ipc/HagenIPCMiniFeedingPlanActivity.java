/*
 * Lists, adds and deletes the feeding plans that one device data point keeps as a single string of
 * 10-character groups. onCreate splits the cached value into mPlans, and show rebuilds the rows
 * from that list. add and delete change the list through dialogs. save then joins the list, writes
 * the whole string to the device and redraws. mPlans is the one shared copy, so the screen shows
 * the local list rather than a value read back from the device.
 */
package com.lantelio.pet.activity.feed.mini_ipc;

import android.os.Bundle;
import android.view.View;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.ChoiceDelegate;
import com.lantelio.pet.dialog.fdw.SimpleFoodDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.view.dialog.SetSingleTimingDialog;
import com.lantelio.pet.view.dialog.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera feeder's plans ("devId"): dp "234", 10-character groups of a day mask, hour, minute
 * and portions in hex and an on flag. A tap on a plan deletes it; a new plan runs every day.
 */
public class HagenIPCMiniFeedingPlanActivity extends ActivityPresenter<ChoiceDelegate> {
    /**
     * Holds the plans in device order, each exactly 10 characters long; show and save both work
     * from this list.
     */
    private final List<String> mPlans = new ArrayList<>();
    private IThingDevice mTuyaDevice;
    private String mDevId;

    @Override
    protected Class<ChoiceDelegate> getDelegateClass() {
        return ChoiceDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("devId");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDevId);
        viewDelegate.mTitleCenterTv.setText(R.string.feeding_plan);
        Object value = StaticUtils.getDps(mDevId).get("234");
        String plans = value == null ? "" : (String) value;
        // Only whole groups are taken: a value of 25 characters gives two plans and the last 5
        // characters are dropped, and an absent value gives no plans.
        for (int i = 0; i + 10 <= plans.length(); i += 10) {
            mPlans.add(plans.substring(i, i + 10));
        }
        show();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }

    private void show() {
        viewDelegate.mChoicesLl.removeAllViews();
        for (String plan : mPlans) {
            // Characters 2-3, 4-5 and 6-7 are the hour, minute and portions in hex, so
            // "7F081E0201" shows hour 8, minute 30 and 2 portions.
            String text = CommonUtils.int2Str(StaticUtils.parseInt(plan.substring(2, 4), 16), StaticUtils.parseInt(plan.substring(4, 6), 16))
                    + "  " + getString(R.string.portions, String.valueOf(StaticUtils.parseInt(plan.substring(6, 8), 16)));
            // Each row captures its own plan string, which delete later removes by value.
            viewDelegate.addChoice(text, () -> delete(plan));
        }
        viewDelegate.addChoice(getString(R.string.add_plan), this::add);
    }

    private void save() {
        StringBuilder value = new StringBuilder();
        for (String plan : mPlans) {
            value.append(plan);
        }
        // The whole plan string is sent each time, so the device's list becomes exactly mPlans;
        // with no plans an empty string is sent.
        StaticUtils.controlDp(mTuyaDevice, "234", value.toString());
        show();
    }

    private void delete(String plan) {
        SimpleDialog dialog = new SimpleDialog(this, getString(R.string.delete_plan_hint));
        dialog.setSimpleOnclickListener(new SimpleDialog.onSimpleOnclickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // remove(Object) drops the first equal string, so when two plans are identical one
                // of them stays.
                mPlans.remove(plan);
                save();
            }
        });
        dialog.show();
    }

    private void add() {
        // The time picker opens at 8:00, and its confirm opens the portions picker starting at 1;
        // a plan is added only after the second confirm.
        SetSingleTimingDialog timing = new SetSingleTimingDialog(this, getString(R.string.add_plan), 8, 0);
        timing.setTimingOnclickListener(new SetSingleTimingDialog.onTimingOnclickListener() {
            @Override
            public void onTimingconfirmClick(String hour, String min) {
                timing.dismiss();
                SimpleFoodDialog portions = new SimpleFoodDialog(HagenIPCMiniFeedingPlanActivity.this, 1);
                portions.setOnclickListener(new SimpleFoodDialog.onDialogOnClick() {
                    @Override
                    public void onCancel() {
                        portions.dismiss();
                    }

                    @Override
                    public void onQuantityBtn(int qty) {
                        portions.dismiss();
                        // 08:30 with 2 portions gives "7F081E0201", and the new group goes after
                        // the existing ones.
                        mPlans.add(StaticUtils.stringFormat("7F%02X%02X%02X01", StaticUtils.parseInt(hour), StaticUtils.parseInt(min), qty));
                        save();
                    }
                });
                portions.show();
            }

            @Override
            public void onTimingCancelClick(View view) {
                timing.dismiss();
            }
        });
        timing.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the device instance made in onCreate.
        mTuyaDevice.onDestroy();
    }
}
