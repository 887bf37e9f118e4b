/*
 * Shows the Wi-Fi step of adding a device: it reads the phone's current SSID, fills in any
 * password remembered for it, and on Next hands the SSID and password to
 * EasyLinkSearchDeviceActivity. onCreate builds a help QR code and asks for location permission.
 * onResume and a granted permission both run getWifiInfo, which also picks a guide image and text
 * by device type. While the activity is alive it is MyApplication's Wi-Fi change listener, so
 * haveChange refreshes the SSID and password fields when the network changes; onDestroy
 * unregisters it. When the save box is checked, passwords are stored in Preferences keyed by SSID.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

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
import com.lantelio.pet.utils.WebDataUtils;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class EasyLinkAddDevices4StepActivity extends ActivityPresenter<AddDevices4Delegate> implements View.OnClickListener, MyApplication.WifiConnectChangeListener, EasyPermissions.PermissionCallbacks {

    /**
     * Mirrors the save checkbox through its change listener; toSearchDevice reads it to decide
     * whether to store the password.
     */
    private boolean mIsSave;
    /**
     * Trimmed SSID label text read at click time, used only to test whether a network is shown.
     */
    private String mWlan;
    /**
     * SSID without its quotes from the latest quoted value passed to haveChange.
     */
    private String mSubSsid;
    /**
     * SSID without its quotes as read in getWifiInfo, and also checked by newAddNetProcess for the
     * 5G tip; it stays null until a quoted SSID has been read.
     */
    private String mSsid;
    /**
     * Request code sent with the location permission request and matched again in
     * onPermissionsDenied.
     */
    private int ACCESS_COARSE_LOCATION_TIP = 1;
    /**
     * Permissions to check and request; onCreate replaces this list before the first check.
     */
    private String[] ACCESS_COARSE_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Help page address, both drawn as a QR code and opened in a browser by the help and
     * title-right buttons.
     */
    private String hagenUrl;

    @Override
    protected Class<AddDevices4Delegate> getDelegateClass() {
        return AddDevices4Delegate.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the QR image is drawn and before any help click can use it.
        hagenUrl = StaticUtils.getHagenHelpUrl(this);
        StaticUtils.createHagenQRImage(hagenUrl, viewDelegate.mQrIv);
        // Both branches leave only fine location in the list, so the request covers that one
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ACCESS_COARSE_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            ACCESS_COARSE_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        // If the permission is missing, a request starts here; a grant later reruns getWifiInfo
        // through onPermissionsGranted.
        checkLocationPermissions();
        viewDelegate.mCenterTv.setText(R.string.wifiConnect);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on each resume so that returning from the settings screen or from a network
        // switch shows the current SSID.
        getWifiInfo();
    }

    private void getWifiInfo() {
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Android reports a known SSID wrapped in double quotes, so "Home" becomes Home below.
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // Only a quoted SSID is taken over; otherwise the previous one is kept
        if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            mSsid = ssid.substring(1, ssid.length() - 1);
        }
        viewDelegate.mWlanTv.setText(mSsid);
        // Runs after mSsid is set because it reads mSsid to decide on the 5G tip.
        newAddNetProcess();
        viewDelegate.mSaveSecretCheck.setChecked(true);
        // The label text, which is the SSID, is the preference key; the empty default means no
        // password is stored.
        String psd = (String) Preferences.getParam(getApplicationContext(), viewDelegate.mWlanTv.getText().toString().trim(), "");
        if (!psd.equals("")) {
            viewDelegate.mSaveSecretCheck.setChecked(true);
            viewDelegate.mPasswordEdit.setText(psd);
            viewDelegate.mPasswordEdit.setSelection(psd.length());
        }
        // Shows the password characters instead of masking them, then puts the cursor at the end
        // of the trimmed text.
        viewDelegate.mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        viewDelegate.mPasswordEdit.setSelection(viewDelegate.mPasswordEdit.getText().toString().trim().length());
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        // Asks the user to turn on location services if they are off; the Next button checks this
        // again before moving on.
        if (!CommonUtils.checkGPSIsOpen()) {
            CommonUtils.openGPSSettings(this);
        }
        this.viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        this.viewDelegate.setOnClickListener(this, R.id.next_one);
        this.viewDelegate.setOnClickListener(this, R.id.title_right_iv);
        this.viewDelegate.setOnClickListener(this, R.id.help_tv);
        // A tap while no network is shown unchecks the box again and toasts a request to connect
        // to Wi-Fi; the uncheck also clears mIsSave through the listener below.
        this.viewDelegate.mSaveSecretCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWlan = viewDelegate.mWlanTv.getText().toString().trim();
                if (mWlan.equals("")) {
                    new ToastUtil().Short(EasyLinkAddDevices4StepActivity.this, R.string.phoneConnetToWiFi).show();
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

        // Registers for Wi-Fi change callbacks; onDestroy clears this again.
        MyApplication.getInstance().setWifiConnectChangeListener(this);
    }

    /**
     * Returns true when the permissions are already held; otherwise it starts a request with a
     * rationale dialog and returns false, so callers stop and wait for the callback.
     */
    private boolean checkLocationPermissions() {
        if (!EasyPermissions.hasPermissions(this, ACCESS_COARSE_LOCATION)) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, ACCESS_COARSE_LOCATION_TIP, ACCESS_COARSE_LOCATION)
                            .setRationale(getString(R.string.allow_location_info))
                            .setNegativeButtonText(R.string.cancel)
                            .setPositiveButtonText(R.string.setting)
                            .setTheme(R.style.MyDialogStyle)
                            .build());
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.next_one:
                // Next proceeds only when location services are on, permission is held and an SSID
                // is shown; each failed check returns or toasts without leaving the screen.
                if (!CommonUtils.checkGPSIsOpen()) {
                    CommonUtils.openGPSSettings(this);
                    return;
                }
                boolean locationPermission = checkLocationPermissions();
                if (!locationPermission) return;
                mWlan = viewDelegate.mWlanTv.getText().toString().trim();
                if (TextUtils.isEmpty(mWlan)) {
                    new ToastUtil().Short(EasyLinkAddDevices4StepActivity.this, R.string.phoneConnetToWiFi).show();
                } else {
                    toSearchDevice();
                }
                break;
            case R.id.help_tv:
            // Both help entries open the same page.
            case R.id.title_right_iv:
                jumpUriToBrowser(hagenUrl);
                break;
        }
    }

    /**
     * Opens the URL with a VIEW intent; any exception, such as no app to handle it, is caught so
     * the click simply does nothing.
     */
    private void jumpUriToBrowser(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the password under the SSID if saving is on, then packs the SSID, password and save
     * flag into a WifiInfoBean under the key wifiinfobean for the search screen, and closes this
     * one.
     */
    private void toSearchDevice() {
        if (mIsSave) {
            Preferences.setParam(getApplicationContext(), viewDelegate.mWlanTv.getText().toString().trim(), viewDelegate.mPasswordEdit.getText().toString().trim());
        }

        WifiInfoBean wifiinfobean = new WifiInfoBean();
        wifiinfobean.setSsid(viewDelegate.mWlanTv.getText().toString().trim());
        wifiinfobean.setPsd(viewDelegate.mPasswordEdit.getText().toString().trim());
        wifiinfobean.setIscheck(mIsSave);
        Intent intent = new Intent(getApplicationContext(), EasyLinkSearchDeviceActivity.class);
        Bundle bundle = new Bundle();
        // The password is also placed in the shared BaseConfig field, where code outside this
        // intent can read it.
        BaseConfig.WLAN_PWD = viewDelegate.mPasswordEdit.getText().toString().trim();
        bundle.putParcelable("wifiinfobean", wifiinfobean);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().setWifiConnectChangeListener(null);
    }

    @Override
    public void haveChange(String ssid) {
        Log.i("add", "is5G: " + StaticUtils.isWifi5G(this));
        if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            mSubSsid = ssid.substring(1, ssid.length() - 1);
            viewDelegate.mWlanTv.setText(mSubSsid);
            // Device type 20 skips this check; for other types, an SSID containing 5G or 5g, such
            // as Home-5G, hides the 5G tip.
            if (!TextUtils.isEmpty(mSubSsid) && BaseConfig.DEVICE_TYPE != 20) {
                if (mSubSsid.contains("5G") || mSubSsid.contains("5g")) {
                    viewDelegate.is5gTip.setVisibility(View.GONE);
                }
            }
        } else {
            viewDelegate.mWlanTv.setText("");
            viewDelegate.mPasswordEdit.setText("");
            return;
        }
        // Keyed by mSubSsid, the quoted SSID just received.
        String psd = (String) Preferences.getParam(getApplicationContext(), mSubSsid, "");
        // When a password is found, the field takes focus and the text, the cursor moves to its
        // end, and the checked box sets mIsSave to true.
        if (!psd.equals("")) {
            viewDelegate.mPasswordEdit.setFocusableInTouchMode(true);
            viewDelegate.mPasswordEdit.setFocusable(true);
            viewDelegate.mPasswordEdit.requestFocus();
            viewDelegate.mPasswordEdit.setText(psd);
            viewDelegate.mPasswordEdit.setSelection(psd.length());
            viewDelegate.mSaveSecretCheck.setChecked(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        getWifiInfo();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The app settings dialog appears only when a permission was denied permanently; a plain
        // denial does nothing.
        if (requestCode == ACCESS_COARSE_LOCATION_TIP && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(getResources().getString(R.string.allow_location_info))
                    .setNegativeButton(getString(R.string.cancel))
                    .setPositiveButton(getString(R.string.setting))
                    .setTitle(getString(R.string.hint))
                    .build()
                    .show();
        }
    }

    /**
     * Picks a guide index from BaseConfig.DEVICE_TYPE. Types 5, 11, 24, 9 and 20 use 5 and may
     * hide the 5G tip, type 6 uses 9, and any other type uses 10, so type 3 gives 10.
     */
    private void newAddNetProcess() {
        int position = 9;
        if (BaseConfig.DEVICE_TYPE != 5 && BaseConfig.DEVICE_TYPE != 11 && BaseConfig.DEVICE_TYPE != 24 && BaseConfig.DEVICE_TYPE != 9 && BaseConfig.DEVICE_TYPE != 20 && BaseConfig.DEVICE_TYPE != 20) {
            if (BaseConfig.DEVICE_TYPE == 6) position = 9;
            else
                position = 10;
        } else {
            if (!TextUtils.isEmpty(mSsid)) {
                if (mSsid.contains("5G") || mSsid.contains("5g")) {
                    viewDelegate.is5gTip.setVisibility(View.GONE);
                }
            }
            position = 5;
        }
        String url = StaticUtils.getUrlForJson(position);
        String text = StaticUtils.getTextForJson(position);
        // Without an image URL the content block is swapped for the empty view; otherwise the
        // image loads with the size suffix WebDataUtils builds from 538 and 444.
        if (TextUtils.isEmpty(url)){
            viewDelegate.mContentLl.setVisibility(View.GONE);
            viewDelegate.mEmptyView.setVisibility(View.VISIBLE);
        }else {
            viewDelegate.mContentLl.setVisibility(View.VISIBLE);
            viewDelegate.mEmptyView.setVisibility(View.GONE);
            GlideUtils.with().displayImage(url + WebDataUtils.limitedImageSize(538, 444), viewDelegate.mGgImg);
        }

        // The message view is hidden when the index has no text.
        if (TextUtils.isEmpty(text)){
            viewDelegate.mMsgTv.setVisibility(View.GONE);
        }else {
            viewDelegate.mMsgTv.setVisibility(View.VISIBLE);
            viewDelegate.mMsgTv.setText(text);

        }
    }
}
