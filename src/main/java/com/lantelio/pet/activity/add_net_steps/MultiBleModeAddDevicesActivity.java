/*
 * Collects the Wi-Fi name and password for a device being set up over Bluetooth, then passes them
 * on to MultiBleModeSearchDeviceActivity. The intent extras uuid, address, productId and
 * deviceType are read in bindEvenListener and forwarded under the same keys. The network name is
 * taken from the current connection on each resume, and from haveChange when MyApplication reports
 * a Wi-Fi change. Passwords are kept in Preferences with the network name as key. They are filled
 * in on lookup and written when the save box is ticked. The next step needs GPS on, location
 * permission held and a non-empty network name, and a guide image and text chosen by
 * BaseConfig.DEVICE_TYPE are loaded one second after each resume.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.lantelio.base.bean.WifiInfoBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.GlideUtils;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.AddDevices4Delegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.ToastUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.utils.WebDataUtils;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 添加设备-输入Wi-Fi信息
 */
public class MultiBleModeAddDevicesActivity extends ActivityPresenter<AddDevices4Delegate> implements View.OnClickListener, MyApplication.WifiConnectChangeListener, EasyPermissions.PermissionCallbacks {

    //请求码
    private int ACCESS_COARSE_LOCATION_TIP = 1;

    /**
     * Permissions that checkLocationPermissions checks and requests; onCreate replaces this with
     * fine location alone.
     */
    private String[] ACCESS_COARSE_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Mirrors the save box through its change listener. It decides whether toSearchDevice stores
     * the password, and it is sent as the bean's check flag.
     */
    private boolean mIsSave;
    /**
     * Trimmed network name read from the screen at the moment of a click.
     */
    private String mWlan;
    /**
     * Network name from the latest haveChange call, with its quotes removed.
     */
    private String mSubSsid;
    /**
     * Help page address, set in onCreate. The QR image shows it, and the help and title-right taps
     * open it.
     */
    private String hagenUrl;
    /**
     * Set from the intent extras in bindEvenListener; null when an extra is absent.
     */
    private String mUuid;
    private String mAddress;
    private String mProductId;

    private WeakHandler mHandler = new WeakHandler();

    /**
     * Defaults to 301 when the intent has no "deviceType" extra.
     */
    private int mDeviceType;

    @Override
    protected Class<AddDevices4Delegate> getDelegateClass() {
        return AddDevices4Delegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hagenUrl = StaticUtils.getHagenHelpUrl(this);
        StaticUtils.createHagenQRImage(hagenUrl,viewDelegate.mQrIv);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ACCESS_COARSE_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }else {
            ACCESS_COARSE_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        viewDelegate.mCenterTv.setText(R.string.wifiConnect);
        //判断是否开启定位权限
        checkLocationPermissions();
    }

    /**
     * Connected network name with quotes removed. getWifiInfo sets it only when the system reports
     * a quoted name; otherwise it keeps its earlier value, which is null at first.
     * newAddNetProcess reads it.
     */
    private String mSsid;

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a network changed in system settings shows up on return.
        getWifiInfo();
        // The guide content is loaded one second later; onDestroy removes this runnable if it is
        // still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                newAddNetProcess();
            }
        }, 1000);
    }

    private void getWifiInfo() {

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        String ssid = wifiInfo.getSSID();
        // The system reports a named network in double quotes. For example, the 6-character
        // "\"Home\"" becomes Home through substring(1, 5). A 2-character "\"\"" fails the length
        // test, so mSsid is left unchanged.
        if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
            mSsid = ssid;
        }
        viewDelegate.mWlanTv.setText(mSsid);

            //给他一个默认
            viewDelegate.mSaveSecretCheck.setChecked(true);

        // Looks up the saved password by the network name shown on screen; the empty default means
        // none is stored.
        String password = (String) Preferences.getParam(getApplicationContext(), viewDelegate.mWlanTv.getText().toString().trim(), "");
        if (!password.equals("")) {
            //自动设置密码
            //REMARK:自动勾选保存密码
            viewDelegate.mSaveSecretCheck.setChecked(true);
            viewDelegate.mPasswordEdit.setText(password);
            viewDelegate.mPasswordEdit.setSelection(password.length());

        }
        // HideReturnsTransformationMethod shows the password as plain text, and the caret is then
        // moved to the end of the text.
        viewDelegate.mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        viewDelegate.mPasswordEdit.setSelection(viewDelegate.mPasswordEdit.getText().toString().trim().length());
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // All four values are forwarded unchanged in toSearchDevice.
        mUuid = getIntent().getStringExtra("uuid");
        mAddress = getIntent().getStringExtra("address");
        mProductId = getIntent().getStringExtra("productId");
        mDeviceType = getIntent().getIntExtra("deviceType",301);
        //设置顶部导航栏为截图颜色
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);

        //判断Gps是否打开
        if (!CommonUtils.checkGPSIsOpen())
            CommonUtils.openGPSSettings(this);

        //设置View的点击事件
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
        viewDelegate.setOnClickListener(this, R.id.title_right_iv);
        viewDelegate.setOnClickListener(this, R.id.help_tv);

        //是否保存密码
        viewDelegate.mSaveSecretCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on a tap. With no network shown, the box is unticked again, which also
                // clears mIsSave through the change listener.
                mWlan = viewDelegate.mWlanTv.getText().toString().trim();
                if (mWlan.equals("")) {
                    new ToastUtil().Short(MultiBleModeAddDevicesActivity.this, R.string.phoneConnetToWiFi).show();
                    viewDelegate.mSaveSecretCheck.setChecked(false);
                }
            }
        });

        viewDelegate.mSaveSecretCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsSave = isChecked;
            }
        });

        // Makes MyApplication call haveChange on network changes; onDestroy clears the
        // registration.
        MyApplication.getInstance().setWifiConnectChangeListener(this);

    }

    //动态申请定位权限
    private boolean checkLocationPermissions() {
        // Returns true only when every permission in the set is already held. Otherwise it starts
        // a request and returns false, so the Next tap stops and must be repeated after the grant.
        if (EasyPermissions.hasPermissions(MyApplication.getInstance(), ACCESS_COARSE_LOCATION)) {
            return true;
        } else {//申请权限
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, ACCESS_COARSE_LOCATION_TIP, ACCESS_COARSE_LOCATION)
                    .setRationale(getResources().getString(R.string.allow_location_info))
                    .setPositiveButtonText(R.string.setting)//
                    .setNegativeButtonText(R.string.cancel)//
                    .setTheme(R.style.MyDialogStyle).build());
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-right icon and the help text both open the help page.
            case R.id.title_right_iv:
            case R.id.help_tv:
                jumpUriToBrowser(hagenUrl);

                break;
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.next_one:

                //判断Gps是否打开
                if (!CommonUtils.checkGPSIsOpen()) {
                    CommonUtils.openGPSSettings(this);
                    return;
                }

                //判断定位权限
                if (!checkLocationPermissions()) {
                    return;
                }

                mWlan = viewDelegate.mWlanTv.getText().toString().trim();
                if (mWlan.equals("")) {
                    new ToastUtil().Short(MultiBleModeAddDevicesActivity.this, R.string.phoneConnetToWiFi).show();
                    return;
                }

                // The activity finishes after starting the search screen, so going back from
                // search skips this step.
                toSearchDevice();
                finish();
                break;
        }
    }

    private void jumpUriToBrowser(String url) {
        // Any failure to open the browser, such as no app handling the view action, is caught and
        // ignored.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void toSearchDevice() {
        //保存密码
        if (mIsSave) {
            Preferences.setParam(getApplicationContext(), viewDelegate.mWlanTv.getText().toString().trim(), viewDelegate.mPasswordEdit.getText().toString().trim());
        }

        WifiInfoBean wifiInfo = new WifiInfoBean();
        wifiInfo.setSsid(viewDelegate.mWlanTv.getText().toString().trim());
        wifiInfo.setPsd(viewDelegate.mPasswordEdit.getText().toString().trim());
        wifiInfo.setIscheck(mIsSave);

        Intent intent = new Intent(getApplicationContext(), MultiBleModeSearchDeviceActivity.class);
        Bundle bundle = new Bundle();
        // The password is also put in the global BaseConfig.WLAN_PWD, besides the bean.
        BaseConfig.WLAN_PWD = viewDelegate.mPasswordEdit.getText().toString().trim();
        bundle.putParcelable("wifiinfobean", wifiInfo);
        bundle.putString("uuid", mUuid);
        bundle.putString("productId", mProductId);
        bundle.putString("address", mAddress);
        bundle.putInt("deviceType",mDeviceType);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending newAddNetProcess run if the activity closes within its one-second
        // delay.
        mHandler.removeCallbacksAndMessages(null);
        MyApplication.getInstance().setWifiConnectChangeListener(null);
    }

    @Override
    public void haveChange(String ssid) {
        //5G检测
        Log.i("add", "is5G: " + StaticUtils.isWifi5G(this));

        // The same quote stripping as getWifiInfo. A name without quotes, or one that is too
        // short, clears both fields and returns before any password lookup.
        if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
            mSubSsid = ssid;
            viewDelegate.mWlanTv.setText(mSubSsid);
            if (!TextUtils.isEmpty(mSubSsid) && BaseConfig.DEVICE_TYPE != 20 && (mSubSsid.contains("5G") || mSubSsid.contains("5g")))
                viewDelegate.is5gTip.setVisibility(View.GONE);
        } else {
            viewDelegate.mWlanTv.setText("");
            viewDelegate.mPasswordEdit.setText("");
            return;
        }

        // The lookup uses mSubSsid, the quoted name this callback has just reported.
        String password = (String) Preferences.getParam(getApplicationContext(), mSubSsid, "");
        if (!password.equals("")) {
            // Focuses the password field and ticks the save box again, so the recalled password
            // will be saved once more on Next.
            viewDelegate.mPasswordEdit.setFocusableInTouchMode(true);
            viewDelegate.mPasswordEdit.setFocusable(true);
            viewDelegate.mPasswordEdit.requestFocus();
            viewDelegate.mPasswordEdit.setText(password);
            viewDelegate.mPasswordEdit.setSelection(password.length());

            viewDelegate.mSaveSecretCheck.setChecked(true);

        }
    }



    //获取定位回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the result and then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A grant needs no action here; the user taps Next again to move on.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the location request is handled. If the user chose not to be asked again, the
        // normal request can no longer appear, so a dialog points to the app's system settings.
        if (requestCode == ACCESS_COARSE_LOCATION_TIP) {
            //一经勾选"不再提示"，就无法在正常申请，手动打开（需要强弹框引导一下）
            if (EasyPermissions.somePermissionPermanentlyDenied(MultiBleModeAddDevicesActivity.this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale(MultiBleModeAddDevicesActivity.this.getResources().getString(R.string.allow_location_info))//
                        .setNegativeButton(getString(R.string.cancel))//
                        .setPositiveButton(getString(R.string.setting))//
                        .setTitle((getString(R.string.hint)))//
                        .build().show();
            }
        }
    }
    //新的添加设备流程
    private void newAddNetProcess() {
        // Picks the guide step for the device type. Types 5, 11, 24, 9 and 20 give 5, type 6 gives
        // 9, and any other gives 10; for example, type 7 gives 10. The step keys both StaticUtils
        // lookups below.
        int step;
        //基础模式
        if(BaseConfig.DEVICE_TYPE == 5
                || BaseConfig.DEVICE_TYPE == 11
                || BaseConfig.DEVICE_TYPE == 24
                || BaseConfig.DEVICE_TYPE == 9
                || BaseConfig.DEVICE_TYPE == 20
        ){
            step = 5;
            if (!TextUtils.isEmpty(mSsid) && (mSsid.contains("5G") || mSsid.contains("5g")))
                viewDelegate.is5gTip.setVisibility(View.GONE);

        }else {
            if(BaseConfig.DEVICE_TYPE == 6){
                step = 9;
            }else {
                step = 10;
            }
        }
        Log.e("newAddNetProcess","   mStep:" + step);
        // With no image URL for the step, the content area is hidden and the empty view is shown
        // instead.
        if (TextUtils.isEmpty(StaticUtils.getUrlForJson(step))) {

            viewDelegate.mContentLl.setVisibility(View.GONE);
            viewDelegate.mEmptyView.setVisibility(View.VISIBLE);

        } else {
            viewDelegate.mContentLl.setVisibility(View.VISIBLE);
            viewDelegate.mEmptyView.setVisibility(View.GONE);
            // The image URL has a size suffix from WebDataUtils.limitedImageSize(538, 444) added
            // before loading.
            GlideUtils.with().displayImage(StaticUtils.getUrlForJson(step) + WebDataUtils.limitedImageSize(538, 444), viewDelegate.mGgImg);
        }
        // The message line is hidden when the step has no text.
        if (TextUtils.isEmpty(StaticUtils.getTextForJson(step))) {
            viewDelegate.mMsgTv.setVisibility(View.GONE);
        } else {
            viewDelegate.mMsgTv.setVisibility(View.VISIBLE);
            viewDelegate.mMsgTv.setText(StaticUtils.getTextForJson(step));

        }
    }

}
