// Stand-in for the device-cloud SDK's logger (the SDK can't be had): writes to android.util.Log.
package com.calverex.smart.api.logger;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
