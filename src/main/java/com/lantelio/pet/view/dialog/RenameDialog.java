/*
 * Edits a name: the field is prefilled with the old name, a clear icon empties it, confirm returns
 * the trimmed text and cancel forwards the tapped view. When isBle is set, the dialog uses a
 * different layout, attaches a ByteLimitWatcher (built with the field, null and 20) to the field,
 * and uses a different cursor cap. The dialog never dismisses itself, so the listener decides when
 * to close it.
 */
package com.lantelio.pet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.view.ByteLimitWatcher;

/**
 * 重命名 Dialog
 */
public class RenameDialog extends Dialog {

    private EditText mNameEdit;
    private ImageView mCleanIv;
    private String mName;
    private TextView mQuxiao, mQueren;
    /**
     * Read only in onCreate and its init steps, so it must be fixed by the constructor before the
     * dialog is shown.
     */
    private boolean isBle;

    public RenameDialog(Context context, String oldName) {
        super(context);
        // Null or empty input becomes "", which keeps mName.length() in initData from throwing.
        this.mName = TextUtils.isEmpty(oldName) ? "" : oldName;
    }

    public RenameDialog(Context context, String oldName, boolean isBle) {
        super(context);
        this.mName = TextUtils.isEmpty(oldName) ? "" : oldName;
        this.isBle = isBle;
    }

    public void setRenameOnclickListener(onRenameOnclickListener mOnRenameOnclickLlistener) {
        this.mOnRenameOnclickLlistener = mOnRenameOnclickLlistener;
    }

    private onRenameOnclickListener mOnRenameOnclickLlistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // isBle picks between the two rename layouts. Both must contain the ids looked up in
        // initView.
        setContentView(isBle ? R.layout.rename_ble_dialog : R.layout.rename_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mNameEdit = (EditText) findViewById(R.id.name_edit);

        if (isBle) {
            // The watcher is attached before initData sets the text, so the prefilled name also
            // passes through it.
            mNameEdit.addTextChangedListener(new ByteLimitWatcher(mNameEdit, null, 20));
        }

        mCleanIv = (ImageView) findViewById(R.id.clean_iv);
        mQuxiao = (TextView) findViewById(R.id.quxiao_tv);
        mQueren = (TextView) findViewById(R.id.queren_tv);

    }

    private void initData() {
        mNameEdit.setText(mName);
        if (isBle) {
            // The cursor goes to the end of the field text as left by the watcher, capped at 30
            // characters for BLE, and to the end of the name capped at 20 otherwise. For example, a
            // 25-character name puts the cursor at 20 when not in BLE mode. The cap is never above
            // the length, so the position is always valid.
            mNameEdit.setSelection(mNameEdit.getText().length() < 30 ? mNameEdit.getText().length() : 30);
        }else {
            mNameEdit.setSelection(mName.length() < 20 ? mName.length() : 20);
        }
    }

    private void initEvent() {
        mCleanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only empties the field and fires no callback.
                mNameEdit.setText("");
            }
        });
        mQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRenameOnclickLlistener != null) {
                    mOnRenameOnclickLlistener.onRenamecancelClick(v);
                }
            }
        });
        mQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRenameOnclickLlistener != null) {
                    // Leading and trailing spaces are removed, so "  Max  " arrives as "Max".
                    // Blank input arrives as an empty string, which is not rejected here.
                    mOnRenameOnclickLlistener.onRenameconfirmClick(mNameEdit.getText().toString().trim());
                }
            }
        });
    }


    /**
     * 接口回调：重命名 的点击事件的接口
     */
    public interface onRenameOnclickListener {
        void onRenameconfirmClick(String newName);

        void onRenamecancelClick(View v);
    }
}
