/*
 * Binds the camera settings screen's name, version, sharing, floating-frame and offline-reminder
 * views to fields and titles the screen. The share row is hidden when the stored login object
 * reports a third-party login. A failure in that check is printed and ignored. The FAQ and
 * notification rows are then shown according to the build flavor.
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

public class CameraDeviceSettingDelegate extends AppDelegate {


    public TextView mNameTv;
    public TextView mVerTv,mDeleteTv,mMasterTv;
    /**
     * Only the title view is private; it is used just to set the title text inside initWidget.
     */
    private TextView mTitleCenter;
    public ImageView mDotIv;
    public ImageView mShareDevIv;
    public TextView mShareDevTv;
    public SwitchCompat mFloatingFrameSwitch;
    public RelativeLayout mFirmwareVerRl;
    public SwitchCompat mOfflineReminderSwitch;
    public RelativeLayout mOfflineReminderRl;

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleCenter = (TextView) get(R.id.title_center_tv);
        mTitleCenter.setText(R.string.setting);
        mNameTv = (TextView) get(R.id.name_tv);
        mVerTv = (TextView) get(R.id.firmware_ver_tv);
        mDotIv = (ImageView) get(R.id.red_dot_iv);
        mMasterTv =  (TextView)get(R.id.master_tv);
        mDeleteTv = (TextView)get(R.id.delete_tv);
        mShareDevTv = (TextView)get(R.id.share_dev_tv);
        mShareDevIv = (ImageView)get(R.id.share_dev_iv);
        mFirmwareVerRl = (RelativeLayout) get(R.id.firmware_ver_rl);
        mFloatingFrameSwitch = (SwitchCompat) get(R.id.floating_frame_switch);
        mOfflineReminderSwitch = (SwitchCompat) get(R.id.offline_reminder_switch);
        mOfflineReminderRl = (RelativeLayout) get(R.id.offline_reminder_rl);


        try {
            // Reads the login object stored under the key mainLoginBean as a UserInfo. A null
            // result skips the hide step and leaves the share row as laid out.
            UserInfo bean = Preferences.getObject(MyApplication.getInstance(), "mainLoginBean", UserInfo.class);
            // The share row is fetched only in this step, so no field refers to it; code outside
            // this class cannot change its visibility through this delegate.
            if (bean != null && bean.isThirdLogin()) {
                get(R.id.share_dev_rl).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception from the read or the check is printed and ignored. The share row then
            // keeps its layout visibility, and the flavor checks below still run.
            e.printStackTrace();
        }

        // FAQ row only for Lantelio, notification row only for Hagen. The two checks are
        // independent.
        if(FlavorUtils.isLantelio()) {
            get(R.id.fqa_rl).setVisibility(View.VISIBLE);
        }
        if(FlavorUtils.isHagen()){
            get(R.id.notification_rl).setVisibility(View.VISIBLE);
        }
    }
    @Override
    public int getRootLayoutId() {
        return R.layout.camera_device_setting;
    }
}
