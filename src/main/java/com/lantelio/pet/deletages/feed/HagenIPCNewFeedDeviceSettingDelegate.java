/*
 * Binds a device settings screen's views to public fields by id in initWidget, after the base
 * setup. Rows (RelativeLayout) and their switches or texts are separate fields, so a click
 * listener on a row does not by itself change the switch inside it. Many fields share names and
 * ids with IPCFeedDevice56SettingDelegate; this class adds the offline reminder switch, the
 * recording countdown and the light color icon.
 */
package com.lantelio.pet.deletages.feed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.iwgang.countdownview.CountdownView;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class HagenIPCNewFeedDeviceSettingDelegate extends AppDelegate {
    public RelativeLayout mOfflineReminderRl;
    /**
     * setChecked from code fires the switch's OnCheckedChangeListener when the state changes, just
     * like a user toggle.
     */
    public SwitchCompat mOfflineReminderSwitch;
    public TextView mNameTv;
    public RelativeLayout mFeedBeepRl;
    public TextView mDeleteTv;
    public ImageView mShareDevIv;
    public TextView mShareDevTv;
    public SwitchCompat mFeedBeepSwitch;
    public SwitchCompat mTimeWatermarkSwitch;
    public TextView mInfraredNightVisionTv;
    public TextView mMasterTv;
    public SwitchCompat mOutFoodSwitch;
    public ImageView mRecordingIv;
    public CountdownView mRecordingDownTime;
    public RelativeLayout mFirmwareVerRl;
    public ImageView mDotIv;
    public TextView mVerTv;
    public RelativeLayout mQtyRl;
    public TextView mQtyTv;
    public ImageView mSetLightColorIv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_hagen_ipcnew_feed_device_setting;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mOfflineReminderRl = get(R.id.offline_reminder_rl);
        mOfflineReminderSwitch = get(R.id.offline_reminder_switch);
        mNameTv = get(R.id.name_tv);
        mFeedBeepRl = get(R.id.feed_beep_rl);
        mDeleteTv = get(R.id.delete_tv);
        mShareDevIv = get(R.id.share_dev_iv);
        mShareDevTv = get(R.id.share_dev_tv);
        mFeedBeepSwitch = get(R.id.feed_beep_switch);
        mTimeWatermarkSwitch = get(R.id.time_watermark_switch);
        mInfraredNightVisionTv = get(R.id.infrared_night_vision_tv);
        mMasterTv = get(R.id.master_tv);
        mOutFoodSwitch = get(R.id.out_food_switch);
        mRecordingIv = get(R.id.recording_iv);
        mRecordingDownTime = get(R.id.recording_down_time);
        mFirmwareVerRl = get(R.id.firmware_ver_rl);
        mDotIv = get(R.id.dot_iv);
        mVerTv = get(R.id.ver_tv);
        mQtyRl = get(R.id.qty_rl);
        mQtyTv = get(R.id.qty_tv);
        mSetLightColorIv = get(R.id.set_light_color_iv);
    }
}
