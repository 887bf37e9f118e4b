// Stand-in for the device-cloud SDK's camera logger (the SDK can't be had): writes to android.util.Log.
package com.calverex.smart.camera.utils.chaos;

import android.util.Log;

public class L {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
