/*
 * Guides the phone onto the device's hotspot, then hands off to the AP search. The next button
 * sets mWentToSettings and opens the system Wi-Fi settings. When the user returns, onResume sees
 * the flag and builds a WifiInfoBean from the SSID and password kept in BaseConfig. It then starts
 * EasyLinkSearchDeviceActivity in AP mode and finishes this page.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.lantelio.base.bean.WifiInfoBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.ApChanceDeviceWlanDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;

/**
 * The hotspot (AP) step: the phone joins the device's own Wi-Fi in the settings, and on coming
 * back the pairing starts through it.
 */
public class ChanceDeviceWlanActivity extends ActivityPresenter<ApChanceDeviceWlanDelegate> implements View.OnClickListener {
    /**
     * Index of this page's picture in the guide data that StaticUtils serves.
     */
    private static final int STEP = 6;
    /**
     * Only the next button sets this, so the first onResume after creation does nothing and the
     * hand-off waits for the user to return from settings.
     */
    private boolean mWentToSettings;

    @Override
    protected Class<ApChanceDeviceWlanDelegate> getDelegateClass() {
        return ApChanceDeviceWlanDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.mContentTv.setText(R.string.join_device_hotspot);
        GlideUtils.with().displayImage(StaticUtils.getUrlForJson(STEP), viewDelegate.mPicImg);
        StaticUtils.createHagenQRImage(StaticUtils.getHagenHelpUrl(this), viewDelegate.mQrIv);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWentToSettings) {
            WifiInfoBean wifiInfo = new WifiInfoBean();
            wifiInfo.setSsid(BaseConfig.WLAN_SSID);
            wifiInfo.setPsd(BaseConfig.WLAN_PWD);
            // The credentials are BaseConfig's WLAN_SSID and WLAN_PWD as they stand when the user
            // returns; this page never sets them.
            startActivity(new Intent(this, EasyLinkSearchDeviceActivity.class)
                    .putExtra("wifiinfobean", wifiInfo).putExtra("apMode", true));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_iv) {
            finish();
        } else if (v.getId() == R.id.next_one) {
            mWentToSettings = true;
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }
}
