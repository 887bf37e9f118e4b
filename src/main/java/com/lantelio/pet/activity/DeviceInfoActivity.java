package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.DeviceInfoDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;

import java.util.Map;

/**
 * A device's page (the fountain's, and the base of the pages of the other types): its name, picture
 * and online state, working or stopped from its power dp, the entry to its settings and those to its
 * other screens. A rename in the settings comes back with result 101; removal or going offline ends
 * the page.
 */
public class DeviceInfoActivity extends ActivityPresenter<DeviceInfoDelegate> implements View.OnClickListener {
    protected TuYaDeviceBean mInfo;
    protected IThingDevice mTuyaDevice;

    @Override
    protected Class<DeviceInfoDelegate> getDelegateClass() {
        return DeviceInfoDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        viewDelegate.mTitleCenterTv.setText(mInfo.getName());
        GlideUtils.with().displayImage(DeviceUtil.getTuyaDeviceDefaultImage(mInfo.getProductId()), viewDelegate.mDeviceIv);
        showState(StaticUtils.getDps(mInfo.getDevId()), mInfo.isOnline());
        addEntries();
        mTuyaDevice = ThingHomeSdk.newDeviceInstance(mInfo.getDevId());
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Map<String, Object> dps = CommonUtils.json2map(dpStr);
                if (dps.containsKey(powerDp())) {
                    showState(dps, true);
                }
            }

            @Override
            public void onRemoved(String devId) {
                CommonUtils.showTipDialog(DeviceInfoActivity.this, getString(R.string._dev_deleted_online), false);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                if (!online) {
                    CommonUtils.showTipDialog(DeviceInfoActivity.this, getString(R.string._dev_deleted_online), false);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.set_iv);
    }

    /** The dp that says whether the device is working: "101" on the older types, "1" on the others. */
    protected String powerDp() {
        return "101";
    }

    private void showState(Map<String, Object> dps, boolean online) {
        String state = getString(online ? R.string.device_line : R.string.device_line_off);
        Object power = dps.get(powerDp());
        if (online && power instanceof Boolean) {
            state = getString((Boolean) power ? R.string.is_working : R.string.is_stoping);
        }
        viewDelegate.mStateTv.setText(state);
    }

    /** The page's entries to the device's other screens; the base page has none. */
    protected void addEntries() {
    }

    /**
     * Adds an entry that opens the screen with the given extras already in its intent; what the
     * screen returns comes to onActivityResult with request code 1.
     */
    protected TextView addEntry(int textRes, Intent intent) {
        TextView entry = new TextView(this);
        entry.setText(textRes);
        entry.setPadding(32, 32, 32, 32);
        entry.setOnClickListener(v -> startActivityForResult(intent, 1));
        viewDelegate.mEntriesLl.addView(entry);
        return entry;
    }

    /** The settings screen, as the home list's swipe opens it for this type. */
    protected Intent settingIntent() {
        return new Intent(this, DeviceSettingActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.set_iv:
                Intent intent = settingIntent();
                intent.putExtra("deviceInfo", mInfo);
                startActivityForResult(intent, 111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == 101 && !TextUtils.isEmpty(data.getStringExtra("rename"))) {
            mInfo.setName(data.getStringExtra("rename"));
            viewDelegate.mTitleCenterTv.setText(mInfo.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTuyaDevice.unRegisterDevListener();
        mTuyaDevice.onDestroy();
    }
}
