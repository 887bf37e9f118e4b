/*
 * Binds the views of a single camera device's settings screen into public fields: a volume SeekBar
 * and its row; switches for feed beep, time watermark, alarm zone and out food; labels for name,
 * master, night vision, version and quantity; and delete, share and firmware controls. Each field
 * is null until initWidget has looked it up, and code outside reads the fields directly after
 * that.
 */
package com.lantelio.pet.deletages.feed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class SingleIPCDeviceSettingDelegate extends AppDelegate {
    public TextView mDeleteTv;
    public ImageView mShareDevIv;
    public TextView mShareDevTv;
    public TextView mNameTv;
    public SeekBar mVolumeSeekBar;
    public SwitchCompat mFeedBeepSwitch;
    public RelativeLayout mVolumeRl;
    public SwitchCompat mTimeWatermarkSwitch;
    public TextView mInfraredNightVisionTv;
    public SwitchCompat mAlarmZoneSwitch;
    public TextView mMasterTv;
    public SwitchCompat mOutFoodSwitch;
    public RelativeLayout mFirmwareVerRl;
    public ImageView mDotIv;
    public TextView mVerTv;
    public RelativeLayout mQtyRl;
    public TextView mQtyTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_single_ipcdevice_setting;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mDeleteTv = get(R.id.delete_tv);
        mShareDevIv = get(R.id.share_dev_iv);
        mShareDevTv = get(R.id.share_dev_tv);
        mNameTv = get(R.id.name_tv);
        // mVolumeSeekBar is a plain SeekBar. Its range and progress come from the layout or from
        // the code that uses it, not from this class.
        mVolumeSeekBar = get(R.id.volume_seek_bar);
        mFeedBeepSwitch = get(R.id.feed_beep_switch);
        mVolumeRl = get(R.id.volume_rl);
        mTimeWatermarkSwitch = get(R.id.time_watermark_switch);
        mInfraredNightVisionTv = get(R.id.infrared_night_vision_tv);
        mAlarmZoneSwitch = get(R.id.alarm_zone_switch);
        mMasterTv = get(R.id.master_tv);
        mOutFoodSwitch = get(R.id.out_food_switch);
        mFirmwareVerRl = get(R.id.firmware_ver_rl);
        mDotIv = get(R.id.dot_iv);
        mVerTv = get(R.id.ver_tv);
        mQtyRl = get(R.id.qty_rl);
        mQtyTv = get(R.id.qty_tv);
    }
}
