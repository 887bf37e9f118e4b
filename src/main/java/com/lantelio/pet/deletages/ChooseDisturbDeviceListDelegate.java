/*
 * Names the disturb device-list layout and, in initWidget, finds by id its all-devices and
 * selected-devices switches, the device list and the title bar. The fields stay null until then.
 */
package com.lantelio.pet.deletages;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.MyTitleBar;

public class ChooseDisturbDeviceListDelegate extends AppDelegate {
    public SwitchCompat mAllDevicesSwitch;
    public SwitchCompat mSelectDevicesSwitch;
    public RecyclerView mRecycleview;
    public MyTitleBar mTitleBar;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_choose_disturb_device_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mAllDevicesSwitch = get(R.id.all_devices_switch);
        mSelectDevicesSwitch = get(R.id.select_devices_switch);
        mRecycleview = get(R.id.recycleview);
        mTitleBar = get(R.id.title_bar);
    }
}
