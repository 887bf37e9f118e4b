package com.lantelio.pet.activity;

import android.os.Bundle;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.AboutDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;

import java.util.List;

/**
 * About a device ("devId", "pId"): its id, product id and firmware version.
 */
public class AboutActivity extends ActivityPresenter<AboutDelegate> {
    @Override
    protected Class<AboutDelegate> getDelegateClass() {
        return AboutDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("devId");
        viewDelegate.mDevIdTv.setText(devId);
        viewDelegate.mProductIdTv.setText(getIntent().getStringExtra("pId"));
        ThingHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                viewDelegate.mFirmwareVerTv.setText(StaticUtils.getFirmwareVer(list));
            }

            @Override
            public void onFailure(String code, String error) {
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }
}
