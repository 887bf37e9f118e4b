/*
 * Downloads the firmware, reads the whole file into mFirmware on the UI thread, then sends it over
 * BLE one packet at a time. write(offset) sends up to 20 bytes, and its success callback calls
 * write with the next offset, so only one packet is in flight. The ring follows the bytes sent,
 * and reaching the end shows success. A download, read or write failure shows the error layout and
 * ends the chain.
 */
package com.lantelio.pet.activity.ble.funny;

import android.os.Bundle;
import android.view.View;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.UpdateDeviceDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.DownloadUtil;
import com.lantelio.pet.utils.FileUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.skyrc.ble.BleUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Updates the Smart Dot toy's firmware ("mac", "upgradeUrl", "devName"): downloads it, then writes
 * it to the toy over BLE in 20-byte packets, showing the progress.
 */
public class BleUpdateDeviceActivity extends ActivityPresenter<UpdateDeviceDelegate> {
    /**
     * Bytes per BLE write; the last packet is shorter when the length is not a multiple of 20.
     */
    private static final int PACKET = 20;
    /**
     * Null until the downloaded file is read; write() is first called only after that.
     */
    private byte[] mFirmware;

    @Override
    protected Class<UpdateDeviceDelegate> getDelegateClass() {
        return UpdateDeviceDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.mDeviceNameTv.setText(getIntent().getStringExtra("devName"));
        viewDelegate.mRoundProgressbar.setProgress(0);
        // The download directory is created first so the file can be saved into it.
        FileUtils.createOrExistsDir(new File(FileUtils.getDownLoadDir(MyApplication.getInstance())));
        DownloadUtil.get().downloadBleFirmware(getIntent().getStringExtra("upgradeUrl"), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(() -> {
                    try {
                        mFirmware = Files.readAllBytes(new File(FileUtils.getDownLoadDir(MyApplication.getInstance()), "bleFirmware.bin").toPath());
                        write(0);
                    } catch (IOException e) {
                        failed();
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                runOnUiThread(() -> failed());
            }
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
    }

    private void write(int offset) {
        // Ends the chain once every byte is sent; an empty file goes straight to success.
        if (offset >= mFirmware.length) {
            viewDelegate.mRoundProgressbar.setProgress(100);
            viewDelegate.mSuccessTv.setVisibility(View.VISIBLE);
            return;
        }
        // For 45 bytes the packets are 0–20, 20–40, then 40–45, a 5-byte tail.
        byte[] packet = Arrays.copyOfRange(mFirmware, offset, Math.min(offset + PACKET, mFirmware.length));
        // The target device is looked up by the intent's mac in AppConfig.sBleDeviceMap for every
        // packet.
        BleUtil.getInstance().write(AppConfig.sBleDeviceMap.get(getIntent().getStringExtra("mac")), packet, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // Progress by bytes sent, in integer division, e.g. after the second of 45 bytes'
                // packets: 40 * 100 / 45 = 88.
                viewDelegate.mRoundProgressbar.setProgress((offset + packet.length) * 100 / mFirmware.length);
                write(offset + packet.length);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                // No retry: one failed packet ends the update.
                failed();
            }
        });
    }

    private void failed() {
        viewDelegate.mErrorLL.setVisibility(View.VISIBLE);
    }
}
