/*
 * Binds the second add-device screen's title, message, picture and QR views to fields after the
 * base initWidget runs. It hides the title view and shows the right-hand title icon and the QR
 * container. The layout it reads from is activity_adddevices2.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class AddDevices2Delegate extends AppDelegate {
    public TextView mTitleCenterTv;
    public TextView mMsgTv;
    public ImageView mPicImg;
    private View mTitleView;

    public ImageView mQrIv;

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleCenterTv = (TextView) get(R.id.title_center_tv);
        mTitleView = get(R.id.title_view);
        mMsgTv = (TextView) get(R.id.msg_tv);
        mPicImg = (ImageView) get(R.id.img);
        // The hide step uses the mTitleView reference fetched a few lines above, so this line must
        // stay after that lookup.
        mTitleView.setVisibility(View.GONE);
        get(R.id.title_right_iv).setVisibility(View.VISIBLE);

        get(R.id.hagen_qr_root).setVisibility(View.VISIBLE);
        mQrIv = (ImageView) get(R.id.qr_iv);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_adddevices2;
    }
}
