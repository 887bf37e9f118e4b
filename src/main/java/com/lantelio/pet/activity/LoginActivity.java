/*
 * Checks an e-mail and password, then signs in through the SDK's e-mail login. onCreate prefills
 * the e-mail from the saved "name" preference unless the "whichX" extra is "logout". onClick reads
 * the e-mail before anything else because the forgot-password link passes it on as well. A
 * successful login saves the e-mail as the next prefill, stores a UserInfo under "mainLoginBean"
 * and sets AppConfig.account. It then starts MainActivity on a cleared task, so the login page
 * does not stay under home.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.UserInfo;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.LoginDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.EmailCheckUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.ToastUtil;

/**
 * Logs in with e-mail and password and opens home in a new task. The last e-mail is filled in,
 * except after the account was cancelled ("whichX" "logout").
 */
public class LoginActivity extends ActivityPresenter<LoginDelegate> implements View.OnClickListener {
    @Override
    protected Class<LoginDelegate> getDelegateClass() {
        return LoginDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!"logout".equals(getIntent().getStringExtra("whichX"))) {
            // The cast assumes "name" was stored as a String; the default "" leaves the field
            // empty on first use.
            viewDelegate.mEmailEdit.setText((String) Preferences.getParam(this, "name", ""));
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.login_tv);
        viewDelegate.setOnClickListener(this, R.id.forget_tv);
    }

    @Override
    public void onClick(View v) {
        String email = viewDelegate.mEmailEdit.getText().toString().trim();
        // The forgot-password link skips validation and forwards whatever e-mail is typed, even an
        // empty one, as "user_name".
        if (v.getId() == R.id.forget_tv) {
            startActivity(new Intent(this, ForgotPasswordStep1Activity.class).putExtra("user_name", email));
            return;
        }
        String password = viewDelegate.mPasswordEdit.getText().toString().trim();
        // Checks run in order, either field empty and then e-mail format, and only the first
        // failure is shown; the password is trimmed too, so surrounding spaces are never sent.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            new ToastUtil().Short(this, R.string.emailORpsd_none).show();
        } else if (!EmailCheckUtils.isEmail(email)) {
            new ToastUtil().Short(this, R.string.email_error).show();
        } else {
            login(email, password);
        }
    }

    private void login(String email, String password) {
        // The loading dialog is closed in both callbacks; without that it would stay on screen.
        Tip.showLoadDialog(this);
        // A country code of 0 means none was set, so 86 is sent instead; any other value is sent
        // as its decimal string, e.g. 44 becomes "44".
        String countryCode = String.valueOf(BaseConfig.countryCode == 0 ? 86 : BaseConfig.countryCode);
        ThingHomeSdk.getUserInstance().loginWithEmail(countryCode, email, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                Tip.closeLoadDialog();
                Preferences.setParam(LoginActivity.this, "name", email);
                Preferences.putObject(LoginActivity.this, "mainLoginBean", new UserInfo(email, false));
                AppConfig.account = email;
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onError(String code, String error) {
                Tip.closeLoadDialog();
                new ToastUtil().Short(LoginActivity.this, error).show();
            }
        });
    }
}
