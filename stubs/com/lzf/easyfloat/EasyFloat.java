// Stand-in for the EasyFloat library (not served): one floating view laid over the content of the
// activity that showed it, which can be hidden, shown again or dismissed.
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EasyFloat {
    private static View sFloat;
    private final Activity mActivity;
    private View mLayout;

    private EasyFloat(Activity activity) {
        mActivity = activity;
    }

    public static EasyFloat with(Activity activity) {
        return new EasyFloat(activity);
    }

    public EasyFloat setLayout(View layout) {
        mLayout = layout;
        return this;
    }

    /**
     * The float is added to this one activity's content view, so it does not follow the user to
     * other activities as the library's app-wide float can.
     */
    public void show() {
        dismissAppFloat();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mLayout, params);
        sFloat = mLayout;
    }

    public static void showAppFloat() {
        if (sFloat != null) {
            sFloat.setVisibility(View.VISIBLE);
        }
    }

    public static void hideAppFloat() {
        if (sFloat != null) {
            sFloat.setVisibility(View.GONE);
        }
    }

    public static void dismissAppFloat() {
        if (sFloat != null && sFloat.getParent() != null) {
            ((ViewGroup) sFloat.getParent()).removeView(sFloat);
        }
        sFloat = null;
    }
}
