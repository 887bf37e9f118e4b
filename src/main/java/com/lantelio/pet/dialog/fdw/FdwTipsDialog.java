/*
 * A SingleDialog showing the given message, with a cancelable flag applied in onCreate after the
 * parent has built the view.
 */
package com.lantelio.pet.dialog.fdw;

import android.content.Context;
import android.os.Bundle;

import com.lantelio.pet.view.dialog.SingleDialog;

/**
 * A network notice with one confirm button; cancelable or not.
 */
public class FdwTipsDialog extends SingleDialog {
    private final boolean mCancelable;

    public FdwTipsDialog(Context context, String msg, boolean cancelable) {
        super(context, msg);
        mCancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false stops the back key from closing the dialog.
        setCancelable(mCancelable);
    }
}
