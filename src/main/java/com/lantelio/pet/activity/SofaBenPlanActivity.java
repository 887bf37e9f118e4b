/*
 * Edits one daily period stored on the device's data point "103" as "HH:mm-HH:mm". onCreate reads
 * the cached dp value and keeps it only if it matches that exact pattern, otherwise it shows
 * 08:00-20:00. The single choice row opens a time dialog seeded from the period, and confirming
 * writes the new string to both the device and the row. mTuyaDevice is created for the device id
 * in onCreate and released in onDestroy.
 */
package com.lantelio.pet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.ChoiceDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.view.dialog.SetTimingDialog;

/**
 * The sofa bed's heating plan ("devId"): the daily period it heats, "HH:mm-HH:mm" on dp "103".
 */
public class SofaBenPlanActivity extends ActivityPresenter<ChoiceDelegate> {
    private IThingDevice mTuyaDevice;
    private TextView mPeriodRow;
    private String mPeriod;

    @Override
    protected Class<ChoiceDelegate> getDelegateClass() {
        return ChoiceDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("devId");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        Object value = StaticUtils.getDps(devId).get("103");
        // The regex guarantees four two-digit fields, which pickPeriod relies on when it splits; a
        // non-string or malformed value such as "8:00-20:00" falls back to the default.
        mPeriod = value instanceof String && ((String) value).matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d") ? (String) value : "08:00-20:00";
        viewDelegate.mTitleCenterTv.setText(R.string.sofa_plan);
        mPeriodRow = viewDelegate.addChoice(mPeriod, this::pickPeriod);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }

    private void pickPeriod() {
        // Splitting on ':' or '-' gives exactly four parts, e.g. "08:00-20:00" becomes 08, 00, 20,
        // 00: start hour, start minute, end hour, end minute.
        String[] times = mPeriod.split("[:-]");
        SetTimingDialog dialog = new SetTimingDialog(this, getString(R.string.sofa_plan), StaticUtils.parseInt(times[0]),
                StaticUtils.parseInt(times[1]), StaticUtils.parseInt(times[2]), StaticUtils.parseInt(times[3]));
        dialog.setTimingOnclickListener(new SetTimingDialog.onTimingOnclickListener() {
            @Override
            public void onTimingconfirmClick(String startHour, String startMin, String endHour, String endMin) {
                // Padding each field to two digits keeps the stored value matching the pattern
                // onCreate accepts, e.g. hour 8 and minute 5 become "08:05".
                mPeriod = StaticUtils.stringFormat("%02d:%02d-%02d:%02d", StaticUtils.parseInt(startHour),
                        StaticUtils.parseInt(startMin), StaticUtils.parseInt(endHour), StaticUtils.parseInt(endMin));
                StaticUtils.controlDp(mTuyaDevice, "103", mPeriod);
                mPeriodRow.setText(mPeriod);
                dialog.dismiss();
            }

            @Override
            public void onTimingCancelClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTuyaDevice.onDestroy();
    }
}
