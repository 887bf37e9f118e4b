/*
 * Bottom-anchored choice dialog built on the replay_choose_dialog layout. The first button is
 * labelled cloud_storage and calls onCloudStorageClick; the second is labelled tf_storage and
 * calls onTFStorageClick; cancel dismisses without telling the listener. IpcReplayChoose56Dialog
 * reuses all of this unchanged.
 */
package com.lantelio.pet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.lantelio.pet.R;

/**
 * Where to watch recordings: the cloud or the SD card.
 */
public class IpcReplayChooseDialog extends Dialog {
    private onClickListener mOnClickListener;

    public IpcReplayChooseDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    /**
     * Set the listener before showing the dialog: the two option clicks call it directly, while
     * cancel never uses it.
     */
    public void setOnClickListener(onClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.replay_choose_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        ((TextView) findViewById(R.id.first_tv)).setText(R.string.cloud_storage);
        ((TextView) findViewById(R.id.second_tv)).setText(R.string.tf_storage);
        findViewById(R.id.first_tv).setOnClickListener(v -> mOnClickListener.onCloudStorageClick());
        findViewById(R.id.second_tv).setOnClickListener(v -> mOnClickListener.onTFStorageClick());
        findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
    }

    public interface onClickListener {
        void onCloudStorageClick();

        void onTFStorageClick();
    }
}
