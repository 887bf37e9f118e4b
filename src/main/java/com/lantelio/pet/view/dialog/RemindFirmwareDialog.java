package com.lantelio.pet.view.dialog;

import android.content.Context;

/**
 * A firmware update reminder: later or update now.
 */
public class RemindFirmwareDialog extends SimpleDialog {

    public RemindFirmwareDialog(Context context) {
        super(context, null);
    }

    public RemindFirmwareDialog(Context context, String title, String msg) {
        super(context, title, msg);
    }
}
