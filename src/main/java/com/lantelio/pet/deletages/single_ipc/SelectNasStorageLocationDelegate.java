/*
 * Names the activity_select_nas_storage_location layout and binds no fields; initWidget only runs
 * the AppDelegate setup.
 */
package com.lantelio.pet.deletages.single_ipc;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class SelectNasStorageLocationDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_select_nas_storage_location;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
