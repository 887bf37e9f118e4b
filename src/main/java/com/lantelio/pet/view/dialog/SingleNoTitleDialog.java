package com.lantelio.pet.view.dialog;

import android.content.Context;

/**
 * A notice with a message and one confirm button.
 */
public class SingleNoTitleDialog extends SingleDialog {

    public SingleNoTitleDialog(Context context, String msg) {
        super(context, msg);
    }
}
