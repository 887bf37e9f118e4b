/*
 * Shows the add-device screen: a vertical list of addable products taken from the shared app
 * config and filtered by category, and a horizontal strip of nearby Bluetooth devices found by a
 * two-minute LE scan through the home SDK. The scan is started when checkPermission reports
 * Bluetooth enabled: at setup, on a new intent, on the Bluetooth-on broadcast, from the header
 * refresh button and three seconds after returning from the Wi-Fi or Bluetooth settings screens.
 * Two broadcast receivers and a handler keep the "open Wi-Fi" and "open Bluetooth" banners in step
 * with the radios, and onDestroy stops the scan, clears the handler and unregisters both
 * receivers. Tapping a product routes by category to a Bluetooth pairing screen or, after a Wi-Fi
 * check, to one of two network-setup screens.
 */
package com.lantelio.pet.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.boredream.bdvideoplayer.utils.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.lantelio.base.bean.AutoFundDeviceBean;
import com.lantelio.base.bean.json.BaseAppBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.add_net_steps.AddDevices1StepActivity;
import com.lantelio.pet.activity.add_net_steps.AutoDiscoveryDeviceListActivity;
import com.lantelio.pet.activity.add_net_steps.PnAddDevices1StepActivity;
import com.lantelio.pet.activity.ble.AddBleTuYaDevicesActivity;
import com.lantelio.pet.activity.ble.funny.AddBleDevicesActivity;
import com.lantelio.pet.adapters.AddNetAdapter;
import com.lantelio.pet.adapters.BleItemAdapter;
import com.lantelio.pet.deletages.PnAddDeviceListDelegate;
import com.lantelio.pet.dialog.OpenBleDialog;
import com.lantelio.pet.dialog.PermissionDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.RecyclerViewNoBugLinearLayoutManager;
import com.lantelio.pet.utils.ServiceUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.sunchen.netbus.NetStatusBus;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.ArrayList;

public class PnAddDeviceListActivity extends ActivityPresenter<PnAddDeviceListDelegate> implements View.OnClickListener {

    // 扫描2分钟
    private static final int sTimeOut = 120000;
    private AddNetAdapter mAdapter;
    private BleItemAdapter mDateAdapter;
    private ArrayList<BaseAppBean.DevBean> mDevList;
    private ArrayList<AutoFundDeviceBean> mBleList;
    private OpenBleDialog mOpenBleDialog;
    private WifiStateReceiver wifiStateReceiver;
    private BluetoothListenerReceiver bluetoothReceiver;
    /**
     * Request codes for the settings screens; onActivityResult handles both the same way.
     */
    private static final int REQUEST_CODE_OPEN_WIFI = 1;
    private static final int REQUEST_CODE_OPEN_BLE = 2;
    /**
     * Holds the last result of checkPermission, which is true exactly when Bluetooth is enabled,
     * whatever the Wi-Fi state; the add_ble_tv click reads it without checking again.
     */
    private boolean havePermission;
    /**
     * Message codes for mHandler: SCAN_TIME_OUT hides the searching indicator, WIFI_CHARGE
     * re-reads the Wi-Fi connection after the radio reports enabled.
     */
    private static final int SCAN_TIME_OUT = 3;
    private static final int WIFI_CHARGE = 4;
    private PermissionDialog mDialog;
    /**
     * Start Y of a drag, taken on the first ACTION_MOVE, and end Y, taken on ACTION_UP; their
     * difference detects an upward swipe on the product list.
     */
    private float y1,y2;
    /**
     * True once an upward swipe has collapsed the header; the touch listener then ignores events
     * until the title-right button sets it back to false.
     */
    private boolean isHide =false;
    private boolean isMove =false;
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case WIFI_CHARGE:
                    Log.e("mHandler","WIFI_CHARGE  "+NetworkUtils.isWifiConnected(PnAddDeviceListActivity.this));
                    // The banner follows the connection, not the radio: it hides only when Wi-Fi
                    // is actually connected, which is why this check runs some seconds after
                    // WIFI_STATE_ENABLED.
                    viewDelegate.mOpenWifiRl.setVisibility(NetworkUtils.isWifiConnected(PnAddDeviceListActivity.this)?View.GONE:View.VISIBLE);
                    break;
                case SCAN_TIME_OUT:
                    // Posted once from initBle with the same length as the scan timeout;
                    // scanOfTuya does not post it again, so a later rescan is not followed by this
                    // message.
                    viewDelegate.mSearchLl.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });

    @Override
    protected Class<PnAddDeviceListDelegate> getDelegateClass() {
        return PnAddDeviceListDelegate.class;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running screen restarts the scan, which clears the Bluetooth results
        // found so far.
        if(checkPermission()){
            scanOfTuya();
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        //设置沉浸式状态栏
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.add_ble_tv);
        viewDelegate.setOnClickListener(this, R.id.open_wifi_rl);
        viewDelegate.setOnClickListener(this, R.id.open_ble_rl);
        viewDelegate.setOnClickListener(this, R.id.title_right_rl);

        // mBleList must exist before initBleList hands it to the adapter and before initBle can
        // start a scan that fills it.
        mBleList = new ArrayList<>();
        initData();
        initBleList();
        initBle();
        sendWifiReceiver();
        // Collapses the header after an upward swipe of more than 20 px on the product list and
        // shows the refresh button instead. Example: y1 = 500 on the first move and y2 = 460 on
        // release give 40 > 20, so the header hides and the event is consumed; any other event
        // returns false and scrolls the list as usual.
        viewDelegate.mRecycleview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(isHide){
                    return false;
                }
                Log.e("onTouchxx",event.getAction()+"   y1:"+y1+"    y2:"+y2+"    isHide:"+isHide);
                if(event.getAction() ==MotionEvent.ACTION_MOVE){
                    // Only the first move of a gesture records y1; isMove stays true until
                    // ACTION_UP clears it.
                    if(!isMove){
                        y1 = event.getY();
                    }
                    isMove =true;
                }
                if(event.getAction() ==MotionEvent.ACTION_UP){
                    isMove =false;
                    y2 = event.getY();
                    if(y1-y2>20&&!isHide){
                        isHide =true;
                        viewDelegate.mHeadLl.setVisibility(View.GONE);
                        viewDelegate.mTitleRightRl.setVisibility(View.VISIBLE);
                        // Resets the start point so the next gesture measures from its own first
                        // move.
                        y1 = 0.0f;
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sets up the horizontal strip of found Bluetooth devices; the adapter receives mBleList,
     * which scanOfTuya later clears, refills and passes to setNewData.
     */
    private void initBleList(){
        LinearLayoutManager manager = new LinearLayoutManager(PnAddDeviceListActivity.this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mDateAdapter = new BleItemAdapter(R.layout.ble_item_date,mBleList);
        viewDelegate.mBleRv.setAdapter(mDateAdapter);
        viewDelegate.mBleRv.setLayoutManager(manager);
        mDateAdapter.bindToRecyclerView(viewDelegate.mBleRv);
    }

    /**
     * Builds the product list from BaseConfig.sBaseAppBean; when that config is null nothing is
     * listed and mAdapter stays null.
     */
    private void initData() {
        if (BaseConfig.sBaseAppBean != null) {
            // A copy, so that the filter below leaves the shared list, and the products it maps,
            // whole.
            mDevList = new ArrayList<>(BaseConfig.sBaseAppBean.getDevice_add_list().getList());
            if (mDevList.size() > 0) {
                // Walks backwards so that removing an item does not shift the indices still to be
                // checked; products in categories 14, 15, 16 and 23 are dropped.
                for (int i = mDevList.size() - 1; i >= 0; i--) {
                    if (mDevList.get(i).getCategory() == 14 || mDevList.get(i).getCategory() == 15 || mDevList.get(i).getCategory() == 16||mDevList.get(i).getCategory() == 23) {
                        mDevList.remove(i);
                    }
                }
            }
            // With every product filtered out, initRecycleView is skipped and the list has no
            // adapter or item click handler.
            if (mDevList != null&&mDevList.size() > 0) {
                initRecycleView();
            }


        }
    }

    /**
     * Registers the Bluetooth state receiver before the first scan, so any radio change from here
     * on re-runs checkPermission; on API 33 and later it is registered as not exported.
     */
    private void initBle() {
        bluetoothReceiver =  new BluetoothListenerReceiver();
        if(Build.VERSION.SDK_INT >=33){
            registerReceiver(bluetoothReceiver, makeFilter(), Context.RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(bluetoothReceiver, makeFilter());
        }

        // BleManager must be initialised before checkPermission asks it whether Bluetooth is
        // enabled.
        BleManager.getInstance().init(MyApplication.getInstance());
        if(checkPermission()){
            scanOfTuya();
        }
        // Hides the searching indicator after sTimeOut ms, the same 120000 ms the scan itself is
        // given.
        mHandler.sendEmptyMessageDelayed(SCAN_TIME_OUT,sTimeOut);
    }
    /**
     * Registers for Wi-Fi radio state changes, not connection changes; stopReceiver unregisters it
     * in onDestroy.
     */
    private void sendWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiStateReceiver = new WifiStateReceiver();
        if(Build.VERSION.SDK_INT >=33){
            registerReceiver(wifiStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(wifiStateReceiver,filter);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Listens only for Bluetooth adapter on/off changes.
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    /**
     * Starts an LE scan of scan type SINGLE for sTimeOut ms through the SDK and turns each result
     * whose product id DeviceUtil maps to a nonzero type into an AutoFundDeviceBean with its
     * image, category and default name. The list is cleared first, so each call counts from zero,
     * and the scan keeps calling onResult until its timeout or stopLeScan.
     */
    private void scanOfTuya(){
        viewDelegate.mSearchLl.setVisibility(View.VISIBLE);
        mBleList.clear();
        // The timeout is the same 120000 ms as the SCAN_TIME_OUT message.
        LeScanSetting build = new LeScanSetting.Builder().setTimeout(sTimeOut).addScanType(ScanType.SINGLE).build();
        ThingHomeSdk.getBleOperator().startLeScan(build, new BleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean scanDeviceBean) {
                Log.e("startLeScan","  "+ scanDeviceBean.getAddress());
                if (scanDeviceBean != null &&DeviceUtil.getTuyaDeviceType(scanDeviceBean.getProductId())!=0) {
                    AutoFundDeviceBean deviceBean = new AutoFundDeviceBean();
                    deviceBean.setPid(scanDeviceBean.getProductId());
                    deviceBean.setImageUrl(DeviceUtil.getTuyaDeviceDefaultImage(scanDeviceBean.getProductId()));
                    deviceBean.setCategory(DeviceUtil.getTuyaDeviceType(scanDeviceBean.getProductId()));
                    // The default name is looked up by the mapped device type, not by the product
                    // id.
                    deviceBean.setName(DeviceUtil.getTuyaDeviceDefaultName(DeviceUtil.getTuyaDeviceType(scanDeviceBean.getProductId())));
                    deviceBean.setAddress(scanDeviceBean.getAddress());
                    deviceBean.setDeviceType(scanDeviceBean.getDeviceType());
                    deviceBean.setUuid(scanDeviceBean.getUuid());
                    deviceBean.setConfigType(scanDeviceBean.getConfigType());
                    mBleList.add(deviceBean);
                    // Right after an add the size is at least 1, so the banner and badge are shown
                    // with the current count; for example, the third matching result sets the
                    // badge to 3.
                    if(mBleList.size()>0){
                        viewDelegate.mFindBleRl.setVisibility(View.VISIBLE);
                        viewDelegate.mBleNumTv.setVisibility(View.VISIBLE);
                        viewDelegate.mBleNumTv.setText(String.valueOf(mBleList.size()));
                    }else{
                        viewDelegate.mBleNumTv.setVisibility(View.GONE);
                        viewDelegate.mFindBleRl.setVisibility(View.GONE);
                    }

                    // Hands the whole list back to the adapter after each add so the strip shows
                    // the new item.
                    mDateAdapter.setNewData(mBleList);
                }
            }
        });
    }

    /**
     * Shows or hides the two banners as a side effect and returns true exactly when Bluetooth is
     * enabled; Wi-Fi being off only shows its banner and does not change the result.
     */
    private boolean checkPermission() {
        havePermission = true;
        if (!BleManager.getInstance().isBlueEnable()) {
            viewDelegate.mOpenBleRl.setVisibility(View.VISIBLE);
            havePermission = false;
        } else {
            viewDelegate.mOpenBleRl.setVisibility(View.GONE);
        }
        if (!NetworkUtils.isWifiConnected(MyApplication.getInstance())) {
            viewDelegate.mOpenWifiRl.setVisibility(View.VISIBLE);
        } else {
            viewDelegate.mOpenWifiRl.setVisibility(View.GONE);
        }
        return havePermission;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.open_wifi_rl:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE_OPEN_WIFI);
                break;
            case R.id.open_ble_rl:
                showBleDialog();
                break;
            case R.id.add_ble_tv:
                // With Bluetooth off at the last check, or with no results found, this button does
                // nothing.
                if (!havePermission) {
                    break;
                }
                if(mBleList.size()>0){
                    Intent intentBle = new Intent(PnAddDeviceListActivity.this, AutoDiscoveryDeviceListActivity.class);
                    Bundle bundle =new Bundle();
                    // The whole result list goes to the discovery screen as one Serializable extra
                    // under the key bleList.
                    bundle.putSerializable("bleList",mBleList);
                    intentBle.putExtras(bundle);
                    startActivity(intentBle);
                }
                break;
            case R.id.title_right_rl:
                // Undoes the swipe collapse: re-enables swipe detection, rescans when Bluetooth is
                // on and brings the header back.
                isHide = false;
                if(checkPermission()){
                    scanOfTuya();
                }

                viewDelegate.mHeadLl.setVisibility(View.VISIBLE);
                viewDelegate.mTitleRightRl.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * A new dialog is created on each tap; confirming asks the system to enable Bluetooth, and the
     * result comes back to onActivityResult under REQUEST_CODE_OPEN_BLE.
     */
    private void showBleDialog() {
        mOpenBleDialog = new OpenBleDialog(this, R.style.ActionSheetDialogStyle);
        mOpenBleDialog.setOnDeleteOnclickListener(new OpenBleDialog.onDeleteOnclickListener() {
            @Override
            public void onCancelClick() {
                mOpenBleDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, REQUEST_CODE_OPEN_BLE);
                mOpenBleDialog.dismiss();
            }
        });
        mOpenBleDialog.show();
        // The width is set after show(), stretching the dialog across the full display width.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mOpenBleDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        mOpenBleDialog.getWindow().setAttributes(lp);

    }

    // 可添加设备列表
    private void initRecycleView() {
        // The adapter also gets the font colour from the same config entry as the product list.
        mAdapter = new AddNetAdapter(R.layout.add_net_item, mDevList,BaseConfig.sBaseAppBean.getDevice_add_list().getFont_color());
        RecyclerViewNoBugLinearLayoutManager mLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MyApplication.getInstance());
        viewDelegate.mRecycleview.setLayoutManager(mLinearLayoutManager);
        viewDelegate.mRecycleview.setAdapter(mAdapter);
        // The click handler is attached here, so it exists only when the product list was built.
        intEvenListener();
    }

    // 点击列表项
    private void intEvenListener() {

        // Routes a tapped product by category: 7 to the Bluetooth add screen, 17, 12 and 13 to the
        // other Bluetooth screen, anything else to Wi-Fi setup after an 800 ms loading dialog.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Ignores positions beyond the list, for example a tap that arrives while the
                // adapter holds more items than mDevList.
                if (position >= mDevList.size()){
                    return;
                }

                // The tapped category is stored in the shared BaseConfig.DEVICE_TYPE before
                // routing.
                BaseConfig.DEVICE_TYPE = mDevList.get(position).getCategory();

                // checkBlePermission returns true when Bluetooth is off and it has shown the
                // enable dialog, so the tap stops there; otherwise this screen opens the pairing
                // screen and closes itself.
                if(BaseConfig.DEVICE_TYPE == 7){
                    if(checkBlePermission()){
                        return;
                    }
                    startActivity(new Intent(PnAddDeviceListActivity.this, AddBleDevicesActivity.class));
                    finish();
                    return;
                }

                if(BaseConfig.DEVICE_TYPE == 17
                        || BaseConfig.DEVICE_TYPE == 12
                        || BaseConfig.DEVICE_TYPE == 13){
                    if(checkBlePermission()){
                        return;
                    }
                    Intent intent = new Intent(PnAddDeviceListActivity.this, AddBleTuYaDevicesActivity.class);
                    // Unlike category 7, these screens receive the category as an extra.
                    intent.putExtra("category",BaseConfig.DEVICE_TYPE);
                    startActivity(intent);
                    finish();
                    return;
                }
                    // Categories 5, 11, 24, 9 and 20 set sIsIpcType, which toDetailPage uses to
                    // pick the next screen.
                    BaseConfig.sIsIpcType = BaseConfig.DEVICE_TYPE == 5 || BaseConfig.DEVICE_TYPE == 11
                            || BaseConfig.DEVICE_TYPE == 24
                            || BaseConfig.DEVICE_TYPE == 9
                            || BaseConfig.DEVICE_TYPE == 20|| BaseConfig.DEVICE_TYPE == 20;

                // A product without pids goes no further; otherwise the first pid's setup steps
                // are requested before Wi-Fi is checked.
                if (mDevList.get(position).getPids() == null) {
                    return;
                }
                ServiceUtils.getAddNetStep(mDevList.get(position).getPids().get(0));
                // Wi-Fi setup needs the phone on Wi-Fi; without it a toast is shown and nothing
                // opens.
                if (!CommonUtils.isWifi()) {
                    new ToastUtil().Short(PnAddDeviceListActivity.this, R.string.phoneConnetToWiFi).show();
                    return;
                }

                Tip.showLoadDialog(PnAddDeviceListActivity.this);
                // Opens the setup page 800 ms after the loading dialog appears;
                // removeCallbacksAndMessages in onDestroy cancels a pending open.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toDetailPage();
                    }
                }, 800);
            }
        });
    }

    /**
     * Closes the loading dialog and opens AddDevices1StepActivity for IPC types,
     * PnAddDevices1StepActivity for the rest, keeping this screen open.
     */
    private void toDetailPage() {
        Tip.closeLoadDialog();
        Intent intent = new Intent(PnAddDeviceListActivity.this, BaseConfig.sIsIpcType ? AddDevices1StepActivity.class :
                PnAddDevices1StepActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true when Bluetooth is off, after showing a permission dialog whose confirm button
     * requests enabling; the dialog is built once and reused, and it is not shown while the screen
     * is finishing.
     */
    private boolean checkBlePermission() {
        BleManager.getInstance().init(getApplication());
        if (!BleManager.getInstance().isBlueEnable()) {
            if (mDialog == null) {
                mDialog = new PermissionDialog(PnAddDeviceListActivity.this, getResources().getString(R.string.bl_open_ble), getResources().getString(R.string.bl_permissions));
            }
            mDialog.setOnDeleteOnclickListener(new PermissionDialog.onDeleteOnclickListener() {
                @Override
                public void onCancelClick() {
                    mDialog.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, REQUEST_CODE_OPEN_BLE);
                }
            });
            if (!isFinishing()) {
                mDialog.show();
            }
            return true;
        }
        return false;
    }


    /**
     * Both settings results wait 3 seconds before checkPermission reads the radio state and
     * possibly rescans; request code 10 rescans at once without checking Bluetooth.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_OPEN_BLE:
            case REQUEST_CODE_OPEN_WIFI:
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(checkPermission()){
                            scanOfTuya();
                        }
                    }
                }, 3000);
                break;
            case 10:
                scanOfTuya();
        }
    }

    /**
     * Stops the SDK scan, closes the permission dialog and clears every pending handler message
     * and runnable, so no delayed rescan, banner update or page open runs after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetStatusBus.getInstance().unregister(this);
        // Clears the application's Wi-Fi change listener.
        MyApplication.getInstance().setWifiConnectChangeListener(null);
        ThingHomeSdk.getBleOperator().stopLeScan();
        if (mDialog != null) {
            mDialog.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Unregisters both receivers registered in initBle and sendWifiReceiver.
        stopReceiver();
    }

    /**
     * 移除监听
     */
    private void stopReceiver() {
        // Nulling each field after unregistering keeps a second call from unregistering the same
        // receiver again.
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
            wifiStateReceiver = null;
        }
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }

    /**
     * Reacts to the radio state: disabling shows the Wi-Fi banner at once, enabling posts
     * WIFI_CHARGE 6 seconds later, when the connection check runs; other states are ignored.
     */
    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra counts as disabled and shows the banner.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);//EXTRA_WIFI_STATE 相对应的额外状态
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        viewDelegate.mOpenWifiRl.setVisibility(View.VISIBLE);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        mHandler.sendEmptyMessageDelayed(WIFI_CHARGE, 6000);
                        break;
                }
            }
        }
    }

    /**
     * On STATE_OFF only the banners are refreshed; on STATE_ON the banners are refreshed and the
     * scan restarts, since checkPermission then returns true. Intermediate states are ignored.
     */
    public class BluetoothListenerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0, which matches neither case and is ignored.
                    final int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.e("onReceive---------", "蓝牙已经关闭");
                            checkPermission();
                            break;

                        case BluetoothAdapter.STATE_ON:
                            Log.e("onReceive---------", "蓝牙已经打开");
                            if(checkPermission()){
                                scanOfTuya();
                            }
                            break;
                    }
            }
        }
    }

}
