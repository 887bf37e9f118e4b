/*
 * Second step of the non-IPC setup flow: it shows the guide image and text stored at index 1 in
 * StaticUtils and a QR image of the help link. The next button opens AddDevices3StepActivity with
 * the "whichX" extra set to "add2" and keeps this activity on the back stack. The help controls
 * open the same link in a browser.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.AddDevices2Delegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.WebDataUtils;

/**
 * 步骤2
 *
 */
public class AddDevices2StepActivity extends ActivityPresenter<AddDevices2Delegate> implements View.OnClickListener {


    /**
     * Index 1 into the StaticUtils guide data, one past the index the first step uses.
     */
    private int mStep = 1;
    private String hagenUrl;


    @Override
    protected Class<AddDevices2Delegate> getDelegateClass() {
        return AddDevices2Delegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
        viewDelegate.setOnClickListener(this, R.id.title_right_iv);
        viewDelegate.setOnClickListener(this, R.id.help_tv);
        initData();

        hagenUrl = StaticUtils.getHagenHelpUrl(this);
        StaticUtils.createHagenQRImage(hagenUrl,viewDelegate.mQrIv);
    }

    private void initData() {
        viewDelegate.mTitleCenterTv.setText(getText(R.string.add_devices));

        // Requests the image with a 633 by 657 size suffix appended to the step URL, shown in
        // mPicImg rather than mGgImg.
        GlideUtils.with().displayImage(StaticUtils.getUrlForJson(mStep) + WebDataUtils.limitedImageSize(633, 657),
                viewDelegate.mPicImg);
        viewDelegate.mMsgTv.setText(StaticUtils.getTextForJson(mStep));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.next_one:
                if (CommonUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), AddDevices3StepActivity.class);
                // Marks the third step as entered from this screen.
                intent.putExtra("whichX", "add2");
                startActivity(intent);

                break;
            case R.id.help_tv:
            case R.id.title_right_iv:
                jumpUriToBrowser(hagenUrl);
                break;
        }
    }

    private void jumpUriToBrowser(String url) {
        // Exceptions from parsing or launching are swallowed, so the tap has no visible effect
        // when the link cannot be opened.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
        }
    }
}
