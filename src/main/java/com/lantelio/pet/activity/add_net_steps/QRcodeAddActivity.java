/*
 * Shows the step where the user holds the QR code to the camera. bindEvenListener sets the
 * instruction text, gets the help URL from StaticUtils and draws it as a QR image. The title's
 * right button opens the same URL in a browser, next goes to IpcQRcodeActivity, and back closes
 * the screen.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lantelio.pet.R;
import com.lantelio.pet.deletages.QRcodeAddDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;

/**
 * Tells the user to show the camera the pairing QR code until it sounds; "next" shows that code
 * (IpcQRcodeActivity).
 */
public class QRcodeAddActivity extends ActivityPresenter<QRcodeAddDelegate> implements View.OnClickListener {
    /**
     * Filled in bindEvenListener and read by onClick, so the drawn image and the right button
     * share one URL.
     */
    private String hagenUrl;

    @Override
    protected Class<QRcodeAddDelegate> getDelegateClass() {
        return QRcodeAddDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.title_right_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
        viewDelegate.mQrTv.setText(R.string.qr_sound_until);
        hagenUrl = StaticUtils.getHagenHelpUrl(this);
        StaticUtils.createHagenQRImage(hagenUrl, viewDelegate.mQrIv);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_iv) {
            finish();
        } else if (v.getId() == R.id.title_right_iv) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(hagenUrl)));
        } else if (v.getId() == R.id.next_one) {
            startActivity(new Intent(this, IpcQRcodeActivity.class));
        }
    }
}
