package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.lantelio.base.bean.WifiInfoBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.QRcodeAddDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.ToastUtil;

/**
 * Shows the pairing QR code (the Wi-Fi and a token) for the camera to read; once it has, "next"
 * waits for the camera to join.
 */
public class QRcodeAddActivity extends ActivityPresenter<QRcodeAddDelegate> implements View.OnClickListener {
    private IThingCameraDevActivator mActivator;
    private String mToken;

    @Override
    protected Class<QRcodeAddDelegate> getDelegateClass() {
        return QRcodeAddDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.mQrTv.setText(R.string.qr_sound_until);
        ThingHomeSdk.getActivatorInstance().getActivatorToken(BaseConfig.homeId, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                mToken = token;
                showQRCode();
            }

            @Override
            public void onFailure(String code, String error) {
                new ToastUtil().Short(QRcodeAddActivity.this, error).show();
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
    }

    private void showQRCode() {
        mActivator = ThingHomeSdk.getActivatorInstance().newCameraDevActivator(new ThingCameraActivatorBuilder()
                .setToken(mToken)
                .setSsid(BaseConfig.WLAN_SSID)
                .setPassword(BaseConfig.WLAN_PWD)
                .setListener(new IThingSmartCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qrcodeUrl) {
                        Bitmap bitmap = StaticUtils.createQRImage(qrcodeUrl, 300, 300);
                        viewDelegate.mContentIv.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                    }
                }));
        mActivator.createQRCode();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_iv) {
            finish();
        } else if (v.getId() == R.id.next_one && mToken != null) {
            mActivator.stop();
            WifiInfoBean wifiInfo = new WifiInfoBean();
            wifiInfo.setSsid(BaseConfig.WLAN_SSID);
            wifiInfo.setPsd(BaseConfig.WLAN_PWD);
            wifiInfo.setToken(mToken);
            startActivity(new Intent(this, QRCodeSearchDeviceActivity.class).putExtra("wifiinfobean", wifiInfo));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivator != null) {
            mActivator.onDestroy();
        }
    }
}
