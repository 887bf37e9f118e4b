/*
 * Shows a device image loaded from a URL and a device name, and passes clicks on its two buttons
 * to a listener. The constructor only stores the values. onCreate, which runs when the dialog is
 * first shown, builds the view from them, so the image and name are fixed once the dialog is
 * constructed.
 */
package com.lantelio.pet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;

/**
 * A device found nearby: its picture and name, and whether to add it.
 */
public class FindTuyaBleDialog extends Dialog {
    private final String mImgUrl;
    private final String mName;
    private onDeleteOnclickListener mListener;

    public FindTuyaBleDialog(Context context, String imgUrl, String name, int mode) {
        super(context, R.style.ActionSheetDialogStyle);
        mImgUrl = imgUrl;
        mName = name;
    }

    /**
     * Set the listener before the user can tap a button, because both click lambdas call mListener
     * without a null check.
     */
    public void setOnDeleteOnclickListener(onDeleteOnclickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.find_ble_dialog);
        GlideUtils.with().displayImage(mImgUrl, (ImageView) findViewById(R.id.device_iv));
        ((TextView) findViewById(R.id.name_tv)).setText(mName);
        findViewById(R.id.quxiao_tv).setOnClickListener(v -> mListener.onCancelClick());
        findViewById(R.id.queren_tv).setOnClickListener(v -> mListener.onConfirmClick());
    }

    public interface onDeleteOnclickListener {
        void onCancelClick();

        void onConfirmClick();
    }
}
