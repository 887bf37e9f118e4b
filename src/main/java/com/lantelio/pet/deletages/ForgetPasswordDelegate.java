/*
 * Names the password-reset layout and, in initWidget, finds its views by id. These are the email,
 * new password, repeat and code inputs, the title, the obtain text and the mismatch text.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class ForgetPasswordDelegate extends AppDelegate {
    public EditText mEmailEdit;
    public TextView mTitleCenterTv;
    public EditText mNewpasswordEdit;
    /**
     * mAtleast1 and mAtleast2 are kept as plain View, so only View methods such as setVisibility
     * apply to them without a cast.
     */
    public View mAtleast1;
    public TextView mInconsistentTv;
    public EditText mAgainnewpasswordEdit;
    public View mAtleast2;
    public EditText mCodeEdit;
    public TextView mObtainTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mEmailEdit = get(R.id.email_edit);
        mTitleCenterTv = get(R.id.title_center_tv);
        mNewpasswordEdit = get(R.id.newpassword_edit);
        mAtleast1 = get(R.id.atleast1);
        mInconsistentTv = get(R.id.inconsistent_tv);
        mAgainnewpasswordEdit = get(R.id.againnewpassword_edit);
        mAtleast2 = get(R.id.atleast2);
        mCodeEdit = get(R.id.code_edit);
        mObtainTv = get(R.id.obtain_tv);
    }
}
