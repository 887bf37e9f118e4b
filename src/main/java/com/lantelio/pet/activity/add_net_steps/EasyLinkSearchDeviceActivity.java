/*
 * Drives one pairing attempt per search() call. It resets the ring and state text and starts a
 * once-a-second tick on mHandler, then pairs at once with the token already in mWifiInfo or after
 * fetching one for BaseConfig.homeId. startPairing is the step subclasses replace, and each route
 * ends in onPaired (stop the tick, open MainActivity over a cleared task) or onFailed (stop the
 * tick, show the error and the retry button). Retry just calls search() again. onDestroy removes
 * pending ticks and releases the activator.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.builder.ThingActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;
import com.lantelio.base.bean.WifiInfoBean;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.MainActivity;
import com.lantelio.pet.deletages.SearchDeviceDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.WeakHandler;

/**
 * Pairs a Wi-Fi device with the Wi-Fi name, password and token it is handed ("wifiinfobean"): by
 * fast flash, or through the device's hotspot when "apMode". The ring counts the pairing time; the
 * paired device opens home in a new task, a failure offers to try again.
 */
public class EasyLinkSearchDeviceActivity extends ActivityPresenter<SearchDeviceDelegate> implements View.OnClickListener {
    /** Seconds. */
    protected static final int TIME_OUT = 100;
    /**
     * Set from the intent in onCreate before search(), which dereferences it at once, so it must
     * be non-null; it also keeps a fetched token, so a retry skips the token request.
     */
    protected WifiInfoBean mWifiInfo;
    /**
     * Used only by this class's own startPairing; an earlier instance is destroyed before a new
     * one replaces it.
     */
    private IThingActivator mActivator;
    /**
     * Ticks counted in the current attempt; search() resets it to zero.
     */
    private int mSeconds;
    /**
     * Each message adds a second and redraws the ring as a share of TIME_OUT, e.g. 25 ticks give
     * 25 * 100 / 100 = 25; it reschedules itself until 100 ticks, so the ring stops at 100 even if
     * the SDK has not answered yet.
     */
    private final WeakHandler mHandler = new WeakHandler(msg -> {
        mSeconds++;
        viewDelegate.mRoundProgressbar.setProgress(mSeconds * 100 / TIME_OUT);
        if (mSeconds < TIME_OUT) {
            countDown();
        }
        return true;
    });

    @Override
    protected Class<SearchDeviceDelegate> getDelegateClass() {
        return SearchDeviceDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWifiInfo = getIntent().getParcelableExtra("wifiinfobean");
        search();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.retry_tv);
    }

    /**
     * Queues the next tick one second out; removeCallbacksAndMessages drops it, which is how
     * onPaired, onFailed and onDestroy stop the count.
     */
    private void countDown() {
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void search() {
        // Count and ring reset and retry hidden first, so a retry starts from a clean screen; the
        // tick starts before any token request, so the ring moves while waiting.
        mSeconds = 0;
        viewDelegate.mRoundProgressbar.setProgress(0);
        viewDelegate.mStateTv.setText(R.string.searching_device);
        viewDelegate.mRetryTv.setVisibility(View.GONE);
        countDown();
        // A token from the intent or from an earlier fetch is reused as is.
        if (!TextUtils.isEmpty(mWifiInfo.getToken())) {
            startPairing(mWifiInfo.getToken());
            return;
        }
        ThingHomeSdk.getActivatorInstance().getActivatorToken(BaseConfig.homeId, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // Stored back in mWifiInfo so a later retry goes straight to pairing.
                mWifiInfo.setToken(token);
                startPairing(token);
            }

            @Override
            public void onFailure(String code, String error) {
                onFailed(error);
            }
        });
    }

    /** Starts the pairing with the token; it ends in onPaired or onFailed. */
    protected void startPairing(String token) {
        // Without this a retry would leave the earlier activator running beside the new one.
        if (mActivator != null) {
            mActivator.onDestroy();
        }
        mActivator = ThingHomeSdk.getActivatorInstance().newActivator(new ThingActivatorBuilder()
                .setSsid(mWifiInfo.getSsid())
                .setPassword(mWifiInfo.getPsd())
                .setToken(token)
                .setActivatorModel(getIntent().getBooleanExtra("apMode", false) ? ActivatorModelEnum.THING_AP : ActivatorModelEnum.THING_EZ)
                .setTimeOut(TIME_OUT)
                .setListener(new IThingSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        onFailed(errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        onPaired();
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        // Every step the SDK reports shows the same found text, whatever the step
                        // is.
                        viewDelegate.mStateTv.setText(R.string.device_found);
                    }
                }));
        mActivator.start();
    }

    protected void onPaired() {
        // Ticks are removed before forcing 100, so a pending tick cannot redraw a lower value.
        mHandler.removeCallbacksAndMessages(null);
        viewDelegate.mRoundProgressbar.setProgress(100);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops the pairing screens, so back from home does not return
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    protected void onFailed(String error) {
        mHandler.removeCallbacksAndMessages(null);
        // The SDK's message is appended after the localized failure text.
        viewDelegate.mStateTv.setText(getString(R.string.bound_error) + ": " + error);
        viewDelegate.mRetryTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_iv) {
            finish();
        } else if (v.getId() == R.id.retry_tv) {
            search();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps queued ticks from reaching the view after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mActivator != null) {
            mActivator.onDestroy();
        }
    }
}
