package com.lantelio.pet.view.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * A forced app update: it can only be confirmed.
 */
public class ForceDialog extends SingleDialog {

    public ForceDialog(Context context, String title, String msg) {
        super(context, title, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }
}
