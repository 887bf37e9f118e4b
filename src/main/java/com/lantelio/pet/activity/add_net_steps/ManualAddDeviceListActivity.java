/*
 * Shows the device types a user can add by hand and sends a tap to the matching setup screen. The
 * list is copied from the shared config in BaseConfig.sBaseAppBean, filtered, and bound to an
 * AddNetAdapter. A tap stores the chosen category in BaseConfig.DEVICE_TYPE, which
 * onActivityResult and later screens read. Bluetooth categories first need Bluetooth to be on, and
 * all other categories need a product id and a Wi-Fi connection. When Bluetooth is off, a dialog
 * asks the system to turn it on, and the result handler picks up the Bluetooth route again from
 * the stored category.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.lantelio.base.bean.json.BaseAppBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.ble.AddBleTuYaDevicesActivity;
import com.lantelio.pet.activity.ble.funny.AddBleDevicesActivity;
import com.lantelio.pet.adapters.AddNetAdapter;
import com.lantelio.pet.deletages.ManualAddDeviceListDelegate;
import com.lantelio.pet.dialog.PermissionDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.RecyclerViewNoBugLinearLayoutManager;
import com.lantelio.pet.utils.ServiceUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.WeakHandler;

import java.util.ArrayList;

public class ManualAddDeviceListActivity extends ActivityPresenter<ManualAddDeviceListDelegate> implements View.OnClickListener {





    /**
     * Created on the first Bluetooth-off check and reused by later checks; cancelled in onDestroy.
     */
    private PermissionDialog mDialog;
    /**
     * Request code that links the system Bluetooth-enable result in onActivityResult to the
     * request started from the dialog.
     */
    private static final int REQUEST_CODE_OPEN_BLE = 0x02;

    
    /**
     * Filtered copy that backs the adapter; item-click positions index into this list.
     */
    private ArrayList<BaseAppBean.DevBean> mDevList;
    private AddNetAdapter mAdapter;

    /**
     * Holds the delayed move to the detail page; cleared in onDestroy so a pending run cannot
     * start a screen after the activity is gone.
     */
    private WeakHandler mHandler = new WeakHandler();

    @Override
    protected Class<ManualAddDeviceListDelegate> getDelegateClass() {
        return ManualAddDeviceListDelegate.class;
    }



    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();


        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        //设置View的点击事件
        viewDelegate.setOnClickListener(ManualAddDeviceListActivity.this, R.id.title_left_iv);
        // If the shared config is null, nothing is bound and the screen keeps only its title bar
        // behaviour.
        initData();

    }


    private void initData() {
        if (BaseConfig.sBaseAppBean != null) {
            // A copy, so that the filter below leaves the shared list, and the products it maps,
            // whole.
            mDevList = new ArrayList<>(BaseConfig.sBaseAppBean.getDevice_add_list().getList());
            if (mDevList.size() > 0) {
                // Walking from the end keeps the indexes still to visit valid while removing. For
                // example, with categories [7, 14, 5], i = 1 removes 14 and i = 0 still points at
                // 7.
                for (int i = mDevList.size() - 1; i >= 0; i--) {
                    if (mDevList.get(i).getCategory() == 14
                            || mDevList.get(i).getCategory() == 15
                            || mDevList.get(i).getCategory() == 16) {
                        mDevList.remove(i);
                    }
                }
            }
            // The list is bound only when at least one entry survives the filter; otherwise the
            // recycler gets no adapter and no item clicks can occur.
            if (mDevList != null && mDevList.size() > 0) {
                initRecycleView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_iv:{
                finish();
            }
            break;
        }
    }

    /**
     * 初始化数据
     */
    private void initRecycleView() {
        // The item layout, the filtered list and the font colour from the same config section are
        // given to the adapter.
        mAdapter = new AddNetAdapter(R.layout.add_net_item, mDevList, BaseConfig.sBaseAppBean.getDevice_add_list().getFont_color());
        RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MyApplication.getInstance());
        viewDelegate.mRecycleview.setLayoutManager(mLayoutManager);
        viewDelegate.mRecycleview.setAdapter(mAdapter);


        intEvenListener();

    }

    private void intEvenListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {//点击事件
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Ignores positions past the end of the list, such as a header or footer row the
                // adapter may add.
                if (position >= mDevList.size()) {
                    return;
                }

                // Stored before any branch can return, so a tap that Bluetooth blocks still leaves
                // the category for onActivityResult to route on.
                BaseConfig.DEVICE_TYPE = mDevList.get(position).getCategory();
                if (mDevList.get(position).getCategory() == 7) {
                    // checkBlePermission returns true when Bluetooth is off and the dialog has
                    // been raised. The tap stops here, and onActivityResult continues once
                    // Bluetooth is on.
                    if(checkBlePermission()){
                        return;
                    }
                    startActivity(new Intent(ManualAddDeviceListActivity.this, AddBleDevicesActivity.class));
                    finish();
                }else if (mDevList.get(position).getCategory() == 17
                        || mDevList.get(position).getCategory() == 12
                        || mDevList.get(position).getCategory() == 13
                ) {
                    if(checkBlePermission()){
                        return;
                    }
                    // Categories 17, 12 and 13 carry their category as the "category" extra.
                    // Category 7 above sends none.
                    Intent intent = new Intent(ManualAddDeviceListActivity.this, AddBleTuYaDevicesActivity.class);
                    intent.putExtra("category", BaseConfig.DEVICE_TYPE);
                    startActivity(intent);
                    finish();
                } else {
                    // All other categories need at least one product id; only the first is used.
                    if (mDevList.get(position).getPids() == null || mDevList.get(position).getPids().isEmpty()) {
                        return;
                    }
                    // Runs before the Wi-Fi check, so it happens even when the tap then ends with
                    // the Wi-Fi toast.
                    ServiceUtils.getAddNetStep(mDevList.get(position).getPids().get(0));
                    if (!CommonUtils.isWifi()) {
                        new ToastUtil().Short(ManualAddDeviceListActivity.this, R.string.phoneConnetToWiFi).show();
                        return;
                    }
                    // The detail page opens 800 ms later. This activity is not finished on this
                    // path, so going back returns to the list.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toDetailPage();
                        }
                    }, 800);

                }
            }
        });
    }

    private void toDetailPage() {
        startActivity(new Intent(ManualAddDeviceListActivity.this, AddDevices1StepActivity.class));
    }

    private boolean checkBlePermission() {
        // The manager is initialised on every check, before its Bluetooth state is read.
        BleManager.getInstance().init(getApplication());
        if (!BleManager.getInstance().isBlueEnable()) {
            if (mDialog == null)
                mDialog = new PermissionDialog(this, getResources().getString(R.string.bl_open_ble), getResources().getString(R.string.bl_permissions));
            // The listener is set again on each call and replaces the one set by any earlier call.
            mDialog.setOnDeleteOnclickListener(new PermissionDialog.onDeleteOnclickListener() {
                @Override
                public void onCancelClick() {
                    mDialog.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_CODE_OPEN_BLE);
                }
            });
            if (!isFinishing()) {
                mDialog.show();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only if Bluetooth is now on. If the user declined, nothing here closes the dialog
        // or leaves the list.
        if (requestCode == REQUEST_CODE_OPEN_BLE) {
            if (BleManager.getInstance().isBlueEnable()) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }

                Intent intent = new Intent();
                // Any stored category other than 7 goes to the TuYa screen with its category, as
                // the 17, 12 and 13 branch of the click handler does.
                if (BaseConfig.DEVICE_TYPE == 7) {
                    intent.setClass(ManualAddDeviceListActivity.this, AddBleDevicesActivity.class);
                } else {
                    intent.putExtra("category", BaseConfig.DEVICE_TYPE);
                    intent.setClass(ManualAddDeviceListActivity.this, AddBleTuYaDevicesActivity.class);
                }

                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if(mDialog != null){
            mDialog.cancel();
        }

    }



}
