/*
 * Binds the first forgot-password step and titles it with the forget-password string. The bound
 * views are the email field, its clear icon, the send-code text and the email error tip.
 */
package com.lantelio.pet.deletages;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class ForgotPasswordStep1Delegate extends AppDelegate {
    public EditText mEmailEdit;
    public ImageView mEmailDeleteIv;
    public TextView mSendCodeTv; //发码
    public TextView mEmailErrorTipTv;

    @Override
    public void initWidget() {
        super.initWidget();
        // The title view is read into a local only to set its text; no field keeps it.
        TextView centerTv = (TextView) get(R.id.title_center_tv);
        centerTv.setText(R.string.forgetPass);
        mEmailEdit = (EditText) get(R.id.email_edit);
        mEmailDeleteIv = (ImageView) get(R.id.email_delete_iv);
        mSendCodeTv = (TextView) get(R.id.send_code_tv);
        // The error tip is only bound here; when it is shown or hidden is left to the code that
        // uses this delegate.
        mEmailErrorTipTv = (TextView) get(R.id.email_error_tip_tv);


    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_forgot_password_step1;
    }

}
