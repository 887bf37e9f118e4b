/*
 * Binds a device settings screen's views to public fields by id in initWidget. It holds four
 * switches (feed beep, out food, time watermark, light status), texts and rows for the name,
 * sharing, firmware version and quantity, and a default and custom pair of SmoothCheckBox controls
 * with their rows and a re-record text. The fields are plain references; this class sets no
 * listeners and keeps no state of its own.
 */
package com.lantelio.pet.deletages.feed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.SmoothCheckBox;

public class IPCFeedDevice56SettingDelegate extends AppDelegate {
    public SwitchCompat mFeedBeepSwitch;
    public SwitchCompat mOutFoodSwitch;
    public SwitchCompat mTimeWatermarkSwitch;
    public SwitchCompat mLightStatusSwitch;
    public TextView mDeleteTv;
    public ImageView mShareDevIv;
    public TextView mShareDevTv;
    public TextView mNameTv;
    public RelativeLayout mFeedBeepRl;
    public TextView mInfraredNightVisionTv;
    public TextView mMasterTv;
    public RelativeLayout mDefaultRl;
    public RelativeLayout mCustomRl;
    /**
     * Nothing here makes mDefaultCheck and mCustomCheck exclusive; keeping only one checked falls
     * to the code that sets them.
     */
    public SmoothCheckBox mDefaultCheck;
    public SmoothCheckBox mCustomCheck;
    public TextView mReRecordTv;
    public RelativeLayout mFirmwareVerRl;
    public ImageView mDotIv;
    public TextView mVerTv;
    public LinearLayout mRecordingLl;
    public RelativeLayout mQtyRl;
    public TextView mQtyTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_ipcfeed_device56_setting;
    }

    @Override
    public void initWidget() {
        // The base setup runs before the lookups, and all fields remain null until this method
        // returns.
        super.initWidget();
        mFeedBeepSwitch = get(R.id.feed_beep_switch);
        mOutFoodSwitch = get(R.id.out_food_switch);
        mTimeWatermarkSwitch = get(R.id.time_watermark_switch);
        mLightStatusSwitch = get(R.id.light_status_switch);
        mDeleteTv = get(R.id.delete_tv);
        mShareDevIv = get(R.id.share_dev_iv);
        mShareDevTv = get(R.id.share_dev_tv);
        mNameTv = get(R.id.name_tv);
        mFeedBeepRl = get(R.id.feed_beep_rl);
        mInfraredNightVisionTv = get(R.id.infrared_night_vision_tv);
        mMasterTv = get(R.id.master_tv);
        mDefaultRl = get(R.id.default_rl);
        mCustomRl = get(R.id.custom_rl);
        mDefaultCheck = get(R.id.default_check);
        mCustomCheck = get(R.id.custom_check);
        mReRecordTv = get(R.id.re_record_tv);
        mFirmwareVerRl = get(R.id.firmware_ver_rl);
        mDotIv = get(R.id.dot_iv);
        mVerTv = get(R.id.ver_tv);
        mRecordingLl = get(R.id.recording_ll);
        mQtyRl = get(R.id.qty_rl);
        mQtyTv = get(R.id.qty_tv);
    }
}
