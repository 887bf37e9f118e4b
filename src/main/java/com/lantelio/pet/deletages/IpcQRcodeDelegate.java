/*
 * Names the camera QR-code layout and finds its tip text and QR image by id in initWidget. Both
 * are null before that.
 */
package com.lantelio.pet.deletages;

import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class IpcQRcodeDelegate extends AppDelegate {
    public TextView mTipTv;
    public ImageView mQrImg;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_ipc_qrcode;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTipTv = get(R.id.tip_tv);
        mQrImg = get(R.id.qr_img);
    }
}
