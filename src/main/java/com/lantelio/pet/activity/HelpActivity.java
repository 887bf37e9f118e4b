package com.lantelio.pet.activity;

import android.os.Bundle;

import com.lantelio.pet.R;
import com.lantelio.pet.deletages.HelpDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;

/**
 * What to do when the camera doesn't sound on reading the QR code, with the help page's QR code.
 */
public class HelpActivity extends ActivityPresenter<HelpDelegate> {
    @Override
    protected Class<HelpDelegate> getDelegateClass() {
        return HelpDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticUtils.createHagenQRImage(StaticUtils.getHagenHelpUrl(this), viewDelegate.mQrIv);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }
}
