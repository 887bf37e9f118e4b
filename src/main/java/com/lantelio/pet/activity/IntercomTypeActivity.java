/*
 * Offers two talk modes for one camera and saves the pick. Each choice row calls choose, which
 * writes the boolean under the device id from the "devId" extra. It also sets the shared
 * BaseConfig flag so the mode applies at once without rereading preferences, then closes the page.
 */
package com.lantelio.pet.activity;

import android.os.Bundle;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.ChoiceDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StatusBarUtil;

/**
 * How the camera's talk works ("devId"): one-way or two-way, kept per device.
 */
public class IntercomTypeActivity extends ActivityPresenter<ChoiceDelegate> {
    @Override
    protected Class<ChoiceDelegate> getDelegateClass() {
        return ChoiceDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.mTitleCenterTv.setText(R.string.intercom_type);
        viewDelegate.addChoice(getString(R.string.oneway_intercom), () -> choose(true));
        viewDelegate.addChoice(getString(R.string.twoway_intercom), () -> choose(false));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }

    private void choose(boolean oneWay) {
        // true means one-way; the key is the device id itself, so each camera keeps its own
        // setting.
        Preferences.setParam(this, getIntent().getStringExtra("devId"), oneWay);
        BaseConfig.sIsOneWayIntercom = oneWay;
        finish();
    }
}
