/*
 * A dialog in the CustomProgressDialog style that shows only a spinning ProgressBar. A touch
 * outside does not close it, and the back key still cancels it as a dialog does by default.
 */
package com.lantelio.pet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.lantelio.pet.R;

/**
 * A spinning wait indicator.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
