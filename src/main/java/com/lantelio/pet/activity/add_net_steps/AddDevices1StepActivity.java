/*
 * Opening step of the device setup flow: it loads the guide image and text stored at index 0 in
 * StaticUtils and builds the help QR image. The device types in the check below mark an IPC flow,
 * which routes the next button to IpcAddDevice2StepActivity; other types go to
 * AddDevices2StepActivity. This screen is not finished on next, so back returns to it.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.AddDevices1Delegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.WebDataUtils;

/**
 * 步骤一
 *
 */
public class AddDevices1StepActivity extends ActivityPresenter<AddDevices1Delegate> implements View.OnClickListener {

    /**
     * Index 0 into the StaticUtils guide data for this step.
     */
    private int mStep = 0;
    private String hagenUrl;
    /**
     * True for device types 5, 11, 24, 9 and 20, the same set the Wi-Fi step treats specially;
     * reset on every bind before the check.
     */
    private boolean isIpcType;

    @Override
    protected Class<AddDevices1Delegate> getDelegateClass() {
        return AddDevices1Delegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
        viewDelegate.setOnClickListener(this, R.id.title_right_iv);
        viewDelegate.setOnClickListener(this, R.id.help_tv);

        isIpcType = false;
        if (BaseConfig.DEVICE_TYPE == 5 || BaseConfig.DEVICE_TYPE == 11 || BaseConfig.DEVICE_TYPE == 24|| BaseConfig.DEVICE_TYPE == 9|| BaseConfig.DEVICE_TYPE == 20) {
            isIpcType = true;
        }

        initData();

        hagenUrl = StaticUtils.getHagenHelpUrl(this);
        StaticUtils.createHagenQRImage(hagenUrl,viewDelegate.mQrIv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.next_one:
                // Guards against starting the next activity twice from quick repeated taps.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(getApplicationContext(), isIpcType ? IpcAddDevice2StepActivity.class : AddDevices2StepActivity.class));
                break;
            case R.id.help_tv:
            case R.id.title_right_iv:
                jumpUriToBrowser(hagenUrl);
                break;
        }
    }

    private void jumpUriToBrowser(String url) {
        // Exceptions from parsing or launching are swallowed, so the help tap does nothing when no
        // app can open the link.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
        }
    }
    private void initData() {
        viewDelegate.mTitleCenterTv.setText(getText(R.string.add_devices));

        // The size suffix from WebDataUtils, here for 538 by 444, is appended directly to the URL
        // returned for step 0.
        GlideUtils.with().displayImage(StaticUtils.getUrlForJson(mStep) + WebDataUtils.limitedImageSize(538, 444),
                viewDelegate.mGgImg);
        viewDelegate.mMsgTv.setText(StaticUtils.getTextForJson(mStep));
    }
}
