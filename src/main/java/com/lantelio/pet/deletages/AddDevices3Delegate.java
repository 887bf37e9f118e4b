/*
 * Binds the third add-device screen's views to fields: title, content text, guide image,
 * background video and QR image. Like the earlier steps, it hides the title view and shows the
 * right-hand title icon and the QR container. It also gives the guide image a color background.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class AddDevices3Delegate extends AppDelegate {
    public TextView mTitleCenterTv;
    public TextView mContentTv;
    public ImageView mImg;
    public VideoView mBgVv;
    private View mTitleView;

    public ImageView mQrIv;

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleView = get(R.id.title_view);
        mTitleCenterTv = (TextView) get(R.id.title_center_tv);
        mTitleView.setVisibility(View.GONE);
        mContentTv = (TextView) get(R.id.content_tv);
        mImg = (ImageView) get(R.id.img_guide1);
        // Nothing in this class sets a source on the VideoView or starts it; it is only bound.
        mBgVv = (VideoView) get(R.id.bg_video);
        get(R.id.title_right_iv).setVisibility(View.VISIBLE);
        // The background is a color resource, so any image later drawn into mImg as its source
        // appears on top of it.
        mImg.setBackgroundResource(R.color.hagen_main_bg);

        get(R.id.hagen_qr_root).setVisibility(View.VISIBLE);
        mQrIv = (ImageView) get(R.id.qr_iv);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_adddevices3;
    }
}
