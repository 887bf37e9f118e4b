/*
 * Shows a non-dismissable-by-outside-touch tip with a single confirm button that closes it. Unlike
 * the other dialogs here, the layout is set and the views are bound in the constructor, so the
 * views exist before show() is called. Its text is fixed at construction through the tip argument.
 */
package com.lantelio.pet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lantelio.pet.R;

public class HorJumpAlbumDialog extends Dialog {
    private TextView mJumpAlbumTipTv;
    private TextView mConfirmTv;

    private String tip;

    public HorJumpAlbumDialog(Context context,String tip) {
        // Delegates with cancelable true and the CustomProgressDialog style, so the back key can
        // close it.
        this(context, true, R.style.CustomProgressDialog,tip);
    }

    public HorJumpAlbumDialog(Context context, boolean cancelable, int cancelListener,String tip) {
        // The int argument goes to Dialog's theme constructor and is used as the style resource.
        super(context, cancelListener);
        setContentView(R.layout.dialog_hor_jump_album);
        // Outside taps are ignored; whether back cancels depends only on cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        this.tip = tip;
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mJumpAlbumTipTv = findViewById(R.id.jump_album_tip_tv);
        mConfirmTv = findViewById(R.id.confirm_tv);
    }

    private void initData() {
        mJumpAlbumTipTv.setText(tip);
    }
    private void initEvent() {
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog directly and notifies no one.
                dismiss();
            }
        });
    }

    public interface onJumpAlbumClickListener {
        void onJumpAlbumClick();
    }
}
