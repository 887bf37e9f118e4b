/*
 * Lets the user pick between 50 Hz and 60 Hz for one device and saves the choice as a boolean data
 * point. The starting choice comes from the intent, is kept in is50Hz while the user taps the two
 * rows, and is redrawn in onResume. Saving closes the screen and sends data point "234" with
 * is50Hz through StaticUtils.controlDp.
 */
package com.lantelio.pet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lantelio.pet.R;
import com.lantelio.pet.deletages.FrequencyTypeDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;

/**
 * 修改运行频率界面
 */
public class FrequencyTypeActivity extends ActivityPresenter<FrequencyTypeDelegate> implements View.OnClickListener {
    /**
     * Device handle built from the "devId" extra; it stays null when that extra is missing or
     * empty.
     */
    private IThingDevice mTuyaDevice;
    private String mDevid;
    /**
     * true for 50 Hz, false for 60 Hz. An intent without the "is50Hz" extra starts at 60 Hz.
     */
    private boolean is50Hz;

    @Override
    protected Class<FrequencyTypeDelegate> getDelegateClass() {
        return FrequencyTypeDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        is50Hz = getIntent().getBooleanExtra("is50Hz", false);
        mDevid = getIntent().getStringExtra("devId");
        if (!TextUtils.isEmpty(mDevid))
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDevid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both ticks are hidden first, so exactly one shows after the branch.
        cleanAllChoose();
        if (is50Hz) {
            viewDelegate.mHZ50Iv.setVisibility(View.VISIBLE);
        } else
            viewDelegate.mHZ60Iv.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both ticks; each caller then shows the one that matches is50Hz.
     */
    public void cleanAllChoose() {
        viewDelegate.mHZ50Iv.setVisibility(View.GONE);
        viewDelegate.mHZ60Iv.setVisibility(View.GONE);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.mTitleCenter.setText(R.string.switch_hz_frequency);
        viewDelegate.mTitleRight.setVisibility(View.VISIBLE);
        viewDelegate.mTitleRight.setText(R.string.save);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.title_right_tv);
        viewDelegate.setOnClickListener(this, R.id.hz_50_rl);
        viewDelegate.setOnClickListener(this, R.id.hz_60_rl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.hz_50_rl:
                is50Hz = true;
                cleanAllChoose();
                viewDelegate.mHZ50Iv.setVisibility(View.VISIBLE);
                break;
            case R.id.hz_60_rl:
                is50Hz = false;
                cleanAllChoose();
                viewDelegate.mHZ60Iv.setVisibility(View.VISIBLE);
                break;
            case R.id.title_right_tv:
                // The value sent is whatever is50Hz holds at save time. A user who taps neither
                // row sends the value the screen started with.
                finish();
                StaticUtils.controlDp(mTuyaDevice, "234", is50Hz);
                StaticUtils.exitAnimation(FrequencyTypeActivity.this);

                break;

            default:
                break;
        }
    }
}
