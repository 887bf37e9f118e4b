/*
 * Binds the two images of the storage method screen, one for the storage card and one for NAS,
 * into public fields that initWidget fills.
 */
package com.lantelio.pet.deletages.single_ipc;

import android.widget.ImageView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class StorageMethodDelegate extends AppDelegate {
    public ImageView mStorageCardIv;
    public ImageView mNasIv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_storage_method;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mStorageCardIv = get(R.id.storage_card_iv);
        mNasIv = get(R.id.nas_iv);
    }
}
