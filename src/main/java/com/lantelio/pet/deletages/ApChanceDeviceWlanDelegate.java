/*
 * Binds a device Wi-Fi screen's button text, picture, content text and QR image to public fields.
 * It also shows the right-hand title icon and the QR container. The layout is
 * activity_apadd_devices.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class ApChanceDeviceWlanDelegate extends AppDelegate {
    public TextView mGoWifiTv;
    public ImageView mPicImg;
    public TextView mContentTv;

    public ImageView mQrIv;

    @Override
    public void initWidget() {
        super.initWidget();
        // The field and the id differ: mGoWifiTv holds the text view whose id is next_one.
        mGoWifiTv = (TextView) get(R.id.next_one);
        mPicImg = (ImageView) get(R.id.img);
        mContentTv = (TextView) get(R.id.content_tv);
        get(R.id.title_right_iv).setVisibility(View.VISIBLE);

        get(R.id.hagen_qr_root).setVisibility(View.VISIBLE);
        mQrIv = (ImageView) get(R.id.qr_iv);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_apadd_devices;
    }
}
