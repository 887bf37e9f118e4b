/*
 * Streams the file at a URL into bleFirmware.bin in the app's download folder, on a new thread for
 * each call, then reports through the listener.
 */
package com.lantelio.pet.utils;

import com.lantelio.pet.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a BLE firmware file into the download folder, off the main thread.
 */
public class DownloadUtil {
    private static final DownloadUtil INSTANCE = new DownloadUtil();

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloadFailed(Exception e);
    }

    public static DownloadUtil get() {
        return INSTANCE;
    }

    public void downloadBleFirmware(String url, OnDownloadListener listener) {
        new Thread(() -> {
            File file = new File(FileUtils.getDownLoadDir(MyApplication.getInstance()), "bleFirmware.bin");
            // Each download writes to the same file name, replacing the previous file.
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                // Both listener methods run on this background thread, not the main thread. Any
                // exception from the URL, the connection, a read or a write ends in
                // onDownloadFailed.
                listener.onDownloadSuccess();
            } catch (Exception e) {
                listener.onDownloadFailed(e);
            }
        }).start();
    }
}
