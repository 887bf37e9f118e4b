/*
 * Binds the BLE feeder settings screen's title, rows, texts and switches to public fields and sets
 * the title text. Depending on the build flavor, it shows the FAQ row or the notification row. The
 * owning code reads and changes the fields directly. The switch states and texts other than the
 * title are left as the layout defines them.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.utils.FlavorUtils;

/**
 * Exposes each settings row, label and switch as a public field so that the code that owns this
 * delegate can fill texts, read switches and attach click handlers without further lookups.
 */
public class BleFeedDeviceSettingDelegate extends AppDelegate {


    public TextView mDeviceName;
    /**
     * mDeviceVer is filled from firmware_ver_tv. That is the firmware version text inside the
     * mFirmwareVerRl row, not a separate device-version field.
     */
    public TextView mDeviceVer,mDeleteTv,mMasterTv;
    public ImageView mTitleLeft;
    public TextView mTitleCenter;
    public ImageView mDotIv;
    public RelativeLayout mFeedRl;
    public RelativeLayout mBeepRl;
    public SwitchCompat mBeepSwitch;
    public RelativeLayout mAboutRl;
    public RelativeLayout mLanguageRl;
    public TextView mLanguageTv;
    public TextView mShareDevTv;
    public RelativeLayout mShareDevRl;
    public ImageView mShareDevIv;
    public RelativeLayout mFirmwareVerRl;
    public SwitchCompat mFeedSwitch;
    public SwitchCompat mOfflineReminderSwitch;
    public RelativeLayout mOfflineReminderRl;

    public RelativeLayout mRenameRl;

    @Override
    public void initWidget() {
        super.initWidget();

        mTitleLeft = (ImageView) get(R.id.title_left_iv);
        mTitleCenter = (TextView) get(R.id.title_center_tv);
        mRenameRl = (RelativeLayout) get(R.id.rename_rl);
        mDeviceName = (TextView) get(R.id.device_name_tv);
        mDeviceVer = (TextView) get(R.id.firmware_ver_tv);
        mAboutRl = (RelativeLayout) get(R.id.about_rl);
        // The title text is set straight after the title view is found, and it uses the same
        // string resource as the other settings screens.
        mTitleCenter.setText(R.string.setting);
        mDotIv = (ImageView) get(R.id.red_dot_iv);
        mLanguageTv = (TextView) get(R.id.language_tv);
        // Both switches are only bound here; their checked state and listeners are left to the
        // code that owns this delegate.
        mBeepSwitch = (SwitchCompat) get(R.id.beep_switch);
        mFeedSwitch = (SwitchCompat) get(R.id.feed_switch);
        mLanguageRl = (RelativeLayout) get(R.id.language_rl);
        mFirmwareVerRl = (RelativeLayout) get(R.id.firmware_ver_rl);
        mShareDevRl = (RelativeLayout) get(R.id.share_dev_rl);
        mBeepRl = (RelativeLayout) get(R.id.beep_rl);
        mShareDevTv = (TextView) get(R.id.share_dev_tv);
        mShareDevRl = (RelativeLayout) get(R.id.share_dev_rl);
        mShareDevIv = (ImageView) get(R.id.share_dev_iv);
        mMasterTv =  (TextView)get(R.id.master_tv);
        mDeleteTv = (TextView)get(R.id.device_delete_tv);
        mFeedRl = (RelativeLayout)get(R.id.feed_rl);
        // The offline reminder switch and its row are separate fields, so the row and the switch
        // can be handled on their own.
        mOfflineReminderSwitch = (SwitchCompat) get(R.id.offline_reminder_switch);
        mOfflineReminderRl = (RelativeLayout) get(R.id.offline_reminder_rl);



        // The FAQ row is shown only for Lantelio and the notification row only for Hagen.
        // Otherwise each row keeps its layout visibility. Unlike the other settings screens, this
        // one does not hide sharing for a third-party login.
        if(FlavorUtils.isLantelio()) {
            get(R.id.fqa_rl).setVisibility(View.VISIBLE);
        }
        // The two flavor checks are independent. A build for which both methods return true shows
        // both rows.
        if(FlavorUtils.isHagen()){
            get(R.id.notification_rl).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_ble_feed_device_setting;
    }
}
