/*
 * Finds and pairs nearby Bluetooth LE devices through two scanners at once, after making sure the
 * needed runtime permissions are granted and Bluetooth is on. The Thing SDK scan pairs the first
 * matching device into the current home and then restarts the app at MainActivity. The BleUtil
 * scan records each new MAC in the shared AppConfig.sBleUserBean, connects to it, sends it the
 * current time and reassembles its notification frames into EventBus messages. The flags
 * isConnect, isTuyaScanError and isCC2541ScanError are shared between the callbacks and a
 * 100-second timer, and together they decide whether the screen finishes or shows a "no device
 * found" dialog.
 */
package com.lantelio.pet.activity.ble.funny;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.lantelio.base.bean.BleUserBean;
import com.lantelio.base.bean.EventBusMessage;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.MainActivity;
import com.lantelio.pet.activity.add_net_steps.AutoAddDeviceListActivity;
import com.lantelio.pet.activity.add_net_steps.ManualAddDeviceListActivity;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.funnyCat.AddBleDevicesDelegate;
import com.lantelio.pet.dialog.PermissionDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.EventBusUtils;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.dialog.SingleDialog;
import com.skyrc.ble.BleUtil;
import com.skyrc.ble.listener.BleDeviceListener;
import com.skyrc.ble.listener.BleScanListener;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.IThingBleConfigListener;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class AddBleDevicesActivity extends ActivityPresenter<AddBleDevicesDelegate> implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code used for the permission request and checked again in onPermissionsDenied.
     */
    private int ACCESS_COARSE_LOCATION_TIP = 1;
    /**
     * Default permission set. onCreate always replaces it with the set that matches the running
     * Android version.
     */
    private String[] ACCESS_COARSE_LOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private PermissionDialog mDialog;
    private static final int REQUEST_CODE_OPEN_BLE = 2;
    private boolean isConnect;
    private String mUuid;
    /**
     * Set when the Thing scan reports a null result. It is read by the CC2541 finish handler.
     */
    private boolean isTuyaScanError;//是否涂鸦扫描错误
    /**
     * Set when the CC2541 scan finishes with no devices. It is read by the Thing scan callback.
     */
    private boolean isCC2541ScanError;
    private MyCount myCount;
    /**
     * Timeout in milliseconds (100 s) for the whole search. MyCount uses it as both the total time
     * and the tick interval.
     */
    private static final long TIME_OUT = 100000;

    /**
     * These lists are taken from the shared user bean when the activity is constructed. Scan
     * results are appended to them, and they are written back to the bean when the CC2541 scan
     * finishes.
     */
    private ArrayList<BleUserBean.BleBean> bleBeans = AppConfig.sBleUserBean.getBleBeans();
    private SingleDialog mSingleDialog;
    private ArrayList<String> macList = AppConfig.sBleUserBean.getMacList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Android versions below 12 need location permission for BLE scans. From Android 12
            // on, the three Bluetooth runtime permissions are requested instead. The array is
            // chosen before super.onCreate, so it is already set for anything the base class runs.
            ACCESS_COARSE_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        } else {
            ACCESS_COARSE_LOCATION = new String[]{Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};
        }
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    protected Class<AddBleDevicesDelegate> getDelegateClass() {
        return AddBleDevicesDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.ble_feed_main_bg);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
        // Starts the chain permission → Bluetooth enabled → scanBle. The timeout below runs
        // whether or not that chain reaches the scan.
        checkBlePermission();

        myCount = new MyCount(TIME_OUT, TIME_OUT);
        myCount.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Leaving stops the scan and the pairing, so neither reports to a screen that is gone.
        ThingHomeSdk.getBleOperator().stopLeScan();
        if (mUuid != null) {
            ThingHomeSdk.getBleManager().stopBleConfig(mUuid);
        }
        viewDelegate.mRadarView.stop();
        if (mSingleDialog != null) mSingleDialog.cancel();
        if (mDialog != null)
            mDialog.cancel();
        if (myCount != null)
            myCount.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.next_one:
                // The "next" button does nothing until one of the scans has marked a device as
                // connected.
                if (!isConnect) return;
                finish();
                break;
        }
    }

    /**
     * One-shot timeout. Because the interval equals the total time, only onFinish does any real
     * work.
     */
    private class MyCount extends CountDownTimer {

        /**
         * @param millisInFuture 总时间长度
         * @param countDownInterval 时间间隔
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //每隔countDownInterval毫秒会回调一次onTick()方法

        }

        @Override
        public void onFinish() {
            // After 100 s with no connection the radar stops and the failure dialog appears. If a
            // device was connected, the screen simply closes.
            if (!isConnect) {
                cancelAnimation();
                showSingleDialog(getResources().getString(R.string.bl_no_find_device),
                        getResources().getString(R.string.bl_no_find_device_reason));
            }else {
                finish();
            }
        }
    }

    private void checkBlePermission() {
        // Without the permissions, EasyPermissions shows its rationale and requests them. The
        // result comes back through onRequestPermissionsResult into onPermissionsGranted or
        // onPermissionsDenied.
        if (!checkLocationPermission()) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, ACCESS_COARSE_LOCATION_TIP, ACCESS_COARSE_LOCATION)
                            .setRationale(getResources().getString(R.string.allow_location_info))
                            .setNegativeButtonText(R.string.cancel)
                            .setPositiveButtonText(R.string.setting)
                            .setTheme(R.style.MyDialogStyle)
                            .build()
            );
        } else {
            // With permissions but Bluetooth off, a dialog offers to open the system enable
            // screen. Its result is handled in onActivityResult.
            if (!BleManager.getInstance().isBlueEnable()) {
                mDialog = new PermissionDialog(AddBleDevicesActivity.this, getResources().getString(R.string.bl_open_ble),
                        getResources().getString(R.string.bl_permissions));
                mDialog.setOnDeleteOnclickListener(new PermissionDialog.onDeleteOnclickListener() {
                    @Override
                    public void onCancelClick() {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick() {
                        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 on
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                && ActivityCompat.checkSelfPermission(AddBleDevicesActivity.this,
                                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            // On Android 12+ without BLUETOOTH_CONNECT, the enable request is not
                            // sent and the dialog stays open.
                            return;
                        }
                        startActivityForResult(enableIntent, REQUEST_CODE_OPEN_BLE);
                    }
                });
                mDialog.show();

            } else {
                scanBle();
            }

        }
    }

    private boolean checkLocationPermission() {
        // API 31 is Android 12 (S), so this check matches the permission set chosen in onCreate.
        if (Build.VERSION.SDK_INT >= 31) {
            return EasyPermissions.hasPermissions(MyApplication.getInstance(), Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE
                    , Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            return EasyPermissions.hasPermissions(MyApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OPEN_BLE) {
            // Scanning starts only if Bluetooth is actually on now. If the user declined, the
            // enable dialog is left as it was.
            if (ThingHomeSdk.getBleOperator().isBluetoothOpened()) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                //开始扫描
                scanBle();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A successful grant opens a device list screen, chosen by build flavor, instead of
        // starting the scan on this screen.
        startActivity(new Intent(MyApplication.getInstance(), FlavorUtils.isLantelio() ? AutoAddDeviceListActivity.class : ManualAddDeviceListActivity.class));
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A system settings dialog appears only when some permission was permanently denied. An
        // ordinary denial leaves the screen as it is, with the timeout still running.
        if (requestCode == ACCESS_COARSE_LOCATION_TIP && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(getResources().getString(R.string.allow_location_info))
                    .setNegativeButton(getString(R.string.cancel))
                    .setPositiveButton(getString(R.string.setting))
                    .setTitle(getString(R.string.hint))
                    .build().show();
        }
    }

    private void scanBle() {
        // Both scanners run at the same time. The radar animation is only visual and does not
        // depend on either result.
        scanOfTuya();
        //开始旋转
        startScanAnimation();
        scanOfCC2541();
    }

    private void startScanAnimation() {
        viewDelegate.mRadarView.setVisibility(View.VISIBLE);
        viewDelegate.mRadarView.start();
    }

    private void cancelAnimation() {
        viewDelegate.mRadarView.stop();
        viewDelegate.mRadarView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示单按钮
     */
    private void showSingleDialog(String title, String msg) {
        // The dialog is built once, with the title and message of the first call. Later calls
        // reuse it, and the title and message they pass are not applied.
        if (mSingleDialog == null) {
            mSingleDialog = new SingleDialog(AddBleDevicesActivity.this, title, msg);
        }
        // A second failure report while the dialog is open does not re-register the listener or
        // show it twice.
        if (mSingleDialog != null && mSingleDialog.isShowing()) {
            return;
        }
        mSingleDialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                AddBleDevicesActivity.this.finish();
                mSingleDialog.dismiss();
            }
        });
        // Showing a dialog on an activity that is finishing would fail, so it is skipped in that
        // case.
        if (!isFinishing()) {
            mSingleDialog.show();
        }
    }

    /**
     * 涂鸦扫描蓝牙
     */
    private void scanOfTuya() {
        // The scan runs for 60 s in SINGLE scan mode.
        ThingHomeSdk.getBleOperator().startLeScan(60 * 1000, ScanType.SINGLE, new BleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean scanDeviceBean) {
                if (scanDeviceBean != null) {
                    // Results whose product maps to device type 7 are the only ones paired. Any
                    // other result returns here without stopping the scan, so scanning continues.
                    if (DeviceUtil.getTuyaDeviceType(scanDeviceBean.getProductId()) != 7)
                        return;
                    connectOfTuya(scanDeviceBean.getUuid());
                } else {
                    isTuyaScanError = true;
                    // The failure dialog appears only after both scans have failed. This path
                    // shows it if the CC2541 scan has already failed, and the CC2541 finish
                    // handler checks the Tuya flag the same way. Either way, the scan that fails
                    // second is the one that shows it.
                    if (isCC2541ScanError) {
                        cancelAnimation();
                        showSingleDialog(getResources().getString(R.string.bl_no_find_device),
                                getResources().getString(R.string.bl_no_find_device_reason));
                    }
                }
                // Reached after a matching device or a null result, and stops the scan after the
                // first of these.
                ThingHomeSdk.getBleOperator().stopLeScan();
            }
        });
    }

    /**
     * 涂鸦连接
     */
    private void connectOfTuya(String uuid) {
        // Kept so onDestroy can cancel a pairing that is still in progress.
        mUuid = uuid;
        // Pairs the scanned device into the home whose id is BaseConfig.homeId.
        ThingHomeSdk.getBleManager().startBleConfig(BaseConfig.homeId, uuid, null, new IThingBleConfigListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                if (deviceBean != null) {
                    // Gives the new device the default name for type 7. The rename result is not
                    // used.
                    setDefaultName(deviceBean.getDevId());
                    viewDelegate.mNextOneTv.setBackground(getResources().getDrawable(R.drawable.bg_btn_white));
                    isConnect = true;
                    addGroupImage(1);
                    Intent intent = new Intent(AddBleDevicesActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task stack before
                    // MainActivity opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFail(String s, String s1, Object o) {

            }
        });
    }

    /**
     * 扫描设备
     */
    private void scanOfCC2541() {
        BleUtil.getInstance().scan(new BleScanListener() {
            @Override
            public void onScanStarted(boolean success) {
                // macList can be null when the stored bean has no list yet. It is created here,
                // before onScanning uses it.
                if (macList == null) {
                    macList = new ArrayList<>();
                }
            }

            @Override
            public void onScanning(BleDevice result) {
                // De-duplicates by MAC. Each device seen for the first time gets one BleBean with
                // the default name, and one connection attempt.
                if (result != null && !macList.contains(result.getMac())) {
                    BleUserBean.BleBean bean = new BleUserBean.BleBean(getString(R.string.bl_funnycat), result.getMac());
                    bleBeans.add(bean);
                    macList.add(result.getMac());
                    connect(result);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Any non-empty result counts as success. The bean is updated and persisted under
                // the account key, event 10005 is posted, and one icon is drawn per device found
                // in this scan.
                if (scanResultList != null && scanResultList.size() > 0) {
                    AppConfig.sBleUserBean.setBleBeans(bleBeans);
                    AppConfig.sBleUserBean.setAccount(AppConfig.account);
                    AppConfig.sBleUserBean.setMacList(macList);
                    EventBusUtils.post(new EventBusMessage(10005));
                    Preferences.putObject(getApplicationContext(), AppConfig.account, AppConfig.sBleUserBean);
                    addGroupImage(scanResultList.size());
                    isConnect = true;

                    viewDelegate.mNextOneTv.setBackground(getResources().getDrawable(R.drawable.bg_btn_white));
                } else {
                    // An empty result marks this scan as failed. The dialog is shown only if the
                    // Thing scan has already failed as well.
                    isCC2541ScanError = true;
                    if (isTuyaScanError) {
                        isConnect = false;
                        cancelAnimation();
                        showSingleDialog(getResources().getString(R.string.bl_no_find_device),
                                getResources().getString(R.string.bl_no_find_device_reason));
                    }
                }
            }
        });

    }

    private void connect(final BleDevice bleDevice) {
        BleUtil.getInstance().connect(bleDevice, new BleDeviceListener() {
            // Reassembly state for one device connection. procmd is the frame buffer, lastPos is
            // the number of bytes filled so far, and dataLength is the expected frame size.
            private byte[] procmd;
            private int lastPos;
            private int dataLength;

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Once connected, the device is sent the phone's current time straight away.
                setTimeOfCC2541(bleDevice);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {

            }

            @Override
            public void onNotifySuccess() {
                // The device is recorded in the global map, keyed by MAC, only after notifications
                // are enabled.
                AppConfig.sBleDeviceMap.put(bleDevice.getMac(), bleDevice);
            }

            @Override
            public void onNotify(byte[] value) {
                try {
                    ILogger.d("storm:" + "\t" + "repce： " + HexUtil.formatHexString(value, true));
                    // A frame starts with 0x0F while no frame is in progress. If byte 2 is 4, the
                    // frame is 66 bytes long and spans several packets. Otherwise the single
                    // packet is the whole frame. A packet that arrives with no frame in progress
                    // and no 0x0F header is dropped.
                    if (lastPos == 0 && value[0] == 0x0F) {
                        if (value[2] == 4) {
                            dataLength = 66;
                        } else {
                            dataLength = value.length;
                        }
                        procmd = new byte[dataLength];
                        System.arraycopy(value, 0, procmd, 0, value.length);
                    } else if (lastPos != 0) {
                        // Continuation packets are appended at lastPos. Example: 20-byte packets
                        // for a 66-byte frame fill 0–19, 20–39 and 40–59, then 6 bytes reach 66.
                        System.arraycopy(value, 0, procmd, lastPos, value.length);
                    } else {
                        return;
                    }
                    lastPos += value.length;
                    // Dispatch happens only when the byte count exactly matches the expected
                    // length. The state is reset first, so the next packet can start a new frame.
                    if (dataLength != 0 && dataLength == lastPos) {
                        lastPos = 0;
                        dataLength = 0;
                        ILogger.d("da:" + Arrays.toString(procmd));
                        switch (procmd[2]) {
                            case (byte) 0xFF:
                                // For a 0xFF frame, the 4 leading bytes and 3 trailing bytes are
                                // dropped. A 20-byte frame yields the 13 bytes at indexes 4 to 16,
                                // which are posted as event 10002.
                                byte[] decodeData = new byte[procmd.length - 7];
                                System.arraycopy(procmd, 4, decodeData, 0, procmd.length - 7);
                                EventBusUtils.post(new EventBusMessage(10002, decodeData));
                                break;
                            case 0x04:
                                // A type 0x04 frame is posted whole as event 10001. A type 0x11
                                // frame posts only the device MAC as event 10004.
                                EventBusUtils.post(new EventBusMessage(10001, procmd));
                                break;
                            case 0x11:
                                EventBusUtils.post(new EventBusMessage(10004, bleDevice.getMac()));

                                break;
                        }
                    }
                } catch (Exception e) {
                    // A packet that overruns the buffer, or that arrives too short to read byte 2,
                    // throws. The state is reset so the next 0x0F packet starts cleanly.
                    lastPos = 0;
                    dataLength = 0;
                    ILogger.d("notify parse error: " + e);
                }
            }

            @Override
            public void onNotifyFailure(BleException exception) {

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {

            }

            @Override
            public void onNotifyDecode(byte type, byte[] value) {

            }
        });
    }

    private void addGroupImage(int size) {
        // Zero devices keeps the icons that are already drawn. Otherwise the group is redrawn from
        // scratch.
        if (size == 0) return;
        viewDelegate.mGroupRl.removeAllViews();

        Random random = new Random();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(this, 30), ScreenUtil.dip2px(this, 30));
            // Each icon is 30dp square. Its left and top margins are each 30dp plus a random
            // amount below 100dp. At density 2 that is 60 px plus 0–199 px.
            layoutParams.setMargins(random.nextInt(ScreenUtil.dip2px(this, 100)) + ScreenUtil.dip2px(this, 30),
                    random.nextInt(ScreenUtil.dip2px(this, 100)) + ScreenUtil.dip2px(this, 30), 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.mipmap.add_funny_cat_pro);
            viewDelegate.mGroupRl.addView(imageView);
        }
    }

    /**************************CC2541设置时间***************************/

    private void setTimeOfCC2541(final BleDevice bleDevice) {
        if (bleDevice == null) return;

        Calendar calendar = Calendar.getInstance();//此时获取的是系统当前时间
        byte second = (byte) calendar.get(Calendar.SECOND); //秒
        byte minute = (byte) calendar.get(Calendar.MINUTE); //分
        byte hour = (byte) calendar.get(Calendar.HOUR_OF_DAY); //时
        byte day = (byte) calendar.get(Calendar.DAY_OF_MONTH); //日
        byte month = (byte) (calendar.get(Calendar.MONTH) + 1); //月
        byte year = (byte) (calendar.get(Calendar.YEAR) % 256); //年份低位
        byte yearHigh = (byte) (calendar.get(Calendar.YEAR) / 256); //年份高位

        // The frame holds seconds, minutes, hour, day, month, then the year as low byte and high
        // byte (year = high × 256 + low). Index 11 is filled with the checksum below.
        byte[] data = {0x0f, 10, 1, 0, second, minute, hour, day, month, year, yearHigh, 0, -1, -1};
        int count = 1;
        // The checksum starts at 1 and adds bytes 2 through 9, so it covers neither the year high
        // byte nor the header. Bytes are signed, so the sum can be negative. For example, 1 + 1 +
        // 0 + 30 + 15 + 10 + 5 + 6 + (−24) = 44. Masking with 0xFF keeps the low 8 bits, so −5
        // would become 251.
        for (int i = 2; i < 10; i++) {
            count += data[i];
        }
        data[11] = (byte) (count & 0xFF);
        BleUtil.getInstance().write(bleDevice, data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {

            }

            @Override
            public void onWriteFailure(BleException exception) {

            }
        });
    }

    /**
     * 设置名称
     */
    private void setDefaultName(String devId) {
        // Without a device id there is nothing to rename, so the call is skipped.
        if (TextUtils.isEmpty(devId)) return;

        ThingHomeSdk.newDeviceInstance(devId).renameDevice(DeviceUtil.getTuyaDeviceDefaultName(7), new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubEventBus(EventBusMessage type) {

    }

}
