/*
 * Resets a forgotten account password on one screen: the user enters an email, requests a
 * verification code through the ThingHomeSdk user instance, then types the code and the new
 * password twice. Two text watchers give live feedback on the password fields through one shared
 * message view. The title-bar action reruns every check before it calls the reset. Requesting a
 * code starts a five-minute timer that keeps the obtain button disabled, and a successful reset
 * clears the task and reopens the login screen. Both SDK calls share mCountryCode and read the
 * email field at the moment they run.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.ForgetPasswordDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.EmailCheckUtils;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.android.user.api.IValidateCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;

public class ForgetPasswordActivity extends ActivityPresenter<ForgetPasswordDelegate> implements View.OnClickListener {

    /**
     * Prefill for the email field, taken from the "user_name" extra; it is null when the caller
     * sends none.
     */
    private String userName;
    private String title;
    /**
     * Country code sent with both SDK requests as a decimal string; it is set once in onCreate.
     */
    private int mCountryCode;

    @Override
    protected Class<ForgetPasswordDelegate> getDelegateClass() {
        return ForgetPasswordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is switched before super.onCreate, and the delegate's views are used only
        // after that call.
        LanguageManager.languageSwitch(this, BaseConfig.language);
        super.onCreate(savedInstanceState);
        userName = getIntent().getStringExtra("user_name");
        title = getIntent().getStringExtra("title");

        viewDelegate.mEmailEdit.setText(userName == null ? "" : userName);
        viewDelegate.mEmailEdit.setSelection(userName == null ? 0 : userName.length());
        // A missing "title" extra falls back to the forgetPass string.
        viewDelegate.mTitleCenterTv.setText(title == null ? getResources().getText(R.string.forgetPass) : title);
        // A BaseConfig.countryCode of 0 is treated as unset and replaced by 86, so the SDK calls
        // then receive "86".
        mCountryCode = BaseConfig.countryCode == 0 ? 86 : BaseConfig.countryCode;
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        // Only the back icon, the title-bar action and the obtain button are routed through
        // onClick below.
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.title_right_tv);
        viewDelegate.setOnClickListener(this, R.id.obtain_tv);


        viewDelegate.mNewpasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Visibility follows the field's total length, so the hint shows only when the
                // field is empty.
                if (charSequence.length() > 0) {
                    viewDelegate.mAtleast1.setVisibility(View.GONE);
                } else {
                    viewDelegate.mAtleast1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs only while the field has text, so clearing it leaves mInconsistentTv as the
                // last check set it. When isHagen is true, the trimmed text must first pass
                // checkPassword, and the match test follows only if it does; when isHagen is
                // false, only the match is tested. The comparison uses untrimmed text, so "abc "
                // and "abc" count as different.
                if (viewDelegate.mNewpasswordEdit.getText().toString().length() != 0) {
                    if (FlavorUtils.isHagen()) {
                        if (!StaticUtils.checkPassword(editable.toString().trim())) {
                            viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                            viewDelegate.mInconsistentTv.setText(getResources().getString(R.string.password_rule));
                        } else {
                            if (!viewDelegate.mNewpasswordEdit.getText().toString().equals(viewDelegate.mAgainnewpasswordEdit.getText().toString())) {
                                viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                                viewDelegate.mInconsistentTv.setText(getResources().getString(R.string.invalid_password_match));
                            } else {
                                viewDelegate.mInconsistentTv.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (!viewDelegate.mNewpasswordEdit.getText().toString().equals(viewDelegate.mAgainnewpasswordEdit.getText().toString())) {
                            viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                            viewDelegate.mInconsistentTv.setText(getResources().getString(R.string.invalid_password_match));
                        } else {
                            viewDelegate.mInconsistentTv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });


        // Mirrors the first watcher but checks the confirmation field against the new one. Both
        // watchers write the same mInconsistentTv, so the message reflects whichever field was
        // edited last.
        viewDelegate.mAgainnewpasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as the first field: visibility follows the total length of this
                // field.
                if (charSequence.length() > 0) {
                    viewDelegate.mAtleast2.setVisibility(View.GONE);
                } else {
                    viewDelegate.mAtleast2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (viewDelegate.mAgainnewpasswordEdit.getText().toString().length() != 0) {
                    if (FlavorUtils.isHagen()) {
                        // Under isHagen the rule is checked on the confirmation text itself, so a
                        // confirmation that breaks the rule shows password_rule before any
                        // matching is considered.
                        if (!StaticUtils.checkPassword(editable.toString().trim())) {
                            viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                            viewDelegate.mInconsistentTv.setText(getResources().getString(R.string.password_rule));
                        } else {
                            if (!viewDelegate.mAgainnewpasswordEdit.getText().toString().equals(viewDelegate.mNewpasswordEdit.getText().toString())) {
                                viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                                viewDelegate.mInconsistentTv.setText(getResources().getString(R.string.invalid_password_match));
                            } else {
                                viewDelegate.mInconsistentTv.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (!viewDelegate.mAgainnewpasswordEdit.getText().toString().equals(viewDelegate.mNewpasswordEdit.getText().toString())) {
                            viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                            viewDelegate.mInconsistentTv.setText(getResources().getString(R.string.invalid_password_match));
                        } else {
                            viewDelegate.mInconsistentTv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            /*
             * 获取验证码
             * */
            case R.id.obtain_tv:

                // A code is requested only for text that passes EmailCheckUtils after trimming;
                // otherwise a toast shows and no request is made.
                if ((EmailCheckUtils.isEmail(viewDelegate.mEmailEdit.getText().toString().trim()))) {
                    sendPwdCode();
                } else {
                    new ToastUtil().Short(ForgetPasswordActivity.this, R.string.email_error).show();
                }
                break;
            //重置密码
            case R.id.title_right_tv:
                final String emailLogin = viewDelegate.mEmailEdit.getText().toString().trim();

                // Checks run in a fixed order and stop at the first failure: empty email or
                // password fields, empty code, mismatch, email format, then the build-specific
                // password rules. Only the last stage reaches changeUserPwd.
                if (emailLogin.length() == 0 ||
                        viewDelegate.mNewpasswordEdit.getText().toString().length() == 0 ||
                        viewDelegate.mAgainnewpasswordEdit.getText().toString().length() == 0) {
                    new ToastUtil().Short(ForgetPasswordActivity.this, R.string.emailORpsd_none).show();
                } else if (viewDelegate.mCodeEdit.getText().toString().length() == 0) {
                    new ToastUtil().Short(ForgetPasswordActivity.this, R.string.please_login_code).show();
                } else {
                    // The mismatch is tested on untrimmed text, the same way the watchers test it.
                    if (!viewDelegate.mNewpasswordEdit.getText().toString().equals
                            (viewDelegate.mAgainnewpasswordEdit.getText().toString())) {
                        viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                        new ToastUtil().Short(ForgetPasswordActivity.this, R.string.invalid_password_match).show();
                    } else if (!EmailCheckUtils.isEmail(emailLogin)) {
                        new ToastUtil().Short(ForgetPasswordActivity.this, R.string.email_error).show();
                    } else {

                        // When isHagen is true the new password must pass checkPassword; if
                        // isLantelio is also true, it must then pass checkNewPassword as well.
                        if (FlavorUtils.isHagen()) { // HAGEN 提示
                            if (!StaticUtils.checkPassword(viewDelegate.mNewpasswordEdit.getText().toString().trim())) {
                                viewDelegate.mInconsistentTv.setVisibility(View.VISIBLE);
                                viewDelegate.mInconsistentTv.setText(getResources().getString(R.string.password_rule));
                                // The toast formats password_rule with a fixed argument, while the
                                // inline message shows the string unformatted.
                                new ToastUtil().Short(ForgetPasswordActivity.this, StaticUtils.stringFormat(getResources().getString(R.string.password_rule), "Catit")).show();
                            } else {
                                if (FlavorUtils.isLantelio()) {
                                    if (!StaticUtils.checkNewPassword(viewDelegate.mNewpasswordEdit.getText().toString().trim())) {
                                        new ToastUtil().Short(ForgetPasswordActivity.this, R.string.psd_regular).show();
                                    } else {
                                        viewDelegate.mInconsistentTv.setVisibility(View.GONE);
                                        changeUserPwd();
                                    }
                                } else {
                                    viewDelegate.mInconsistentTv.setVisibility(View.GONE);
                                    changeUserPwd();
                                }
                            }
                        } else {

                            // Builds that are neither Hagen nor Lantelio only require both fields
                            // to have at least 8 raw characters. Equality was already checked
                            // above.
                            if (!FlavorUtils.isHagen() && !FlavorUtils.isLantelio()) { // 其他工程 密码至少8位
                                // For example, a 7-character password fails here even when both
                                // fields match.
                                if (viewDelegate.mNewpasswordEdit.getText().toString().length() < 8 ||
                                        viewDelegate.mAgainnewpasswordEdit.getText().toString().length() < 8
                                ) {
                                    new ToastUtil().Short(ForgetPasswordActivity.this, R.string.invalid_password).show();
                                } else {
                                    viewDelegate.mInconsistentTv.setVisibility(View.GONE);
                                    changeUserPwd();
                                }
                            } else {
                                // Lantelio builds must pass checkNewPassword on the trimmed text.
                                // Other builds reaching here call changeUserPwd directly.
                                if (FlavorUtils.isLantelio()) {
                                    if (!StaticUtils.checkNewPassword(viewDelegate.mNewpasswordEdit.getText().toString().trim())) {
                                        new ToastUtil().Short(ForgetPasswordActivity.this, R.string.psd_regular).show();
                                    } else {
                                        viewDelegate.mInconsistentTv.setVisibility(View.GONE);
                                        changeUserPwd();
                                    }
                                } else {
                                    viewDelegate.mInconsistentTv.setVisibility(View.GONE);
                                    changeUserPwd();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 获取邮箱验证码
     */
    private void sendPwdCode() {
        // The loading dialog opened here is closed in both callbacks.
        Tip.showLoadDialog(ForgetPasswordActivity.this);
        final String userAccount = viewDelegate.mEmailEdit.getText().toString().trim();
        Log.e(" sendPwdCode:", "  mCountryCode:" + mCountryCode + "   email:" + userAccount);
        ThingHomeSdk.getUserInstance().getEmailValidateCode(String.valueOf(mCountryCode), userAccount,
                new IValidateCallback() {
                    @Override
                    public void onSuccess() {
                        new ToastUtil().Short(ForgetPasswordActivity.this, R.string.captchaHaveSend).show();
                        // On success the button label changes and the button stops accepting
                        // clicks until mTimer's onFinish restores both, so another code cannot be
                        // requested for five minutes.
                        viewDelegate.mObtainTv.setText(getText(R.string.captchaValid));
                        viewDelegate.mObtainTv.setClickable(false);
                        mTimer.start();
                        Tip.closeLoadDialog();
                    }

                    @Override
                    public void onError(String s, String s1) {
                        Log.e("sendPwdCode", "   s:" + s + "     s1:" + s1);
                        // s1 is shown to the user as the error text, while s is only logged.
                        new ToastUtil().Short(ForgetPasswordActivity.this, s1).show();
                        Tip.closeLoadDialog();
                    }
                });
    }

    /**
     * Runs for 5 * 60 * 1000 = 300000 ms. onTick is empty, so the 100 ms interval drives nothing
     * and only onFinish matters. The timer is a field so that onDestroy can cancel it.
     */
    CountDownTimer mTimer = new CountDownTimer(5 * 60 * 1000, 100) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            viewDelegate.mObtainTv.setText(R.string.obtain);
            viewDelegate.mObtainTv.setClickable(true);
        }
    };


    /*
     * 邮箱重设密码
     */
    private void changeUserPwd() {
        // The dialog is closed in both callbacks, as in sendPwdCode.
        Tip.showLoadDialog(ForgetPasswordActivity.this);
        final String userAccount = viewDelegate.mEmailEdit.getText().toString().trim();
        String code = viewDelegate.mCodeEdit.getText().toString().trim();
        // The password sent is the trimmed text, and the code is trimmed as well.
        String pwd = viewDelegate.mNewpasswordEdit.getText().toString().trim();
        ThingHomeSdk.getUserInstance().resetEmailPassword(String.valueOf(mCountryCode), userAccount, code, pwd,
                new IResetPasswordCallback() {
                    @Override
                    public void onSuccess() {
                        Tip.closeLoadDialog();
                        new ToastUtil().Short(ForgetPasswordActivity.this, getResources().getText(R.string.changePSDsuccess)).show();
                        // The intent uses the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK drops the existing back stack, so
                        // login becomes the only screen in the new task.
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("whichX", "other");
                        finish();
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String s, String s1) {
                        // On failure the dialog closes and the screen stays, with all fields kept
                        // for another attempt.
                        new ToastUtil().Short(ForgetPasswordActivity.this, s1).show();
                        Tip.closeLoadDialog();
                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from writing to the obtain-button views after the activity is
        // destroyed.
        mTimer.cancel();
    }
}
