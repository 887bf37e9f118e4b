/*
 * Sets up the device-adding step that plays a background video. It titles the screen with the
 * add-devices string and labels the bottom button with the next string. It shows the video instead
 * of the still image and makes the right title icon and QR root visible. It keeps the guide text
 * and QR image for the caller.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class IpcAddDevices2Delegate extends AppDelegate {

    public TextView mTitleCenterTv;
    public ImageView mBgIv;
    public VideoView mBgVv;
    public TextView mGuideTv;
    public TextView mRepeatSuccessTv;
    public ImageView mQrIv;

    @Override
    public void initWidget() {
        super.initWidget();

        mTitleCenterTv = (TextView)get(R.id.title_center_tv);
        mBgIv = (ImageView)get(R.id.bg_iv);
        mBgVv = (VideoView)get(R.id.bg_video);
        mGuideTv = (TextView)get(R.id.guide_tv);
        mRepeatSuccessTv = (TextView)get(R.id.next_one);
        mTitleCenterTv.setText(R.string.add_devices);
        // The same view is labelled as the next button here, whatever text the layout gives it.
        mRepeatSuccessTv.setText(R.string.next);
        mBgIv.setVisibility(View.GONE);
        // The video view is only made visible here; choosing and starting the video is left to the
        // owner.
        mBgVv.setVisibility(View.VISIBLE);
        if ((BaseConfig.language == 4) || (BaseConfig.language == 6) || (BaseConfig.language == 7)) {
            mTitleCenterTv.setTextSize(16);
        } else {
            mTitleCenterTv.setTextSize(16);
        }
        get(R.id.title_right_iv).setVisibility(View.VISIBLE);
        get(R.id.hagen_qr_root).setVisibility(View.VISIBLE);
        mQrIv = ((ImageView)get(R.id.qr_iv));
    }

    @Override
    public int getRootLayoutId() {
        // This is the same layout HowtoRepeatDelegate uses, so an id renamed there breaks both
        // delegates.
        return R.layout.activity_howto_repeat;
    }


}
