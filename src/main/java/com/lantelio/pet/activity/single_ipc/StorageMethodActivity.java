/*
 * Shows and changes the device setting held in data point "232", which the code's comments call
 * memory-card or NAS storage. On creation it reads the device bean from the intent, builds a
 * device handle, registers a listener on it, and seeds mNasOrTF from the cached dp map; later dp
 * pushes for "232" overwrite that value. Tapping either row only changes the local value and the
 * check icons, and nothing is sent until title_right_tv is tapped, which sends mNasOrTF and closes
 * the screen. onDestroy removes the listener and releases the handle.
 */
package com.lantelio.pet.activity.single_ipc;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.single_ipc.StorageMethodDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.logger.ILogger;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.Map;

public class StorageMethodActivity extends ActivityPresenter<StorageMethodDelegate> implements View.OnClickListener {

    private TuYaDeviceBean mDeviceInfo;
    private IThingDevice mTuyaDevice;
    /**
     * Current selection: exactly 0 means the NAS row and any other value means the card row (see
     * isNasStorage). A tap sets 1.0 or 0.0. It stays 0.0 if "232" was never read or tapped, so
     * saving without a choice sends 0.0.
     */
    private double mNasOrTF;

    @Override
    protected Class<StorageMethodDelegate> getDelegateClass() {
        return StorageMethodDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取设备信息
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        // setDate does nothing when the intent carried no deviceInfo, leaving mTuyaDevice null;
        // onDestroy and only onDestroy checks for that.
        setDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setDate() {
        if (mDeviceInfo != null) {
            // The handle must exist before devListener registers on it, so these two steps must
            // stay in this order.
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            devListener();
            //获取dp信息
            Map dps = StaticUtils.getDps(mDeviceInfo.getDevId());
            Log.e("setDatesetDate", "dp" + dps);
            // Only the cached map seeds the choice; if key "232" is absent no check icon is shown
            // until a push arrives or the user taps a row.
            if (dps != null && dps.containsKey("232")) {
                mNasOrTF = (Integer) dps.get("232");
                isNasStorage();
            }
        }
    }

    /**
     * 设备状态监听
     */
    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.e("setDatesetDate", "onDpUpdate" + devId + "    " + dpStr);
                // dpStr is a JSON object of the points that changed; only key "232" is acted on,
                // so pushes for other points leave the selection as it is.
                Map<String, Object> maps = CommonUtils.json2map(dpStr);
                if (maps.containsKey("232")) {
                    mNasOrTF = (Double) maps.get("232");
                    isNasStorage();
                }
            }

            @Override
            public void onRemoved(String devId) {
                // The device was deleted elsewhere, so the user is told with a tip dialog instead
                // of the screen silently staying open.
                CommonUtils.showTipDialog(StorageMethodActivity.this, getResources().getString(R.string._dev_deleted_online), false);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                ILogger.d("onDpUpdate:s:" + devId + ",s1:" + devId);
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        //修改状态栏
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        //添加对应事件
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        // Row clicks are routed through viewDelegate to onClick below; title_right_tv acts as the
        // save action.
        viewDelegate.setOnClickListener(this, R.id.storage_card_rl);
        viewDelegate.setOnClickListener(this, R.id.nas_rl);
        viewDelegate.setOnClickListener(this, R.id.title_right_tv);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.storage_card_rl: // 内存卡存储
                // Hide both icons first so only the tapped row shows a check.
                cleanAllChoose();
                viewDelegate.mStorageCardIv.setVisibility(View.VISIBLE);
                // 1.0 marks card storage; it is only held locally until save is tapped.
                mNasOrTF = 1.0;
                break;
            case R.id.nas_rl: // NAS存储
                cleanAllChoose();
                viewDelegate.mNasIv.setVisibility(View.VISIBLE);
                mNasOrTF = 0.0;
                break;
            case R.id.title_right_tv:
                // Sends the selected value as dp "232", and finish follows this call directly.
                StaticUtils.controlDp(mTuyaDevice,"232",mNasOrTF);
                //设置存储方式后退出界面
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTuyaDevice != null){
            // The listener is removed before the handle itself is destroyed.
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
    }

    /**
     * 取消所有选中
     */
    public void cleanAllChoose() {
        viewDelegate.mStorageCardIv.setVisibility(View.GONE);
        viewDelegate.mNasIv.setVisibility(View.GONE);
    }

    /**
     * 是否时NAS存储
     */
    private void isNasStorage() {
        // Exactly 0 shows the NAS check; 1.0 or any other value shows the card check. The other
        // check is cleared first, so a push after a tap never shows both.
        cleanAllChoose();
        if (mNasOrTF == 0) {
            viewDelegate.mNasIv.setVisibility(View.VISIBLE);
        } else {
            viewDelegate.mStorageCardIv.setVisibility(View.VISIBLE);
        }
    }
}
