/*
 * Binds the first add-device screen's views to public fields for the owning screen to use.
 * initWidget calls the base initWidget first and then does the lookups. It hides the title view
 * and shows the right-hand title icon and the QR container. getRootLayoutId selects
 * activity_adddevices1 as the layout.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class AddDevices1Delegate extends AppDelegate {
    public ImageView mQrIv;
    public TextView mTitleCenterTv;
    public ImageView mGgImg;
    public TextView mMsgTv;
    private View mTitleView;

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleCenterTv = (TextView) get(R.id.title_center_tv);
        mTitleView = get(R.id.title_view);
        mGgImg = (ImageView) get(R.id.img);
        // The title view is hidden right after it is looked up, and the reference stays private,
        // so no other code here shows it again.
        mTitleView.setVisibility(View.GONE);
        mMsgTv = (TextView) get(R.id.msg_tv);
        get(R.id.title_right_iv).setVisibility(View.VISIBLE);

        get(R.id.hagen_qr_root).setVisibility(View.VISIBLE);
        mQrIv = (ImageView) get(R.id.qr_iv);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_adddevices1;
    }
}
