/*
 * Binds the views of a feeder settings screen into public fields: switches for offline reminder,
 * feed beep and out food; rows for offline reminder, firmware version and quantity; labels for
 * name, master, version and quantity; a dot image; and delete and share controls. initWidget fills
 * every field once, and until then each one is null.
 */
package com.lantelio.pet.deletages.feed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class MiniFeedDeviceSettingDelegate extends AppDelegate {
    public RelativeLayout mOfflineReminderRl;
    public SwitchCompat mOfflineReminderSwitch;
    public TextView mDeleteTv;
    public ImageView mShareDevIv;
    public TextView mShareDevTv;
    public TextView mNameTv;
    public SwitchCompat mFeedBeepSwitch;
    public TextView mMasterTv;
    public SwitchCompat mOutFoodSwitch;
    public TextView mQtyTv;
    public ImageView mDotIv;
    public RelativeLayout mFirmwareVerRl;
    public TextView mVerTv;
    public RelativeLayout mQtyRl;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_mini_feed_device_setting;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // R.id holds ids from every layout in the app, so an id missing from
        // activity_mini_feed_device_setting still compiles; it only shows up when the lookup runs.
        mOfflineReminderRl = get(R.id.offline_reminder_rl);
        mOfflineReminderSwitch = get(R.id.offline_reminder_switch);
        mDeleteTv = get(R.id.delete_tv);
        mShareDevIv = get(R.id.share_dev_iv);
        mShareDevTv = get(R.id.share_dev_tv);
        mNameTv = get(R.id.name_tv);
        mFeedBeepSwitch = get(R.id.feed_beep_switch);
        mMasterTv = get(R.id.master_tv);
        mOutFoodSwitch = get(R.id.out_food_switch);
        mQtyTv = get(R.id.qty_tv);
        mDotIv = get(R.id.dot_iv);
        mFirmwareVerRl = get(R.id.firmware_ver_rl);
        mVerTv = get(R.id.ver_tv);
        mQtyRl = get(R.id.qty_rl);
    }
}
