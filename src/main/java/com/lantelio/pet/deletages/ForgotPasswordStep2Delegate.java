/*
 * Binds the second forgot-password step and sets the screen title and the right-hand title label.
 * The bound views are the code field, the new and repeated password fields with their hint texts,
 * and the mismatch text.
 */
package com.lantelio.pet.deletages;

import android.widget.EditText;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class ForgotPasswordStep2Delegate extends AppDelegate {
    public EditText mCodeEdit;
    public EditText mNewpasswordEdit;
    public TextView mAtleast1;
    public EditText mAgainnewpasswordEdit;
    public TextView mAtleast2;
    public TextView mInconsistentTv;

    @Override
    public void initWidget() {
        super.initWidget();
        TextView centerTv = (TextView) get(R.id.title_center_tv);
        // The right-hand title text is relabelled with the save string. This class sets no click
        // handler on it.
        TextView rightTv = (TextView) get(R.id.title_right_tv);
        rightTv.setText(R.string.save);
        centerTv.setText(R.string.forgetPass);
        mCodeEdit = (EditText) get(R.id.code_edit);
        mNewpasswordEdit = (EditText) get(R.id.newpassword_edit);
        // mAtleast1 is bound after the new password field, and mAtleast2 after the repeated one;
        // each reads the id of the same name.
        mAtleast1 = (TextView) get(R.id.atleast1);
        mAgainnewpasswordEdit = (EditText) get(R.id.againnewpassword_edit);
        mAtleast2 = (TextView) get(R.id.atleast2);
        // The mismatch text is only bound; comparing the two password fields is left to the code
        // using this delegate.
        mInconsistentTv = (TextView) get(R.id.inconsistent_tv);

    }
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_forgot_password_step2;
    }
}
