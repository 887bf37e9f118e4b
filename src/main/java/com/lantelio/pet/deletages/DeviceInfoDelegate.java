/*
 * Names the device-info layout and, in initWidget, fills the four public fields by id: the title
 * text, the device picture, the state text and the column that holds the entries. Each is null
 * until then.
 */
package com.lantelio.pet.deletages;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

/**
 * A device's page: its name, picture, state and the entries to its screens.
 */
public class DeviceInfoDelegate extends AppDelegate {
    public TextView mTitleCenterTv;
    public ImageView mDeviceIv;
    public TextView mStateTv;
    public LinearLayout mEntriesLl;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleCenterTv = get(R.id.title_center_tv);
        mDeviceIv = get(R.id.device_iv);
        mStateTv = get(R.id.state_tv);
        mEntriesLl = get(R.id.entries_ll);
    }
}
