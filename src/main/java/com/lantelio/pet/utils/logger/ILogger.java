/*
 * Static shortcuts to Android debug and error logging, under the fixed tag "pet" unless the caller
 * gives a tag.
 */
package com.lantelio.pet.utils.logger;

import android.util.Log;

public class ILogger {
    private static final String TAG = "pet";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
