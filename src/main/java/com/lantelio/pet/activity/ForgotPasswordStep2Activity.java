/*
 * Completes a password reset by email. The user types a verification code and the new password
 * twice, and a submit click sends them to the SDK's resetEmailPassword. The email comes from the
 * launching intent and the country code from BaseConfig, and both are read before any submit. Two
 * text watchers give live feedback in one shared error label, while onClick re-runs every check in
 * a fixed order before calling changeUserPwd. On success the task is cleared and the login screen
 * opened; on failure the SDK's message is shown and the user stays here.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.ForgotPasswordStep2Delegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/**
 * 忘记密码之设置密码界面
 */
public class ForgotPasswordStep2Activity extends ActivityPresenter<ForgotPasswordStep2Delegate>
        implements View.OnClickListener {

    /**
     * Email sent with the reset request; read from the intent extra "email" in onCreate, so it is
     * null when that extra is absent.
     */
    private String mEmail;
    /**
     * Country code sent as a string with the reset request. It is set in bindEvenListener, the
     * same method that registers the submit click, so it is filled before any submit can run.
     */
    private int mCountryCode;

    @Override
    protected Class<ForgotPasswordStep2Delegate> getDelegateClass() {
        return ForgotPasswordStep2Delegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEmail = getIntent().getStringExtra("email");
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.title_right_tv);
        // A BaseConfig value of 0 is treated as unset and replaced by 86, so the request then
        // carries "86"; any other value, such as 44, is sent unchanged as "44".
        mCountryCode = BaseConfig.countryCode == 0 ? 86 : BaseConfig.countryCode;
        viewDelegate.mNewpasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    viewDelegate.mAtleast1.setVisibility(View.GONE);
                } else {
                    viewDelegate.mAtleast1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks run only when this field has text. In the isHagen flavor a password
                // failing checkPassword shows the rule text and skips the match check; otherwise
                // the label is hidden when both fields are equal and shows the mismatch text when
                // they differ. The label is shared with the other watcher, so whichever field was
                // edited last decides what it shows.
                if (viewDelegate.mNewpasswordEdit.getText().toString().length() != 0) {
                    if (FlavorUtils.isHagen() && !StaticUtils.checkPassword(s.toString().trim())) {
                        viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                        viewDelegate.mInconsistentTv.setText(getResources().getString(R.string.password_rule));

                    } else {
                        if (viewDelegate.mNewpasswordEdit.getText().toString()
                                .equals(viewDelegate.mAgainnewpasswordEdit.getText().toString())) {
                            viewDelegate.mInconsistentTv.setVisibility(View.GONE);
                        } else {
                            viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                            viewDelegate.mInconsistentTv.setText(getResources().getString(R.string.invalid_password_match));
                        }
                    }
                }
            }
        });
        viewDelegate.mAgainnewpasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    viewDelegate.mAtleast2.setVisibility(View.GONE);
                } else {
                    viewDelegate.mAtleast2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the first watcher, but tests the repeat field against the rule and
                // compares it with the new password field.
                if (viewDelegate.mAgainnewpasswordEdit.getText().toString().length() != 0) {

                    if (FlavorUtils.isHagen() && !StaticUtils.checkPassword(s.toString().trim())) {
                        viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                        viewDelegate.mInconsistentTv.setText(getResources().getString(R.string.password_rule));
                    } else {
                        if (viewDelegate.mAgainnewpasswordEdit.getText().toString().equals(viewDelegate.mNewpasswordEdit.getText().toString())) {
                            viewDelegate.mInconsistentTv.setVisibility(View.GONE);
                        } else {
                            viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                            viewDelegate.mInconsistentTv.setText(getResources().getString(R.string.invalid_password_match));
                        }
                    }

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.title_left_iv:
                finish();
                break;
            //提交
            case R.id.title_right_tv:
                // Clicks that CommonUtils.isFastClick rejects are dropped before any check or
                // request runs.
                if (!CommonUtils.isFastClick()) {
                    // Checks stop at the first failure, in this order: both password fields
                    // non-empty, code non-empty, passwords equal, the isHagen rule, an 8-character
                    // minimum for flavors that are neither isHagen nor isLantelio, then
                    // checkNewPassword for isLantelio. For example, in such a third flavor, a code
                    // plus "abc1234" typed twice passes everything up to the length check, where 7
                    // < 8 shows invalid_password.
                    if (viewDelegate.mNewpasswordEdit.getText().toString().length() != 0 && viewDelegate.mAgainnewpasswordEdit.getText().toString().length() != 0) {
                        if (viewDelegate.mCodeEdit.getText().toString().length() == 0) {
                            new ToastUtil().Short(this, R.string.please_login_code).show();
                        } else if (!viewDelegate.mNewpasswordEdit.getText().toString().equals(viewDelegate.mAgainnewpasswordEdit.getText().toString())) {
                            viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                            new ToastUtil().Short(this, R.string.invalid_password_match).show();
                        } else if (FlavorUtils.isHagen() && !StaticUtils.checkPassword(viewDelegate.mNewpasswordEdit.getText().toString().trim())) {
                            viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                            viewDelegate.mInconsistentTv.setText(getResources().getString(R.string.password_rule));
                            // The toast formats the rule text with a fixed literal, while the
                            // label above shows the rule text unformatted.
                            new ToastUtil().Short(this, StaticUtils.stringFormat(getResources().getString(R.string.password_rule), "Catit")).show();
                        } else if (!FlavorUtils.isHagen() && !FlavorUtils.isLantelio() && (viewDelegate.mNewpasswordEdit.getText().toString().length() < 8 || viewDelegate.mAgainnewpasswordEdit.getText().toString().length() < 8)) {
                            new ToastUtil().Short(this, R.string.invalid_password).show();
                        } else if (FlavorUtils.isLantelio() && !StaticUtils.checkNewPassword(viewDelegate.mNewpasswordEdit.getText().toString().trim())) {
                            new ToastUtil().Short(this, R.string.psd_regular).show();
                        } else {
                            // Reached only when every check passes; the label is cleared before
                            // the request starts.
                            viewDelegate.mInconsistentTv.setVisibility(View.GONE);
                            changeUserPwd();
                        }
                    } else {
                        new ToastUtil().Short(this, R.string.emailORpsd_none).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void changeUserPwd() {
        // The loading dialog stays up until one of the callbacks below closes it, so each callback
        // path has to call closeLoadDialog.
        Tip.showLoadDialog(this);
        // Code and password are trimmed before they are sent.
        String code = viewDelegate.mCodeEdit.getText().toString().trim();
        String psd = viewDelegate.mNewpasswordEdit.getText().toString().trim();
        ThingHomeSdk.getUserInstance().resetEmailPassword(String.valueOf(mCountryCode), mEmail, code, psd, new IResetPasswordCallback() {
            @Override
            public void onSuccess() {
                // 修改成功，返回登录界面
                Tip.closeLoadDialog();
                new ToastUtil().Short(ForgotPasswordStep2Activity.this, getResources().getText(R.string.changePSDsuccess)).show();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task, so neither this
                // screen nor earlier ones remain behind the login screen. The intent also passes
                // "whichX" = "other" to LoginActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("whichX", "other");
                // finish() only marks this activity to close, so the startActivity call right
                // after it still runs from this activity.
                finish();
                startActivity(intent);
            }

            // Shows the SDK's second string argument as the toast text, then closes the loading
            // dialog. The fields keep their input, so the user can correct them and submit again.
            @Override
            public void onError(String s, String s1) {
                // 失败
                new ToastUtil().Short(ForgotPasswordStep2Activity.this, s1).show();
                // 关闭loading
                Tip.closeLoadDialog();
            }
        });
    }
}
