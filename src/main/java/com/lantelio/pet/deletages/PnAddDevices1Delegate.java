/*
 * Sets up the first device-adding step. It hides the whole title view and shows the QR root, and
 * it exposes the message text, the step picture and the QR image for the owner to fill in.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class PnAddDevices1Delegate extends AppDelegate {

    public TextView mTitleCenterTv;
    /**
     * This field is private and used only to hide the title here; the title text view above is
     * still exposed, but its parent view is hidden.
     */
    private View mTitleView;
    public TextView mMsgTv;
    public ImageView mPicImg;
    public ImageView mQrIv;

    @Override
    public void initWidget() {
        super.initWidget();

        mTitleCenterTv = (TextView)get(R.id.title_center_tv);
        mTitleView = get(R.id.title_view);
        mMsgTv = (TextView)get(R.id.msg_tv);
        mPicImg = (ImageView)get(R.id.img);
        mTitleView.setVisibility(View.GONE);
        get(R.id.hagen_qr_root).setVisibility(View.VISIBLE);
        // The QR image view stays null until initWidget has run.
        mQrIv = ((ImageView)get(R.id.qr_iv));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_pn_add_devices1;
    }

}
