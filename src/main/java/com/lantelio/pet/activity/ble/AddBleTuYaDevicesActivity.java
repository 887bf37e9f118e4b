/*
 * Runs one BLE pairing attempt. bindEvenListener checks runtime permissions and Bluetooth and
 * starts the countdown. scanOfTuya scans through the ThingHomeSdk BLE operator, and each result
 * whose product maps to the wanted category goes to connectOfTuya, which pairs it into
 * BaseConfig.homeId. Success sets isConnect and restarts the app at MainActivity in a fresh task.
 * A null scan result, a pairing failure, or the countdown ending without isConnect shows the
 * shared SingleDialog. The scan, pairing and teardown code share mUuid, mProductId and isConnect,
 * and onDestroy undoes the scan, pairing, animation, dialogs and timer.
 */
package com.lantelio.pet.activity.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.clj.fastble.BleManager;
import com.lantelio.base.bean.EventBusMessage;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.MainActivity;
import com.lantelio.pet.activity.add_net_steps.AutoAddDeviceListActivity;
import com.lantelio.pet.activity.add_net_steps.ManualAddDeviceListActivity;
import com.lantelio.pet.deletages.funnyCat.AddBleDevicesDelegate;
import com.lantelio.pet.dialog.PermissionDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.EventBusUtils;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.view.dialog.SingleDialog;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.IThingBleConfigListener;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Screen that scans for one BLE device of the category passed in the "category" extra and pairs
 * it into the current home. A 100 s countdown ends the attempt: it shows a not-found dialog, or
 * closes the screen if pairing already succeeded.
 */
public class AddBleTuYaDevicesActivity extends ActivityPresenter<AddBleDevicesDelegate> implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Bluetooth-off prompt. It stays open after its confirm button, so it can be used again if
     * Bluetooth is still off on return.
     */
    private PermissionDialog mDialog;

    //是否是第一次扫描
    private boolean isFirstLeScan;
    /**
     * Product id of the latest matching scan result; addGroupImage uses it to pick the device
     * image.
     */
    private String mProductId;
    /**
     * Uuid passed to the latest startBleConfig call; onDestroy stops pairing only when this is
     * non-null.
     */
    private String mUuid;
    /**
     * Becomes true only in a pairing onSuccess with a non-null DeviceBean. It gates the next
     * button and decides what the countdown does at its end.
     */
    private boolean isConnect;
    /**
     * Created on first use and reused afterwards, so it keeps the title and message of that first
     * call.
     */
    private SingleDialog mSingleDialog;

    private static final int REQUEST_CODE_OPEN_BLE = 0x02;
    /**
     * Request code passed to EasyPermissions; onPermissionsDenied acts only on this code.
     */
    private int ACCESS_COARSE_LOCATION_TIP = 1;
    /**
     * The initializer is always replaced in onCreate, so its order and content never reach a
     * request.
     */
    private String[] ACCESS_COARSE_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private MyCount myCount;
    /**
     * Whole countdown length in milliseconds, 100 s; it is longer than the 60 s scan timeout set
     * in scanOfTuya.
     */
    private static final long TIME_OUT = 100000L;
    private int mCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // API 31 is Android 12, where BLE scanning needs the Bluetooth runtime permissions instead
        // of location. This array must agree with what checkLocationPermission tests.
        if (Build.VERSION.SDK_INT >= 31) {
            ACCESS_COARSE_LOCATION = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
        } else {
            ACCESS_COARSE_LOCATION = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        }
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        // 0 when the extra is absent. Scan results are compared against this value, so any device
        // type that DeviceUtil maps to 0 would then match.
        mCategory = getIntent().getIntExtra("category", 0);
    }

    @Override
    protected Class<AddBleDevicesDelegate> getDelegateClass() {
        return AddBleDevicesDelegate.class;
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this,true, R.color.ble_feed_main_bg);
        viewDelegate.setOnClickListener(this,R.id.title_left_iv);
        viewDelegate.setOnClickListener(this,R.id.next_one);

        // Either asks for permissions, shows the Bluetooth-off dialog, or starts scanning at once.
        checkBlePermission();

        // The countdown starts even while permission or Bluetooth dialogs are pending, so time
        // spent in them counts toward the 100 s.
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
        if(mSingleDialog != null){
            mSingleDialog.cancel();
        }
        if(mDialog != null){
            mDialog.cancel();
        }
        if (myCount != null) {
            myCount.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.next_one:
                // The next button does nothing until a pairing has succeeded.
                if(!isConnect){
                    return;
                }
                finish();
                break;

        }
    }

    /**
     *  3.检查Ble的权限
     */
    private void checkBlePermission() {
        // A missing permission leads to the system request; the Bluetooth state is checked only
        // when all permissions are already held.
        if (!checkLocationPermission()) {
            EasyPermissions.requestPermissions(new PermissionRequest
                    .Builder(this, ACCESS_COARSE_LOCATION_TIP, ACCESS_COARSE_LOCATION)
                    .setRationale(getResources().getString(R.string.allow_location_info))
                    .setNegativeButtonText(R.string.cancel)
                    .setPositiveButtonText(R.string.setting)
                    .setTheme(R.style.MyDialogStyle)
                    .build());
        } else  {
            if (!BleManager.getInstance().isBlueEnable()) {
                mDialog = new PermissionDialog(AddBleTuYaDevicesActivity.this, getResources().getString(R.string.bl_open_ble), getResources().getString(R.string.bl_permissions));
                mDialog.setOnDeleteOnclickListener(new PermissionDialog.onDeleteOnclickListener() {
                    @Override
                    public void onCancelClick() {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick() {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // BLUETOOTH_CONNECT is only a runtime permission from Android 12 on
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                && ActivityCompat.checkSelfPermission(AddBleTuYaDevicesActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivityForResult(enableBtIntent, REQUEST_CODE_OPEN_BLE);
                    }
                });
                mDialog.show();
            } else {
                scanBle();
            }
        }
    }

    /**
     * 检查定位权限
     */
    private boolean checkLocationPermission() {
        // Checks the three Bluetooth permissions on Android 12 and above, and the two location
        // permissions below that, the same sets onCreate puts in the request array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EasyPermissions.hasPermissions(MyApplication.getInstance(),
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            return EasyPermissions.hasPermissions(MyApplication.getInstance(),
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_OPEN_BLE:
                // Goes by the adapter's actual state, not by resultCode. If Bluetooth is still
                // off, the prompt stays open and nothing scans.
                if (ThingHomeSdk.getBleOperator().isBluetoothOpened()) {
                    if(mDialog != null){
                        mDialog.dismiss();
                    }
                    scanBle();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The list screen it opens depends on the build flavor: the auto-add list for Lantelio
        // builds, the manual list otherwise.
        Intent intent = new Intent(MyApplication.getInstance(),
                FlavorUtils.isLantelio()?AutoAddDeviceListActivity.class:ManualAddDeviceListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        if (requestCode == ACCESS_COARSE_LOCATION_TIP) {
            // A plain denial shows nothing here, so no scan runs and the countdown later reports
            // the device as not found. Only a permanent denial leads to the system settings
            // dialog.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale(getResources().getString(R.string.allow_location_info))
                        .setNegativeButton(getString(R.string.cancel))
                        .setPositiveButton(getString(R.string.setting))
                        .setTitle(getString(R.string.hint))
                        .build()
                        .show();
            }
        }
    }



    /**
     * Starts the scan first and then the radar animation; cancelAnimation hides the radar again on
     * failure or timeout.
     */
    private void scanBle(){
        scanOfTuya();
        startScanAnimation();
    }

    private void startScanAnimation() {
        viewDelegate.mRadarView.setVisibility(View.VISIBLE);
        viewDelegate.mRadarView.start();
    }

    private void cancelAnimation() {
        viewDelegate.mRadarView.stop();
        viewDelegate.mRadarView.setVisibility(View.INVISIBLE);
    }

    private void showSingleDialog(String titleStr, String msgStr){
        // Built once, so a later call with other texts still shows the first texts. For example,
        // after a pairing failure the timeout shows the bound_error text again.
        if(mSingleDialog == null){
            mSingleDialog = new SingleDialog(this, titleStr, msgStr);
        }
        // While it is already showing, a second trigger such as the timeout after a failure is
        // dropped.
        if(mSingleDialog.isShowing()) {
            return;
        }
        mSingleDialog.setSimpleOnclickListener(new SingleDialog.onSimpleOnclickListener() {
            @Override
            public void onConfirm() {
                // Confirming always closes the screen, whether the dialog came from a failure or a
                // timeout.
                finish();
                mSingleDialog.dismiss();
            }
        });

        // This can be reached from SDK or timer callbacks after finish() has started, and showing
        // a dialog on a finishing activity is avoided.
        if(!isFinishing()) {
            mSingleDialog.show();
        }
    }

    /**
     *    涂鸦蓝牙扫描
     */
    private void scanOfTuya(){
        // Scan limit of 60 s.
        LeScanSetting setting = new LeScanSetting.Builder().setTimeout(60000).addScanType(ScanType.SINGLE).build();
        ThingHomeSdk.getBleOperator().startLeScan(setting, new BleScanResponse() {

            @Override
            public void onResult(ScanDeviceBean bean) {
                // A null bean is treated as "no device found" and gets the same dialog as the
                // countdown timeout.
                if(bean != null){
                    // Results of other categories are ignored. Only the category taken from the
                    // launching intent starts pairing.
                    if(DeviceUtil.getTuyaDeviceType(bean.getProductId()) == mCategory){
                        mProductId = bean.getProductId();
                        // Each matching result starts a pairing, and each overwrites mUuid and
                        // mProductId with its own values.
                        connectOfTuya(bean.getUuid());
                    }

                }else{
                    //        未搜索到设备
                    cancelAnimation();
                    showSingleDialog(getResources().getString(R.string.bl_no_find_device),getResources().getString(R.string.bl_no_find_device_reason));
                }
            }

        });
    }

    private void connectOfTuya(String uuid){
        mUuid = uuid;
        // The third argument is passed as null.
        ThingHomeSdk.getBleManager().startBleConfig(BaseConfig.homeId, uuid,null,new IThingBleConfigListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {

                // A null bean does nothing, so isConnect stays false and the countdown will still
                // report "not found".
                if(deviceBean != null) {
                    // These view updates run just before finish(), so they are visible at most
                    // briefly.
                    viewDelegate.mNextOneTv.setBackground(getResources().getDrawable(R.drawable.bg_btn_white));
                    isConnect = true;
                    addGroupImage(1);
                    Intent intent = new Intent(AddBleTuYaDevicesActivity.this, MainActivity.class);
                    // Clears the whole task, leaving only MainActivity on the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFail(String s, String s1, Object o) {
                // A failed pairing says so at once, not as "not found" when the countdown ends.
                cancelAnimation();
                showSingleDialog(getResources().getString(R.string.bound_error), s1);
            }
        });
    }

    /**
     * With a count of 0 it returns before clearing, so earlier icons stay.
     */
    private void addGroupImage(int count){
        if(count == 0 ){
            return;
        }
        viewDelegate.mGroupRl.removeAllViews();

        Random random=new Random();
        for (int i = 0; i < count ; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(this, 30), ScreenUtil.dip2px(this, 30));
            // Each icon is 30 dp square. Its left and top margins are 30 dp plus a random value
            // from 0 up to one pixel under 100 dp, so they range from 30 dp to just under 130 dp.
            // For example, if 100 dp converts to 300 px, nextInt gives 0 to 299 px before the 30
            // dp is added.
            params.setMargins(random.nextInt(ScreenUtil.dip2px(this, 100))+ ScreenUtil.dip2px(this, 30),
                    random.nextInt(ScreenUtil.dip2px(this, 100))+ ScreenUtil.dip2px(this, 30),
                    0,
                    0);
            imageView.setLayoutParams(params);
            GlideUtils.with()
                    .displayImage(DeviceUtil.getTuyaDeviceDefaultImage(mProductId), imageView);
            viewDelegate.mGroupRl.addView(imageView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubEventBus(EventBusMessage eventBusMessage) {
    }

    /**
     * Built with an interval equal to the whole duration, so the ticks carry no progress and
     * onTick is left empty; only onFinish matters.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The same "not found" dialog is shown whether the scan saw nothing, found only
            // devices of other categories, or never ran because of permissions.
            if (!isConnect) {
                // 超时
                cancelAnimation();
                showSingleDialog(getResources().getString(R.string.bl_no_find_device), getResources().getString(R.string.bl_no_find_device_reason));
            } else {
                finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

}
