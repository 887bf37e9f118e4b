/*
 * Binds the views of a storage screen into public fields: a status label, a format row with its
 * label, a storage switch, and labels for total, used and remaining space. initWidget fills every
 * field, so callers must wait for it before touching them.
 */
package com.lantelio.pet.deletages.feed;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class SDStorageDelegate extends AppDelegate {
    public TextView mNasStatusTv;
    public TextView mStorageFormatTv;
    public SwitchCompat mStorageSwitch;
    public RelativeLayout mStorageFormatRl;
    public TextView mTotalTv;
    public TextView mUsedTv;
    public TextView mRemainingTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_sdstorage;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mNasStatusTv = get(R.id.nas_status_tv);
        mStorageFormatTv = get(R.id.storage_format_tv);
        mStorageSwitch = get(R.id.storage_switch);
        mStorageFormatRl = get(R.id.storage_format_rl);
        // Total, used and remaining are three separate labels, so callers set the text of each one
        // on its own.
        mTotalTv = get(R.id.total_tv);
        mUsedTv = get(R.id.used_tv);
        mRemainingTv = get(R.id.remaining_tv);
    }
}
