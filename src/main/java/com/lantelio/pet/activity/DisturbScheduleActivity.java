package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.DisturbScheduleDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.view.dialog.SetTimingDialog;

/**
 * The do-not-disturb schedule for notifications: on or off, the period (22:00-07:00 at first) and
 * all devices or a chosen few, kept on the phone.
 */
public class DisturbScheduleActivity extends ActivityPresenter<DisturbScheduleDelegate> implements View.OnClickListener {
    private String mPeriod;
    private boolean mAllDevices;
    private String mDevIds;

    @Override
    protected Class<DisturbScheduleDelegate> getDelegateClass() {
        return DisturbScheduleDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.mDisturbSwitch.setChecked((boolean) Preferences.getParam(this, "disturbOpen", false));
        viewDelegate.mDisturbSwitch.setOnCheckedChangeListener((button, checked) -> Preferences.setParam(this, "disturbOpen", checked));
        mPeriod = (String) Preferences.getParam(this, "disturbPeriod", "22:00-07:00");
        mAllDevices = (boolean) Preferences.getParam(this, "disturbAllDevices", true);
        mDevIds = (String) Preferences.getParam(this, "disturbDevIds", "[]");
        show();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.period_rl);
        viewDelegate.setOnClickListener(this, R.id.devices_rl);
    }

    private void show() {
        viewDelegate.mPeriodTv.setText(mPeriod);
        viewDelegate.mDevicesTv.setText(mAllDevices ? getString(R.string.all_devices)
                : getString(R.string.devices_chosen, new Gson().fromJson(mDevIds, String[].class).length));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.period_rl:
                String[] times = mPeriod.split("[:-]");
                SetTimingDialog dialog = new SetTimingDialog(this, getString(R.string.period), StaticUtils.parseInt(times[0]),
                        StaticUtils.parseInt(times[1]), StaticUtils.parseInt(times[2]), StaticUtils.parseInt(times[3]));
                dialog.setTimingOnclickListener(new SetTimingDialog.onTimingOnclickListener() {
                    @Override
                    public void onTimingconfirmClick(String startHour, String startMin, String endHour, String endMin) {
                        mPeriod = StaticUtils.stringFormat("%02d:%02d-%02d:%02d", StaticUtils.parseInt(startHour),
                                StaticUtils.parseInt(startMin), StaticUtils.parseInt(endHour), StaticUtils.parseInt(endMin));
                        Preferences.setParam(DisturbScheduleActivity.this, "disturbPeriod", mPeriod);
                        show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onTimingCancelClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.devices_rl:
                startActivityForResult(new Intent(this, ChooseDisturbDeviceListActivity.class)
                        .putExtra("devIds", mDevIds).putExtra("allDevIds", mAllDevices), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mAllDevices = data.getBooleanExtra("allDevIds", true);
            mDevIds = data.getStringExtra("chooseDevIds");
            Preferences.setParam(this, "disturbAllDevices", mAllDevices);
            Preferences.setParam(this, "disturbDevIds", mDevIds);
            show();
        }
    }
}
