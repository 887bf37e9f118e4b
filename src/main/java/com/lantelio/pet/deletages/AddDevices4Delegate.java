/*
 * Binds the Wi-Fi entry screen of the add-device flow. The bound views cover the network name
 * text, a dropdown icon, the password field, a save checkbox, the message and tip texts, the
 * is5gTip container, an empty view and the QR image. Unlike the first three steps, it leaves the
 * title view as laid out. It shows only the right-hand title icon and the QR container.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class AddDevices4Delegate extends AppDelegate {
    public TextView mWlanTv;
    public ImageView mDownIv;
    public EditText mPasswordEdit;
    public CheckBox mSaveSecretCheck;
    public LinearLayout mContentLl;
    public TextView mMsgTv;
    public ImageView mGgImg;
    public TextView mTipTv;
    public TextView mCenterTv;
    public LinearLayout is5gTip;
    public View mEmptyView;

    public ImageView mQrIv;

    @Override
    public void initWidget() {
        super.initWidget();
        mWlanTv = (TextView) get(R.id.wlan_tv);
        mDownIv = (ImageView) get(R.id.down_iv);
        mPasswordEdit = (EditText) get(R.id.password_edit);
        mSaveSecretCheck = (CheckBox) get(R.id.save_secret_check);
        mGgImg = (ImageView) get(R.id.img);
        mMsgTv = (TextView) get(R.id.msg_tv);
        mCenterTv = (TextView) get(R.id.title_center_tv);
        mContentLl = (LinearLayout) get(R.id.content_ll);
        mTipTv = (TextView) get(R.id.tip_tv);
        // The field is named is5gTip, but it reads the view with id is5g_tishi, so a search for
        // either name finds only one side.
        is5gTip = (LinearLayout) get(R.id.is5g_tishi);
        get(R.id.title_right_iv).setVisibility(View.VISIBLE);
        // mEmptyView is held as a plain View with no cast, so any view type at empty_view in the
        // layout is accepted.
        mEmptyView = get(R.id.empty_view);

        get(R.id.hagen_qr_root).setVisibility(View.VISIBLE);
        mQrIv = (ImageView) get(R.id.qr_iv);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_adddevices4;
    }
}
