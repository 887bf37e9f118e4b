/*
 * Sets up the help screen. It titles the screen with the QR help string and picks the second
 * no-sound help text by BaseConfig.DEVICE_TYPE: type 11 or 24 gets the mini variant, and any other
 * value gets the standard one. It then shows the right title icon and the QR root, and keeps the
 * QR image view for the caller.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class HelpDelegate extends AppDelegate {

    public ImageView mQrIv;

    @Override
    public void initWidget() {
        super.initWidget();
        ((TextView)get(R.id.title_center_tv)).setText(R.string.qr_help);
        ((TextView)get(R.id.qr_nosound_help2_tv)).setText(BaseConfig.DEVICE_TYPE == 11 ||
                BaseConfig.DEVICE_TYPE == 24 ? R.string.qr_mini_nosound_help2 : R.string.qr_nosound_help2);
        get(R.id.title_right_iv).setVisibility(View.VISIBLE);
        get(R.id.hagen_qr_root).setVisibility(View.VISIBLE);
        // Stays null until initWidget has run, so callers must read it only after that.
        mQrIv = ((ImageView)get(R.id.qr_iv));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_help;
    }
}
