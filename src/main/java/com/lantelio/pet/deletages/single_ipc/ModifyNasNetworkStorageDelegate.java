/*
 * Names the activity_modify_nas_network_storage layout and binds no fields; initWidget only runs
 * the AppDelegate setup.
 */
package com.lantelio.pet.deletages.single_ipc;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class ModifyNasNetworkStorageDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_modify_nas_network_storage;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
