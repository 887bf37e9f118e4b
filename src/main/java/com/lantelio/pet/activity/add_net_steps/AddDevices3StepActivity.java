/*
 * Third page of the Wi-Fi add guide, which is step index 2 in the guide data that StaticUtils
 * serves. It shows that step's text and either plays its video or loads its image, depending on
 * whether the step's type is "mp4". It also shows a QR code for the help page. The next button
 * opens the EZ Wi-Fi page, and the AP link opens HowtoRepeatActivity with "apMode" set to true.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.AddDevices3Delegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;

/**
 * Step 3 of the Wi-Fi guide: check the indicator. Blinking fast goes on to the Wi-Fi page (EZ);
 * blinking slowly goes to the hotspot guide (AP).
 */
public class AddDevices3StepActivity extends ActivityPresenter<AddDevices3Delegate> implements View.OnClickListener {
    /**
     * Zero-based position of this page in the guide data, so the third page is index 2.
     */
    private static final int STEP = 2;

    @Override
    protected Class<AddDevices3Delegate> getDelegateClass() {
        return AddDevices3Delegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.mTitleCenterTv.setText(R.string.add_devices);
        viewDelegate.mContentTv.setText(StaticUtils.getTextForJson(STEP));
        // Only the view matching the type stays visible, so video and image never show together;
        // any type other than "mp4" is treated as an image.
        if ("mp4".equals(StaticUtils.getTypeForJson(STEP))) {
            viewDelegate.mImg.setVisibility(View.GONE);
            viewDelegate.mBgVv.setVisibility(View.VISIBLE);
            viewDelegate.mBgVv.setVideoURI(Uri.parse(StaticUtils.getUrlForJson(STEP)));
            viewDelegate.mBgVv.start();
        } else {
            viewDelegate.mBgVv.setVisibility(View.GONE);
            GlideUtils.with().displayImage(StaticUtils.getUrlForJson(STEP), viewDelegate.mImg);
        }
        StaticUtils.createHagenQRImage(StaticUtils.getHagenHelpUrl(this), viewDelegate.mQrIv);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
        viewDelegate.setOnClickListener(this, R.id.ap_mode_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.next_one:
                // Each button starts the next page on top of this one without finishing it, so
                // pressing back returns here.
                startActivity(new Intent(this, EasyLinkAddDevices4StepActivity.class));
                break;
            case R.id.ap_mode_tv:
                startActivity(new Intent(this, HowtoRepeatActivity.class).putExtra("apMode", true));
                break;
        }
    }
}
