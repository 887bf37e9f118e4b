/*
 * Lets the user choose QR-code or AP mode for adding a device; both choices open
 * APAddDevice4StepActivity and differ only in the boolean extra isQRcode. On binding it builds a
 * help URL through StaticUtils, draws it as a QR image, and opens the same URL in a browser from
 * the help text or the title button.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lantelio.pet.R;
import com.lantelio.pet.activity.add_net_steps.APAddDevice4StepActivity;
import com.lantelio.pet.deletages.QRcodeAddTypeDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;

/**
 * 选择二维码模式或AP模式添加设备
 */
public class QRcodeAddTypeActivity extends ActivityPresenter<QRcodeAddTypeDelegate> implements View.OnClickListener {

    /**
     * Built once in bindEvenListener and reused by both help buttons and the QR image.
     */
    private String hagenUrl;

    @Override
    protected Class<QRcodeAddTypeDelegate> getDelegateClass() {
        return QRcodeAddTypeDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        //设置沉浸式状态栏
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.qr_mode_ll);
        viewDelegate.setOnClickListener(this, R.id.ap_mode_ll);
        viewDelegate.setOnClickListener(this, R.id.title_right_iv);
        viewDelegate.setOnClickListener(this, R.id.help_tv);
        hagenUrl =StaticUtils.getHagenHelpUrl(this);
        StaticUtils.createHagenQRImage(hagenUrl,viewDelegate.mQrIv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_iv:
            case R.id.help_tv:
                jumpUriToBrowser(hagenUrl);
                break;
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.qr_mode_ll:
                Intent intentQR = new Intent(QRcodeAddTypeActivity.this, APAddDevice4StepActivity.class);
                // The extra isQRcode set to true selects QR mode on the shared setup screen; the
                // AP branch sends false.
                intentQR.putExtra("isQRcode",true);
                startActivity(intentQR);
                break;
            case R.id.ap_mode_ll:
                Intent intentAP = new Intent(QRcodeAddTypeActivity.this, APAddDevice4StepActivity.class);
                intentAP.putExtra("isQRcode",false);
                startActivity(intentAP);
                break;
        }
    }

    /**
     * Any exception, such as ActivityNotFoundException when no app can view the URL, is caught and
     * ignored, so the tap then does nothing.
     */
    private void jumpUriToBrowser(String url) {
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
