/*
 * Binds the general device settings screen's rows and texts to public fields and titles the
 * screen. It hides sharing for a third-party login read from stored preferences. It then shows the
 * FAQ or notification row depending on the build flavor. The share row field is bound before the
 * login check because the hide goes through that field.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.UserInfo;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.utils.FlavorUtils;

public class DeviceSettingDelegate extends AppDelegate {


    /**
     * mDeleteTv is declared alongside the name text but is read from device_delete_tv, separate
     * from the device name view.
     */
    public TextView mDeviceName,mDeleteTv;
    public TextView mDeviceVer,mMasterTv;

    public RelativeLayout mAboutRl;
    public RelativeLayout mShareDevRl;
    public RelativeLayout mRenameRl;

    public TextView mTitleCenter;
    public ImageView mTitleLeft;
    public ImageView mDotIv;
    public ImageView mShareDevIv;
    public TextView mShareDevTv;
    public RelativeLayout mFirmwareVerRl;
    public SwitchCompat mOfflineReminderSwitch;
    public RelativeLayout mOfflineReminderRl;

    @Override
    public void initWidget() {
        super.initWidget();

        mTitleLeft = (ImageView) get(R.id.title_left_iv);
        mTitleCenter = (TextView) get(R.id.title_center_tv);
        mRenameRl = (RelativeLayout) get(R.id.rename_rl);
        mDeviceName = (TextView) get(R.id.device_name_tv);
        // Here the version text comes from device_ver_tv. The camera and feeder screens read
        // firmware_ver_tv instead.
        mDeviceVer = (TextView) get(R.id.device_ver_tv);
        mAboutRl = (RelativeLayout) get(R.id.about_rl);
        mDeleteTv = (TextView) get(R.id.device_delete_tv);
        // The title text is set once the title view is bound; it is the same setting string as the
        // other settings screens.
        mTitleCenter.setText(R.string.setting);
        mDotIv = (ImageView) get(R.id.red_dot_iv);
        mMasterTv = (TextView) get(R.id.master_tv);
        mShareDevTv =(TextView) get(R.id.share_dev_tv);
        // mShareDevRl must be assigned before the login check below, which hides the row through
        // this field.
        mShareDevRl = (RelativeLayout)get(R.id.share_dev_rl);
        mShareDevIv = (ImageView)get(R.id.share_dev_iv);
        mFirmwareVerRl = (RelativeLayout) get(R.id.firmware_ver_rl);
        mOfflineReminderSwitch = (SwitchCompat) get(R.id.offline_reminder_switch);
        mOfflineReminderRl = (RelativeLayout) get(R.id.offline_reminder_rl);


        //如果第三方登录，不允许共享
        try {
            // A null login object leaves the share row as laid out. Only a non-null object whose
            // isThirdLogin returns true hides it.
            UserInfo bean = Preferences.getObject(MyApplication.getInstance(), "mainLoginBean", UserInfo.class);
            if (bean != null && bean.isThirdLogin()) {
                mShareDevRl.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Exceptions are only printed, so a failed read never stops initWidget, and the flavor
            // checks still run.
            e.printStackTrace();
        }

        // FAQ row only for Lantelio, notification row only for Hagen. Without a match, each row
        // keeps its layout visibility.
        if(FlavorUtils.isLantelio()) {
            get(R.id.fqa_rl).setVisibility(View.VISIBLE);
        }
        // Both checks run every time, so a build for which both flavor methods return true shows
        // both rows.
        if(FlavorUtils.isHagen()){
            get(R.id.notification_rl).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_device_setting;
    }
}
