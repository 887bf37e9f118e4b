/*
 * Queries the cloud storage status of the intent's devId once in onCreate and turns the answer
 * into choice rows. A status row is always added, plus a buy row when the status equals
 * NOT_BOUGHT. The buy row looks up the purchase service by its interface name and starts the
 * purchase for the device in BaseConfig.homeId. Errors from the query or the purchase only show a
 * toast.
 */
package com.lantelio.pet.activity.feed.ipc;

import android.os.Bundle;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.cloud.purchase.AbsCameraCloudPurchaseService;
import com.calverex.smart.camera.cloud.purchase.AbsCloudCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.ChoiceDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.ToastUtil;

/**
 * The camera's cloud storage ("devId"): whether the service is bought, and buying it.
 */
public class CameraCloudStorageActivity extends ActivityPresenter<ChoiceDelegate> {
    /** The cloud's status for a camera without the service. */
    private static final int NOT_BOUGHT = 10001;

    @Override
    protected Class<ChoiceDelegate> getDelegateClass() {
        return ChoiceDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("devId");
        viewDelegate.mTitleCenterTv.setText(R.string.cloud_storage);
        ThingIPCSdk.getCloud().createCloudCamera().queryCloudServiceStatus(devId, new IThingResultCallback<CloudStatusBean>() {
            @Override
            public void onSuccess(CloudStatusBean result) {
                // Any status other than 10001 counts as bought, including values not named here.
                boolean bought = result.getStatus() != NOT_BOUGHT;
                // The status row gets an empty action, so tapping it does nothing.
                viewDelegate.addChoice(getString(bought ? R.string.cloud_service_on : R.string.cloud_service_off), () -> {
                });
                if (!bought) {
                    // devId is captured by the action, so the purchase uses the same device as the
                    // query.
                    viewDelegate.addChoice(getString(R.string.buy_cloud_storage), () -> buy(devId));
                }
            }

            @Override
            public void onError(String code, String error) {
                new ToastUtil().Short(CameraCloudStorageActivity.this, error).show();
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }

    private void buy(String devId) {
        // The service is found by its interface's class name and cast; the registered service must
        // be an AbsCameraCloudPurchaseService.
        AbsCameraCloudPurchaseService service = (AbsCameraCloudPurchaseService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraCloudPurchaseService.class.getName());
        // The device bean comes from the SDK's data instance by devId, and homeId is passed as a
        // string.
        service.buyCloudStorage(this, ThingHomeSdk.getDataInstance().getDeviceBean(devId), String.valueOf(BaseConfig.homeId),
                new AbsCloudCallback() {
                    // Only errors are handled here; a successful purchase leaves the rows as they
                    // are.
                    @Override
                    public void onError(String code, String error) {
                        new ToastUtil().Short(CameraCloudStorageActivity.this, error).show();
                    }
                });
    }
}
