/*
 * Binds the add-device list screen. It sets the title to the add-devices string and exposes two
 * lists: a general device list (recycleview) and a Bluetooth list (ble_list_rv). It also exposes
 * the rows for finding Bluetooth devices, opening Wi-Fi and opening Bluetooth. No adapter, layout
 * manager or listener is attached here, so the owning screen must set these on the two
 * RecyclerViews before they can show anything.
 */
package com.lantelio.pet.deletages;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class PnAddDeviceListDelegate extends AppDelegate {

    public ImageView mTitleLeftIv;
    public TextView mTitleCenterTv;
    public RelativeLayout mTitleRightRl;
    public TextView mBleNumTv;
    /**
     * The general list and mBleRv are separate RecyclerViews, and each needs its own adapter.
     */
    public RecyclerView mRecycleview;
    public LinearLayout mRootLl;
    public RecyclerView mBleRv;
    public RelativeLayout mFindBleRl;
    public RelativeLayout mOpenWifiRl;
    public RelativeLayout mOpenBleRl;
    public LinearLayout mHeadLl;
    public LinearLayout mSearchLl;

    @Override
    public void initWidget() {
        super.initWidget();
        this.mTitleLeftIv = (ImageView) this.get(R.id.title_left_iv);
        this.mTitleCenterTv = (TextView) this.get(R.id.title_center_tv);
        this.mTitleRightRl = (RelativeLayout) this.get(R.id.title_right_rl);
        this.mBleNumTv = (TextView) this.get(R.id.ble_num_tv);
        // The title is set right after its view is fetched; this step depends only on
        // mTitleCenterTv, not on the later lookups.
        this.mTitleCenterTv.setText(R.string.add_devices);
        this.mRecycleview = (RecyclerView) this.get(R.id.recycleview);
        this.mRootLl = (LinearLayout) this.get(R.id.root_ll);
        this.mBleRv = (RecyclerView) this.get(R.id.ble_list_rv);
        this.mFindBleRl = (RelativeLayout) this.get(R.id.find_ble_rl);
        this.mOpenWifiRl = (RelativeLayout) this.get(R.id.open_wifi_rl);
        this.mOpenBleRl = (RelativeLayout) this.get(R.id.open_ble_rl);
        this.mHeadLl = (LinearLayout) this.get(R.id.head_ll);
        this.mSearchLl = (LinearLayout) this.get(R.id.search_ll);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_pn_add_device_list;
    }
}
