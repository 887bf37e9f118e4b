/*
 * Screen for network-storage settings of a device passed in as a serialized "deviceInfo" extra.
 * When that extra is present, it creates a device instance, reads the cached dps and listens for
 * reports. Data point "111" marks that an SD format is running, and "117" carries its progress,
 * which drives a circular progress dialog that closes five seconds after reaching 100. The
 * duration and upload-interval rows open single-choice dialogs with a fixed preselected item, and
 * the memory row opens ModifyNasNetworkStorageActivity with the same device bean.
 */
package com.lantelio.pet.activity.single_ipc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.deletages.single_ipc.NasNetworkStorageDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.utils.logger.ILogger;
import com.lantelio.pet.view.dialog.CircleProgressBarDialog;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.Map;

/**
 * NAS存储
 **/
public class NasNetworkStorageActivity extends ActivityPresenter<NasNetworkStorageDelegate> implements View.OnClickListener {

    private TuYaDeviceBean mDeviceInfo;
    private IThingDevice mTuyaDevice;
    //进度条
    private CircleProgressBarDialog mProgressBarDialog;

    /**
     * True just after a 0% report has shown the dialog, and false once a positive progress has
     * been applied.
     */
    private boolean isOpenDialog = true;

    /**
     * The latest value of dp "111". It starts false, so progress reports are ignored until the
     * device says a format is running.
     */
    private boolean isSDFormat;
    /**
     * Holds the delayed dismissal of the progress dialog. onDestroy clears it.
     */
    private WeakHandler mHandler = new WeakHandler();

    @Override
    protected Class<NasNetworkStorageDelegate> getDelegateClass() {
        return NasNetworkStorageDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceInfo = (TuYaDeviceBean) getIntent().getSerializableExtra("deviceInfo");
        setDate();
    }

    private void setDate() {
        // Without a device bean, no device instance is created and no listener is registered.
        // onDestroy checks mTuyaDevice for null for this case.
        if (mDeviceInfo != null) {
            mTuyaDevice = ThingHomeSdk.newDeviceInstance(mDeviceInfo.getDevId());
            devListener();
            Map<String, Object> dps = StaticUtils.getDps(mDeviceInfo.getDevId());
            Log.e("setDatesetDate", "dp" + dps);
            if (dps != null) {
                if (dps.containsKey("110")) {

                }
            }
        }
    }

    private void devListener() {
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String datapoint) {
                Log.e("setDatesetDate", "onDpUpdate" + devId + "    " + datapoint);
                Map<String, Object> mDps = CommonUtils.json2map(datapoint);

                //格式化SD中
                if (mDps.containsKey("111")) {
                    // This is read before "117" in the same payload, so a report that carries both
                    // uses its own format flag.
                    isSDFormat = (boolean) mDps.get("111");
                }
                //格式化SD卡进度
                if (mDps.containsKey("117")) {
                    // This return leaves the whole callback, not just this block.
                    if (!isSDFormat) {
                        return;
                    }
                    // The cast requires the parsed progress to be a Double, or a
                    // ClassCastException follows.
                    double progress = (double) mDps.get("117");
                    Log.e("DP--onDpUpdate111", "" + progress);
                    // Created once and reused for later formats. The dialog is reset to 0 after
                    // each run.
                    if (mProgressBarDialog == null) {
                        mProgressBarDialog = new CircleProgressBarDialog(NasNetworkStorageActivity.this);
                    }
                    // A 0 report starts a run by showing the dialog.
                    if (progress == 0) {
                        isOpenDialog = true;
                        mProgressBarDialog.show();
                    }
                    // Any positive report moves the bar and clears isOpenDialog. A report of 100
                    // also passes through here, so the bar shows 100 before the check below.
                    if (progress > 0) {
                        isOpenDialog = false;
                        mProgressBarDialog.setProgress((int) progress);
                    }
                    // Trace: 0 shows the dialog, 40 sets 40, and 100 sets 100, then after 5000 ms
                    // the dialog is dismissed and reset to 0, ready for the next format.
                    if (progress == 100 && !isOpenDialog) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBarDialog.dismiss();
                                mProgressBarDialog.setProgress(0);

                            }
                        }, 5000);
                    }

                }

            }

            @Override
            public void onRemoved(String devId) {

                // Tells the user that the device was removed while this screen is open.
                CommonUtils.showTipDialog(NasNetworkStorageActivity.this, getResources().getString(R.string._dev_deleted_online), false);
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
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.video_storage_duration_setting_rl);
        viewDelegate.setOnClickListener(this, R.id.upload_time_interval_rl);
        viewDelegate.setOnClickListener(this, R.id.memory_settings_rl);
        viewDelegate.setOnClickListener(this, R.id.clear_historical_video_tv);
        viewDelegate.setOnClickListener(this, R.id.delete_network_storage_tv);
        viewDelegate.mVideoStorageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {


                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.video_storage_duration_setting_rl:
                showVideoStorageDurationDialog();
                break;
            case R.id.upload_time_interval_rl:
                showUploadTimeIntervalDialog();
                break;
            case R.id.memory_settings_rl:
                // Forwards the same serialized bean under the same "deviceInfo" key that this
                // screen reads.
                startActivity(new Intent(this, ModifyNasNetworkStorageActivity.class).putExtra("deviceInfo", mDeviceInfo));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.onDestroy();
        }
        if (mHandler != null) {
            // The null token asks the handler to drop pending posts, so the five-second dismissal
            // does not run after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Dismisses a dialog that may still be showing, so it does not outlive the activity
        // window.
        if (mProgressBarDialog != null) {
            mProgressBarDialog.dismiss();
        }
    }

    private void showVideoStorageDurationDialog() {
        // Choice labels are fixed strings and not resources. The dialog opens with index 2, the
        // third item, checked.
        final String items[] = {"一周", "一月", "3个月", "6个月", "一年"};
        final AlertDialog.Builder videoStorageDurationDialog = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        videoStorageDurationDialog.setTitle(getString(R.string.video_storage_duration_setting));
        // Back and outside taps do not close the dialog. The user must press a button or pick an
        // item.
        videoStorageDurationDialog.setCancelable(false);

        // Both button listeners have empty bodies. Pressing one just closes the dialog, and
        // nothing is stored.
        videoStorageDurationDialog.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        videoStorageDurationDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {//添加取消按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        // Tapping an item closes the dialog at once. The tapped index is not kept.
        videoStorageDurationDialog.setSingleChoiceItems(items, 2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        videoStorageDurationDialog.show();
    }


    private void showUploadTimeIntervalDialog() {
        // Three fixed labels. Index 1, the second item, is checked when the dialog opens.
        final String items[] = {"实时", "一小时", "一天"};
        final AlertDialog.Builder videoStorageDurationDialog = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        videoStorageDurationDialog.setTitle(getString(R.string.upload_time_interval));
        // Like the duration dialog, it can only be closed with its buttons or by picking an item.
        videoStorageDurationDialog.setCancelable(false);

        videoStorageDurationDialog.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        videoStorageDurationDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {//添加取消按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        // Picking an item dismisses the dialog without saving the choice, so the next time it
        // opens, index 1 is checked again.
        videoStorageDurationDialog.setSingleChoiceItems(items, 1,

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
        videoStorageDurationDialog.show();

    }
}
