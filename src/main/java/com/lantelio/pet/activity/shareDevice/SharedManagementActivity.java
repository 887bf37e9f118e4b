/*
 * Shows the members who shared devices with this account and lets a member be removed. load
 * fetches the member list. With no device given it shows them all; otherwise it asks for each
 * member's shared devices and keeps the members whose devices include this one. forEachShared runs
 * an action for each device id of one member, and removeShares uses it to remove each received
 * share, reloading after each success. All results arrive in callbacks, so the list fills in over
 * several steps.
 */
package com.lantelio.pet.activity.shareDevice;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.DeviceShareBean;
import com.calverex.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.lantelio.pet.R;
import com.lantelio.pet.adapters.TotalShareAdapter;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.ListDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The members who shared devices with this account (only the one who shared the device in
 * "esi_Device_Info" when one is given); swiping a member away gives back the devices they shared.
 */
public class SharedManagementActivity extends ActivityPresenter<ListDelegate> {
    private TotalShareAdapter mAdapter;
    /**
     * Null when no device is given, which makes both load and removeShares cover every device.
     */
    private TuYaDeviceBean mDevice;

    @Override
    protected Class<ListDelegate> getDelegateClass() {
        return ListDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevice = (TuYaDeviceBean) getIntent().getSerializableExtra("esi_Device_Info");
        viewDelegate.mTitleCenterTv.setText(R.string.shared_devices);
        // The adapter calls removeShares with a member id.
        mAdapter = new TotalShareAdapter(this, this::removeShares);
        viewDelegate.mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        viewDelegate.mRecycleView.setAdapter(mAdapter);
        load();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(v -> finish(), R.id.title_left_iv);
    }

    private void load() {
        ThingHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> members) {
                if (mDevice == null) {
                    show(members);
                    return;
                }
                List<SharedUserInfoBean> sharers = new ArrayList<>();
                for (SharedUserInfoBean member : members) {
                    // Each member's devices come back in their own callback, after onSuccess has
                    // already returned.
                    forEachShared(member.getMemeberId(), devId -> {
                        if (devId.equals(mDevice.getDevId())) {
                            // sharers grows and is shown again on each match, so members appear
                            // one at a time.
                            sharers.add(member);
                            show(sharers);
                        }
                    });
                }
                // This runs before any device callback, so the list first shows as empty with the
                // empty text visible.
                show(sharers);
            }

            @Override
            public void onError(String code, String error) {
                new ToastUtil().Short(SharedManagementActivity.this, error).show();
            }
        });
    }

    private void show(List<SharedUserInfoBean> members) {
        mAdapter.setDataList(members);
        viewDelegate.mEmptyTv.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives one device id from forEachShared.
     */
    private interface DevIdAction {
        void run(String devId);
    }

    /**
     * Fetches the member's received-share details and runs action once for each device in them, in
     * their order; on error it shows a toast and runs nothing.
     */
    private void forEachShared(long memberId, DevIdAction action) {
        ThingHomeSdk.getDeviceShareInstance().getReceivedShareInfo(memberId, new IThingResultCallback<ShareReceivedUserDetailBean>() {
            @Override
            public void onSuccess(ShareReceivedUserDetailBean detail) {
                for (DeviceShareBean device : detail.getDevices()) {
                    action.run(device.getDevId());
                }
            }

            @Override
            public void onError(String code, String error) {
                new ToastUtil().Short(SharedManagementActivity.this, error).show();
            }
        });
    }

    private void removeShares(long memberId) {
        forEachShared(memberId, devId -> {
            // With a device given, only that device's share from this member is removed; with
            // none, every device they shared is removed.
            if (mDevice == null || devId.equals(mDevice.getDevId())) {
                ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        new ToastUtil().Short(SharedManagementActivity.this, error).show();
                    }

                    @Override
                    public void onSuccess() {
                        // Reloads once per removed device, so removing three devices reloads the
                        // list three times.
                        load();
                    }
                });
            }
        });
    }
}
