package com.lantelio.pet.utils;

import android.os.Build;

public class RomUtils {
    /** The ROM's light-status-bar support: 3 for stock Android 6 and later, 0 otherwise. */
    public static int getLightStatausBarAvailableRomType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 3 : 0;
    }
}
