/*
 * Sets up the QR-code add screen. It exposes the QR image, a content image and a QR text view, and
 * shows the right title icon and QR root. No title text is set here, so the owning screen must set
 * it.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class QRcodeAddDelegate extends AppDelegate {

    public ImageView mQrIv;
    public ImageView mContentIv;
    public TextView mQrTv;

    @Override
    public void initWidget() {
        super.initWidget();

        // Unlike most of the sibling delegates, this one assigns mQrIv first rather than after the
        // visibility changes.
        mQrIv = (ImageView)get(R.id.qr_iv);
        mContentIv = (ImageView)get(R.id.content_iv);
        mQrTv = (TextView)get(R.id.qr_tv);
        get(R.id.title_right_iv).setVisibility(View.VISIBLE);
        get(R.id.hagen_qr_root).setVisibility(View.VISIBLE);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_qr_code_add;
    }
}
