/*
 * Binds the recording settings screen: a NAS status icon and label, a video storage label, a time
 * switch with start and end time labels inside a bottom container, labels for total, used and
 * remaining space, and a title-bar view. All fields are public and stay null until initWidget has
 * run.
 */
package com.lantelio.pet.deletages.single_ipc;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class RecordingSettingsDelegate extends AppDelegate {
    public TextView mNasStatusTv;
    public TextView mVideoStorageTv;
    public SwitchCompat mHousekeeperTimeSwitch;
    public View mTitleRight;
    public LinearLayout mBottomLl;
    public TextView mTotalTv;
    public TextView mUsedTv;
    public TextView mRemainingTv;
    public ImageView mNasStatusIv;
    public TextView mStartTimeTv;
    public TextView mEndTimeTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_recording_settings;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mNasStatusTv = get(R.id.nas_status_tv);
        mVideoStorageTv = get(R.id.video_storage_tv);
        mHousekeeperTimeSwitch = get(R.id.housekeeper_time_switch);
        // The field is named mTitleRight but the id is title_right_tv. It is typed View, so
        // callers must cast it before using any TextView methods.
        mTitleRight = get(R.id.title_right_tv);
        mBottomLl = get(R.id.bottom_ll);
        mTotalTv = get(R.id.total_tv);
        mUsedTv = get(R.id.used_tv);
        mRemainingTv = get(R.id.remaining_tv);
        mNasStatusIv = get(R.id.nas_status_iv);
        mStartTimeTv = get(R.id.start_time_tv);
        mEndTimeTv = get(R.id.end_time_tv);
    }
}
