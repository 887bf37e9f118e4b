/*
 * First step of a password reset: the user enters an email and asks for a verification code, and a
 * successful request opens ForgotPasswordStep2Activity with the trimmed address under "email". The
 * isEmail flag is set in onCreate and kept current by the text watcher; it dims the send button
 * and gates onClick. A stricter EmailCheckUtils test runs only on click. Errors are shown inline
 * in mEmailErrorTipTv rather than as toasts.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.ForgotPasswordStep1Delegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.EmailCheckUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.calverex.smart.android.user.api.IValidateCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;

public class ForgotPasswordStep1Activity extends ActivityPresenter<ForgotPasswordStep1Delegate> implements View.OnClickListener {


    private String mEmail;
    private int mCountryCode;
    private boolean isEmail = false;

    @Override
    protected Class<ForgotPasswordStep1Delegate> getDelegateClass() {
        return ForgotPasswordStep1Delegate.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEmail = getIntent().getStringExtra("user_name");

        viewDelegate.mEmailEdit.setText(TextUtils.isEmpty(mEmail) ? "" : mEmail);
        isEmail = !TextUtils.isEmpty(mEmail) && mEmail.contains("@") && mEmail.contains(".");

        // Alpha 1 marks the button as usable and 0.2 as dimmed. The button still receives clicks,
        // which onClick ignores while isEmail is false.
        viewDelegate.mSendCodeTv.setAlpha(isEmail ? 1 : 0.2f);
        viewDelegate.mEmailErrorTipTv.setText("");
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.send_code_tv);
        viewDelegate.setOnClickListener(this, R.id.email_delete_iv);
        // A countryCode of 0 means unset, so 86 is used instead.
        mCountryCode = BaseConfig.countryCode == 0 ? 86 : BaseConfig.countryCode;
        viewDelegate.mEmailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit clears the previous error message.
                viewDelegate.mEmailErrorTipTv.setText("");
                // count is the number of characters this edit inserted, so the delete icon appears
                // after typing or pasting and hides after an edit that only removes characters.
                if (count > 0) {
                    viewDelegate.mEmailDeleteIv.setVisibility(View.VISIBLE);
                } else if (count == 0) {
                    viewDelegate.mEmailDeleteIv.setVisibility(View.GONE);
                }
                isEmail = charSequence.toString().contains("@") && charSequence.toString().contains(".");
                viewDelegate.mSendCodeTv.setAlpha(isEmail ? 1 : 0.2f);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.send_code_tv:
                // Fast repeat clicks are dropped before the stricter EmailCheckUtils test runs.
                if (CommonUtils.isFastClick() || !isEmail) {
                    return;
                }
                if (!EmailCheckUtils.isEmail(viewDelegate.mEmailEdit.getText().toString()))
                {
                    viewDelegate.mEmailErrorTipTv.setText(R.string.email_error);
                    return;
                }
                sendPwdCode();
                break;
            case R.id.email_delete_iv:
                // Clearing the text fires the watcher, which hides the icon, clears the error and
                // dims the button.
                viewDelegate.mEmailEdit.setText("");
                break;
        }
    }


    /**
     * 获取邮箱验证码
     */
    private void sendPwdCode() {
        Tip.showLoadDialog(ForgotPasswordStep1Activity.this);
        final String email = viewDelegate.mEmailEdit.getText().toString().trim();
        ThingHomeSdk.getUserInstance().getEmailValidateCode(String.valueOf(mCountryCode), email,
                new IValidateCallback() {
                    @Override
                    public void onSuccess() {
                        viewDelegate.mEmailErrorTipTv.setText("");
                        new ToastUtil().Short(ForgotPasswordStep1Activity.this, R.string.captchaHaveSend).show();
                        // Step 2 is started without finishing this screen, so pressing back
                        // returns here.
                        Intent intent = new Intent(ForgotPasswordStep1Activity.this, ForgotPasswordStep2Activity.class);
                        intent.putExtra("email", email);
                        startActivity(intent);
                        Tip.closeLoadDialog();
                    }

                    @Override
                    public void onError(String s, String s1) {
                        // The SDK's message s1 is shown inline; a missing message leaves the tip
                        // blank.
                        viewDelegate.mEmailErrorTipTv.setText(TextUtils.isEmpty(s1) ? "" : s1);
                        Tip.closeLoadDialog();

                    }
                });
    }
}
