package com.lantelio.pet.dialog;

import android.content.Context;

/**
 * Where to watch the 56 feeder's recordings: the cloud or the SD card.
 */
public class IpcReplayChoose56Dialog extends IpcReplayChooseDialog {

    public IpcReplayChoose56Dialog(Context context) {
        super(context);
    }
}
