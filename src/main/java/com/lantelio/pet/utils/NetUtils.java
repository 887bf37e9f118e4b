/*
 * Asks ConnectivityManager for the active network to tell whether the device is connected at all,
 * on Wi-Fi or on mobile data. Every check returns false when there is no active network.
 */
package com.lantelio.pet.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lantelio.pet.MyApplication;

public class NetUtils {
    private static NetworkInfo active(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean ifConnectionNet(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = active(context);
        // The type must match exactly, so a connected network of another type, such as Ethernet,
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** On mobile data. */
    public static boolean is4GAvailable() {
        // Uses the application instance as the context, so callers need not pass one.
        NetworkInfo info = active(MyApplication.getInstance());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
