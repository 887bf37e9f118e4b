/*
 * Binds the single view of the activity_nas_network_storage layout, the video storage switch, into
 * a public field that stays null until initWidget runs.
 */
package com.lantelio.pet.deletages.single_ipc;

import androidx.appcompat.widget.SwitchCompat;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class NasNetworkStorageDelegate extends AppDelegate {
    public SwitchCompat mVideoStorageSwitch;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_nas_network_storage;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mVideoStorageSwitch = get(R.id.video_storage_switch);
    }
}
