/*
 * Generates the camera pairing QR code that the device scans. On each start or new intent, inits
 * fetches a pairing token for BaseConfig.homeId. On success, getQRcode builds a camera activator
 * from that token and the stored Wi-Fi SSID and password, then asks it for a QR code that is drawn
 * into mQrImg. The current activator is held in mTuyaActivator and released before a new one is
 * made, when Next is pressed, and on destroy. Next passes the SSID, password and token in a
 * WifiInfoBean to QRCodeSearchDeviceActivity. Screen brightness is also raised so the code is
 * easier to scan.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lantelio.base.bean.WifiInfoBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.HelpActivity;
import com.lantelio.pet.deletages.IpcQRcodeDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

public class IpcQRcodeActivity extends ActivityPresenter<IpcQRcodeDelegate>
implements View.OnClickListener{

    /**
     * Set only by a successful token request. It is forwarded to the search screen, so pressing
     * Next before that passes null.
     */
    private String mToken;
    /**
     * Holds the single live activator. getQRcode replaces it, and releaseActivator stops and
     * clears it.
     */
    private IThingCameraDevActivator mTuyaActivator ;

    @Override
    protected Class<IpcQRcodeDelegate> getDelegateClass() {
        return IpcQRcodeDelegate.class;
    }

    private void inits(){
        // The tip text is only changed when FlavorUtils.isHagen() is true. DEVICE_TYPE 20 selects
        // qr_sound_until_46; any other value selects qr_sound_until.
        if(FlavorUtils.isHagen()){
            viewDelegate.mTipTv.setText(
                    BaseConfig.DEVICE_TYPE == 20 ? R.string.qr_sound_until_46 : R.string.qr_sound_until
            );
        }

        getToken();

        // The value is on a 0–255 scale, so 220 gives a window brightness of about 0.86.
        setAppScreenBrightness(220);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inits();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so getIntent returns the new intent, and then inits requests a
        // fresh token and QR code.
        setIntent(intent);

        inits();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
        viewDelegate.setOnClickListener(this, R.id.nothing_tv);
        viewDelegate.setOnClickListener(this, R.id.title_right_iv);
    }


    /**
     * 1.获取配网token
     */
    private void getToken(){
        // The request is asynchronous. The QR code is only built from onSuccess; on failure, only
        // a toast with the error message is shown.
        ThingHomeSdk.getActivatorInstance().getActivatorToken(BaseConfig.homeId,
                new IThingActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        mToken = token;
                        getQRcode(token);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        Tip.showToast(IpcQRcodeActivity.this,errorMsg);
                    }
                });
    }


    /**
     * 2.监听配网状态
     */
    private void getQRcode(String token){
        // With no token or no SSID, no activator is created and the QR image stays unchanged.
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(BaseConfig.WLAN_SSID)){
            return;
        }

        //配网监听
        IThingSmartCameraActivatorListener activatorListener = new IThingSmartCameraActivatorListener() {
            @Override
            public void onQRCodeSuccess(String qrcodeUrl) {
                // The bitmap is sized to the ImageView's current measured width and height, and is
                // only set if creation returned a bitmap.
                Bitmap bitmap = StaticUtils.createQRImage(qrcodeUrl,
                        viewDelegate.mQrImg.getWidth(),
                        viewDelegate.mQrImg.getHeight());
                if(bitmap != null){
                    viewDelegate.mQrImg.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
            }

        };

        ThingCameraActivatorBuilder tuyaBuidler = new ThingCameraActivatorBuilder()
                .setToken(token)
                .setSsid(BaseConfig.WLAN_SSID)
                .setPassword(BaseConfig.WLAN_PWD)
                .setListener(activatorListener);

        // The previous activator is released before a new one is assigned, so repeated token
        // results never leave two running.
        releaseActivator();
        mTuyaActivator = ThingHomeSdk.getActivatorInstance().newCameraDevActivator(tuyaBuidler);
        mTuyaActivator.createQRCode();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.title_left_iv) {
            finish();

        } else if (i == R.id.next_one) {
            // The activator is stopped before moving on, but this screen is not finished, so Back
            // returns to it without a running activator.
            releaseActivator();

            WifiInfoBean wifiInfoBean = new WifiInfoBean();
            wifiInfoBean.setSsid(BaseConfig.WLAN_SSID);
            wifiInfoBean.setPsd(BaseConfig.WLAN_PWD);
            wifiInfoBean.setToken(mToken);
            wifiInfoBean.setIscheck(false);

            Intent intent = new Intent(getApplicationContext(), QRCodeSearchDeviceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("wifiinfobean", wifiInfoBean);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (i == R.id.nothing_tv) {
            startActivity(new Intent(this, HelpActivity.class));
        }else if(i == R.id.title_right_iv){
            jumpUriToBrowser(StaticUtils.getHagenHelpUrl(this));
        }
    }

    private void releaseActivator() {
        // The null check and reset make repeated calls harmless.
        if(mTuyaActivator != null){
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
            mTuyaActivator = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The activator is released before super.onDestroy so it is stopped while the activity
        // still exists.
        releaseActivator();
        super.onDestroy();
    }

    private void jumpUriToBrowser(String url) {
        try {
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            action.setData(Uri.parse(url));
            startActivity(action);
        } catch (Exception e) {
        }
    }

    /**
     * 修改屏幕亮度
     */
    private void setAppScreenBrightness(int brightness) {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // WindowManager.LayoutParams.screenBrightness takes a fraction from 0 to 1. The change
        // applies to this window only, not to the system setting.
        float f = brightness;
        lp.screenBrightness = f / 255.0f;
        mWindow.setAttributes(lp);
    }

}
