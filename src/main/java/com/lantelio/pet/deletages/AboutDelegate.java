/*
 * Names the about layout and, in initWidget, fills the three public text fields from it by id
 * after the base setup. The fields stay null until then.
 */
package com.lantelio.pet.deletages;

import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

/**
 * About a device: its id, product and firmware.
 */
public class AboutDelegate extends AppDelegate {
    public TextView mDevIdTv;
    public TextView mProductIdTv;
    public TextView mFirmwareVerTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mDevIdTv = get(R.id.dev_id_tv);
        mProductIdTv = get(R.id.product_id_tv);
        mFirmwareVerTv = get(R.id.firmware_ver_tv);
    }
}
