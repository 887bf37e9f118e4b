/*
 * Sets up the screen for choosing how to add a device by QR code. It titles the screen with the
 * choose-how string and shows the right title icon and QR root. It exposes two image views, qr_img
 * and qr_iv, which are separate widgets with different ids.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class QRcodeAddTypeDelegate extends AppDelegate {

    /**
     * The title view is private because its text is fixed here and callers do not need it.
     */
    private TextView mTitleCenterTv;
    public ImageView mQrImg;
    public ImageView mQrIv;

    @Override
    public void initWidget() {
        super.initWidget();

        mQrImg = (ImageView)get(R.id.qr_img);
        mTitleCenterTv = (TextView)get(R.id.title_center_tv);
        mTitleCenterTv.setText(R.string.qr_choose_how_to);
        get(R.id.title_right_iv).setVisibility(View.VISIBLE);
        get(R.id.hagen_qr_root).setVisibility(View.VISIBLE);
        mQrIv = ((ImageView)get(R.id.qr_iv));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_qr_code_add_type;
    }
}
