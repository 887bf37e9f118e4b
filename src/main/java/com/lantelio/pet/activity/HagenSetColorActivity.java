package com.lantelio.pet.activity;

import android.os.Bundle;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.ChoiceDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;

/**
 * The feeder's light colour ("deviceInfo"): dp "232" as six RGB hex digits and two of alpha, all
 * zero for off.
 */
public class HagenSetColorActivity extends ActivityPresenter<ChoiceDelegate> {
    private static final int[] NAMES = {R.string.color_white, R.string.color_red, R.string.color_green, R.string.color_blue, R.string.turn_off};
    private static final String[] VALUES = {"FFFFFFFF", "FF0000FF", "00FF00FF", "0000FFFF", "00000000"};
    private IThingDevice mTuyaDevice;

    @Override
    protected Class<ChoiceDelegate> getDelegateClass() {
        return ChoiceDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TuYaDeviceBean device = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(device.getDevId());
        viewDelegate.mTitleCenterTv.setText(R.string.light_color);
        for (int i = 0; i < VALUES.length; i++) {
            String value = VALUES[i];
            viewDelegate.addChoice(getString(NAMES[i]), () -> {
                StaticUtils.controlDp(mTuyaDevice, "232", value);
                finish();
            });
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTuyaDevice.onDestroy();
    }
}
