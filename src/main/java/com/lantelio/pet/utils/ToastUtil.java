/*
 * Builds a short toast from text or a string resource and holds it for show, which needs a prior
 * Short call because the toast field starts out null.
 */
package com.lantelio.pet.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private Toast mToast;

    public ToastUtil Short(Context context, CharSequence text) {
        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        return this;
    }

    public ToastUtil Short(Context context, int resId) {
        mToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        return this;
    }

    public void show() {
        mToast.show();
    }
}
