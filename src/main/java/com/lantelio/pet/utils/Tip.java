/*
 * Shows and closes two separate kinds of progress dialog, each kept in its own static field, and
 * shows short toasts. Showing a kind first dismisses any dialog of that kind still open, so at
 * most one of each is on screen. The matching close dismisses it and drops the reference. A dialog
 * needs an activity context and the main thread.
 */
package com.lantelio.pet.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * The loading dialogs and short messages of the screens.
 */
public class Tip {
    private static Dialog sLoadDialog;
    private static Dialog sSimpleLoadDialog;

    private static Dialog showLoading(Context context, Dialog current) {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // The back button may cancel the dialog, but a tap outside it may not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static void close(Dialog dialog) {
        // dismiss can throw once the owning activity's window is gone; the error is only printed.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoadDialog(Context context) {
        sLoadDialog = showLoading(context, sLoadDialog);
    }

    public static void closeLoadDialog() {
        close(sLoadDialog);
        // The reference is cleared even when dismiss failed, so the dialog and its context are not
        // held on to.
        sLoadDialog = null;
    }

    public static void showSimpleLoadDialog(Context context) {
        sSimpleLoadDialog = showLoading(context, sSimpleLoadDialog);
    }

    public static void closeSimpleLoadDialog() {
        close(sSimpleLoadDialog);
        sSimpleLoadDialog = null;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
