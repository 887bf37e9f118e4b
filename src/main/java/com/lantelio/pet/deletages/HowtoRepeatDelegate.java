/*
 * Sets up the step of adding a device that shows an image background. The title is set to the
 * add-devices string and the right title text is hidden. The still background image is shown, the
 * video is hidden, and the right title icon and QR root are made visible. The guide text, the next
 * button and the QR image are kept for the caller to fill in.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class HowtoRepeatDelegate extends AppDelegate {

    public TextView mTitleCenterTv;
    public TextView mRepeatSuccessTv;
    public ImageView mBgIv;
    public VideoView mBgVv;
    public TextView mGuideTv;
    public ImageView mQrIv;

    @Override
    public void initWidget() {
        super.initWidget();

        mTitleCenterTv = (TextView)get(R.id.title_center_tv);
        get(R.id.title_right_tv).setVisibility(View.GONE);
        mBgIv = (ImageView)get(R.id.bg_iv);
        mBgVv = (VideoView)get(R.id.bg_video);
        mGuideTv = (TextView)get(R.id.guide_tv);
        mRepeatSuccessTv = (TextView)get(R.id.next_one);
        mTitleCenterTv.setText(R.string.add_devices);
        // This is the opposite of IpcAddDevices2Delegate, which uses the same
        // activity_howto_repeat layout but shows the video and hides the image.
        mBgIv.setVisibility(View.VISIBLE);
        mBgVv.setVisibility(View.GONE);

        if ((BaseConfig.language == 4) || (BaseConfig.language == 6) || (BaseConfig.language == 7)) {
            mTitleCenterTv.setTextSize(16);
        } else {
            mTitleCenterTv.setTextSize(16);
        }

        get(R.id.title_right_iv).setVisibility(View.VISIBLE);
        get(R.id.hagen_qr_root).setVisibility(View.VISIBLE);
        // The QR image view is assigned last and stays null until initWidget has run.
        mQrIv = ((ImageView)get(R.id.qr_iv));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_howto_repeat;
    }
}
