/*
 * A dialog whose only content is a default ProgressBar, styled by R.style.CustomProgressDialog.
 */
package com.lantelio.pet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.lantelio.pet.R;

/**
 * The wait indicator of the base screen.
 */
public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(new ProgressBar(context));
        // Touches outside the dialog no longer close it; the back key still does.
        setCanceledOnTouchOutside(false);
    }
}
