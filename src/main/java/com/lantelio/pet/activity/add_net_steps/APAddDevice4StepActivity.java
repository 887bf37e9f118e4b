/*
 * Wi-Fi credential step of device setup: it shows the phone's current SSID, pre-fills a password,
 * and stores the chosen SSID and password in the static BaseConfig fields before moving to the
 * next activity. On create it requests an activator token asynchronously for BaseConfig.homeId and
 * builds the help QR image. bindEvenListener checks GPS and location permission and registers this
 * activity with MyApplication for Wi-Fi change callbacks, which haveChange handles until onDestroy
 * unregisters it. onResume re-reads the SSID, refreshes the guide content chosen by
 * BaseConfig.DEVICE_TYPE, and restores a password. The next button runs GPS, permission and SSID
 * checks in order before anything is written.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;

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
import com.lantelio.pet.utils.logger.ILogger;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 第四步
 *
 */
public class APAddDevice4StepActivity extends ActivityPresenter<AddDevices4Delegate> implements View.OnClickListener, MyApplication.WifiConnectChangeListener, EasyPermissions.PermissionCallbacks {

    /**
     * Read from the "isQRcode" intent extra in onCreate and onNewIntent; it picks
     * QRcodeAddActivity or ChanceDeviceWlanActivity as the next screen.
     */
    private boolean isQRcode;
    /**
     * SSID without its surrounding quotes, set by onResume and haveChange; copied into
     * BaseConfig.WLAN_SSID and used as the Preferences key for the saved password.
     */
    private String mSsid;
    /**
     * Help link computed once in onCreate; it feeds both the QR image and the browser jump from
     * the help controls.
     */
    private String hagenUrl;
    /**
     * Mirrors the save checkbox through its OnCheckedChangeListener; when true, the next button
     * stores the password under the SSID key.
     */
    private boolean isSave;

    @Override
    protected Class<AddDevices4Delegate> getDelegateClass() {
        return AddDevices4Delegate.class;
    }

    /**
     * 显示软键盘
     */
    private void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Making the field focusable and requesting focus first gives the keyboard, forced visible
        // below, a target.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token arrives asynchronously, so BaseConfig.TOKEN may still hold an older value
        // while this screen is in use.
        initToken();
        showSoftInputFromWindow(this, viewDelegate.mPasswordEdit);
        // Defaults to false when the extra is absent, which leads to ChanceDeviceWlanActivity.
        isQRcode = getIntent().getBooleanExtra("isQRcode", false);

        hagenUrl = StaticUtils.getHagenHelpUrl(this);
        StaticUtils.createHagenQRImage(hagenUrl,viewDelegate.mQrIv);

        viewDelegate.mCenterTv.setText(R.string.wifiConnect);
    }

    private void initToken() {
        ThingHomeSdk.getActivatorInstance().getActivatorToken(BaseConfig.homeId, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // Written to a static field so it outlives this activity; on failure below the
                // previous value stays unchanged and the error is only logged.
                BaseConfig.TOKEN = token;
            }

            @Override
            public void onFailure(String error, String errorMsg) {
                ILogger.d(error);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new one, so the isQRcode read
        // below sees the new extra rather than the one from the first launch.
        setIntent(intent);
        initToken();
        showSoftInputFromWindow(this, viewDelegate.mPasswordEdit);
        isQRcode = getIntent().getBooleanExtra("isQRcode", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WifiManager reports the SSID wrapped in double quotes when it is known, which the check
        // below relies on.
        String ssid = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();

        // Strips the quotes only from a quoted name longer than two characters, e.g. "\"HomeNet\""
        // has length 9 and substring(1, 8) gives HomeNet; any other form leaves mSsid as it was.
        if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            mSsid = ssid.substring(1, ssid.length() - 1);
        }
        viewDelegate.mWlanTv.setText(TextUtils.isEmpty(mSsid) ? "" : mSsid);


        // Runs after mSsid is updated because it reads mSsid to decide on the 5G tip.
        newAddNetProcess();

        String wifiPwd = "";
        // Ticking the box programmatically only reaches the OnCheckedChangeListener, and so
        // isSave, when the state actually changes and that listener is already registered.
        viewDelegate.mSaveSecretCheck.setChecked(true);

        // For these device types the password is looked up in Preferences under the SSID shown on
        // screen, which is the key the next button saves under; other types reuse the password
        // last stored in BaseConfig.WLAN_PWD.
        if (BaseConfig.DEVICE_TYPE == 5 || BaseConfig.DEVICE_TYPE == 11|| BaseConfig.DEVICE_TYPE == 24|| BaseConfig.DEVICE_TYPE == 9|| BaseConfig.DEVICE_TYPE == 20) {
            wifiPwd = (String) Preferences.getParam(getApplicationContext(),
                    viewDelegate.mWlanTv.getText().toString().trim(), "");
        } else {
            wifiPwd = BaseConfig.WLAN_PWD;
        }

        // An empty lookup result leaves whatever the field already contains.
        if (!wifiPwd.equals("")) {
            viewDelegate.mSaveSecretCheck.setChecked(true);
            viewDelegate.mPasswordEdit.setText(wifiPwd);
            viewDelegate.mPasswordEdit.setSelection(wifiPwd.length());
        }


        //默认显示密码明文
        viewDelegate.mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Places the cursor at the trimmed text length, which never exceeds the full length, so
        // the selection stays in range.
        viewDelegate.mPasswordEdit.setSelection(viewDelegate.mPasswordEdit.getText().toString().trim().length());
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);

        // Called on every bind; if GPS is off the user is sent to settings and the permission
        // request below still runs.
        boolean isGPSOpen = CommonUtils.checkGPSIsOpen();
        if (!isGPSOpen) {
            CommonUtils.openGPSSettings(this);
        }

        checkLocationPermissions();

        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
        viewDelegate.setOnClickListener(this, R.id.title_right_iv);
        viewDelegate.setOnClickListener(this, R.id.help_tv);

        viewDelegate.mSaveSecretCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener runs after the box has toggled, so with no SSID shown the box
                // is unticked again and isWlanEmpty shows its toast.
                boolean isEmpty = isWlanEmpty();

                if (isEmpty) {
                    viewDelegate.mSaveSecretCheck.setChecked(false);
                }
            }
        });

        viewDelegate.mSaveSecretCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSave = isChecked;
            }
        });
        // From here MyApplication calls haveChange on Wi-Fi changes; onDestroy clears this so the
        // application stops referencing the finished activity.
        MyApplication.getInstance().setWifiConnectChangeListener(this);
    }

    /**
     * Request code passed to EasyPermissions and matched in onPermissionsDenied.
     */
    private int ACCESS_COARSE_LOCATION_TIP = 1;
    /**
     * Both coarse and fine location are requested together.
     */
    private String[] ACCESS_COARSE_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,};

    /**
     * 检查定位权限
     */
    private boolean checkLocationPermissions() {
        boolean isReceiver;
        // Returns false while a request is being shown; the user's answer arrives later through
        // onRequestPermissionsResult, and since onPermissionsGranted does nothing, the next button
        // has to be tapped again.
        if (!EasyPermissions.hasPermissions(this, ACCESS_COARSE_LOCATION)) {
            isReceiver = false;
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, ACCESS_COARSE_LOCATION_TIP, ACCESS_COARSE_LOCATION)
                    .setRationale(this.getResources().getString(R.string.allow_location_info))
                    .setPositiveButtonText(R.string.setting)
                    .setNegativeButtonText(R.string.cancel)
                    .setTheme(R.style.MyDialogStyle)
                    .build());

        } else {
            isReceiver = true;
        }
        return isReceiver;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.next_one:
                // Repeated taps in quick succession return here so the next activity is not
                // started twice.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                boolean allowedNext = isAllowedNext();

                if (!allowedNext) {
                    return;
                }

                // Runs after the GPS and permission checks, so a missing SSID is only reported
                // once those pass.
                boolean isEmpty = isWlanEmpty();

                if (isEmpty) {
                    return;
                }

                // Written to static BaseConfig fields so the following screens can read them; the
                // password is trimmed, so leading or trailing spaces are dropped.
                BaseConfig.WLAN_SSID = mSsid;
                BaseConfig.WLAN_PWD = viewDelegate.mPasswordEdit.getText().toString().trim();
                if (isSave) {
                    // Keyed by SSID, so one saved password per network; saving again for the same
                    // SSID overwrites it.
                    Preferences.setParam(getApplicationContext(), BaseConfig.WLAN_SSID, BaseConfig.WLAN_PWD);
                }

                startActivity(new Intent(this, isQRcode ? QRcodeAddActivity.class : ChanceDeviceWlanActivity.class));
                // Finishing removes this step from the back stack.
                finish();
                break;
            case R.id.title_right_iv:
            case R.id.help_tv:
                jumpUriToBrowser(hagenUrl);
                break;
        }
    }

    private void jumpUriToBrowser(String url) {
        // Any exception from parsing or launching, e.g. no app handling ACTION_VIEW, is swallowed
        // and the tap simply has no effect.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
        }
    }


    /**
     * 判断wifi名称
     */
    private boolean isWlanEmpty() {
        // Checks the text shown in the view rather than mSsid, so it agrees with what the user
        // sees.
        if (TextUtils.isEmpty(viewDelegate.mWlanTv.getText().toString().trim())) {
            new ToastUtil().Short(this, R.string.phoneConnetToWiFi).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断下一步权限和条件
     */
    private boolean isAllowedNext() {

        // GPS is checked first; when it is off the settings screen opens and the permission check
        // is skipped for this tap.
        boolean isGPSOpen = CommonUtils.checkGPSIsOpen();
        if (!isGPSOpen) {
            CommonUtils.openGPSSettings(this);
            return false;
        } else {
            boolean isPerSuccess = checkLocationPermissions();
            if (!isPerSuccess) {
                return false;
            }

        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in bindEvenListener.
        MyApplication.getInstance().setWifiConnectChangeListener(null);
    }

    @Override
    public void haveChange(String ssid) {
        Log.i("add", "is5G: " + StaticUtils.isWifi5G(this));
        // Same quote stripping as onResume, but here an unquoted SSID clears mSsid, the SSID text
        // and the password field.
        if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            mSsid = ssid.substring(1, ssid.length() - 1);
            viewDelegate.mWlanTv.setText(mSsid);

            if (!TextUtils.isEmpty(mSsid)) {
                // Device type 20 keeps the 5G tip; for the others it is hidden when the name
                // contains "5G" or "5g", so e.g. Home-5G hides it while Home5 does not.
                if (BaseConfig.DEVICE_TYPE != 20) {
                    if (mSsid.contains("5G") || mSsid.contains("5g")) {
                        viewDelegate.is5gTip.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            mSsid = "";
            viewDelegate.mWlanTv.setText("");
            viewDelegate.mPasswordEdit.setText("");
        }

        // With mSsid cleared this lookup uses the empty string as key; any non-empty stored
        // password is filled in, the field focused and the save box ticked.
        String wifiPwd = (String) Preferences.getParam(getApplicationContext(), mSsid, "");
        if (!TextUtils.isEmpty(wifiPwd)) {
            viewDelegate.mPasswordEdit.setFocusableInTouchMode(true);
            viewDelegate.mPasswordEdit.setFocusable(true);
            viewDelegate.mPasswordEdit.requestFocus();
            viewDelegate.mPasswordEdit.setText(wifiPwd);
            viewDelegate.mPasswordEdit.setSelection(wifiPwd.length());
            viewDelegate.mSaveSecretCheck.setChecked(true);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == ACCESS_COARSE_LOCATION_TIP) {
            // Only when the user has blocked the prompt permanently is the settings dialog shown,
            // since a new request could no longer appear.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale(this.getResources().getString(R.string.allow_location_info))
                        .setNegativeButton(getString(R.string.cancel))
                        .setPositiveButton(getString(R.string.setting))
                        .setTitle(getString(R.string.hint))
                        .build()
                        .show();
            }
        }
    }

    private void newAddNetProcess() {//数据配置文件对应设备类型接口
        // Index handed to StaticUtils to pick guide image and text: 10 by default, 5 for device
        // types 5, 11, 24, 9 and 20, and 9 for type 6.
        int defau = 10;

        if (BaseConfig.DEVICE_TYPE == 5 || BaseConfig.DEVICE_TYPE == 11 || BaseConfig.DEVICE_TYPE == 24|| BaseConfig.DEVICE_TYPE == 9|| BaseConfig.DEVICE_TYPE == 20) {
            defau = 5;
        } else if (BaseConfig.DEVICE_TYPE == 6) {
            defau = 9;
        }

        if (BaseConfig.DEVICE_TYPE == 5 || BaseConfig.DEVICE_TYPE == 11 || BaseConfig.DEVICE_TYPE == 24|| BaseConfig.DEVICE_TYPE == 9|| BaseConfig.DEVICE_TYPE == 20) {
            if (!TextUtils.isEmpty(mSsid)) {
                if (mSsid.contains("5G") || mSsid.contains("5g")) {
                    viewDelegate.is5gTip.setVisibility(View.GONE);
                }
            }
        }

        String jsonUrl = StaticUtils.getUrlForJson(defau);
        // With no image URL the content area is swapped for the empty view; otherwise the image is
        // loaded with the size suffix from WebDataUtils appended to the URL.
        if (TextUtils.isEmpty(jsonUrl)) {
            viewDelegate.mContentLl.setVisibility(View.GONE);
            viewDelegate.mEmptyView.setVisibility(View.VISIBLE);
        } else {
            viewDelegate.mContentLl.setVisibility(View.VISIBLE);
            viewDelegate.mEmptyView.setVisibility(View.GONE);

            GlideUtils.with().displayImage(jsonUrl + WebDataUtils.limitedImageSize(538, 444), viewDelegate.mGgImg);
        }

        // The message view is hidden when there is no text for this index.
        if (TextUtils.isEmpty(StaticUtils.getTextForJson(defau))) {
            viewDelegate.mMsgTv.setVisibility(View.GONE);
        } else {
            viewDelegate.mMsgTv.setVisibility(View.VISIBLE);
            viewDelegate.mMsgTv.setText(StaticUtils.getTextForJson(defau));
        }
    }
}
