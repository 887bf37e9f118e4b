/*
 * Lists the devices passed in the "bleList" extra and sends a tapped device to the right pairing
 * page. Before either route, the device's category is stored in BaseConfig.DEVICE_TYPE, which
 * later pages share. A config type of "config_type_wifi" sends uuid, address, product id and
 * device type to MultiBleModeAddDevicesActivity. Any other type sends only the category to
 * AddBleTuYaDevicesActivity. This page stays open under the pairing page.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantelio.base.bean.AutoFundDeviceBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.ble.AddBleTuYaDevicesActivity;
import com.lantelio.pet.adapters.BleItemAdapter;
import com.lantelio.pet.deletages.ListDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * The devices the add list found nearby ("bleList"): a BLE and Wi-Fi device goes on to the Wi-Fi
 * page, a BLE-only device to its BLE pairing.
 */
public class AutoDiscoveryDeviceListActivity extends ActivityPresenter<ListDelegate> {
    @Override
    protected Class<ListDelegate> getDelegateClass() {
        return ListDelegate.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.mTitleCenterTv.setText(R.string.add_devices);
        // This unchecked cast is why the method suppresses warnings. The same list backs both the
        // adapter and the click lookup, so a click position always indexes the row that was
        // tapped.
        ArrayList<AutoFundDeviceBean> devices = (ArrayList<AutoFundDeviceBean>) getIntent().getSerializableExtra("bleList");
        BleItemAdapter adapter = new BleItemAdapter(R.layout.ble_item_date, devices);
        adapter.setOnItemClickListener((a, view, position) -> {
            AutoFundDeviceBean device = devices.get(position);
            // This is set before the intent is built, so it holds the category whichever route is
            // taken.
            BaseConfig.DEVICE_TYPE = device.getCategory();
            Intent intent;
            if ("config_type_wifi".equals(device.getConfigType())) {
                intent = new Intent(this, MultiBleModeAddDevicesActivity.class)
                        .putExtra("uuid", device.getUuid())
                        .putExtra("address", device.getAddress())
                        .putExtra("productId", device.getPid())
                        .putExtra("deviceType", device.getDeviceType());
            } else {
                intent = new Intent(this, AddBleTuYaDevicesActivity.class).putExtra("category", device.getCategory());
            }
            startActivity(intent);
        });
        viewDelegate.mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        viewDelegate.mRecycleView.setAdapter(adapter);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }
}
