/*
 * Binds the memory card status label of the storage settings screen. Unlike the other fields in
 * this package, its name has no m prefix.
 */
package com.lantelio.pet.deletages.single_ipc;

import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class StorageSettingsDelegate extends AppDelegate {
    public TextView memoryCardStatusTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_storage_settings;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        memoryCardStatusTv = get(R.id.memory_card_status_tv);
    }
}
