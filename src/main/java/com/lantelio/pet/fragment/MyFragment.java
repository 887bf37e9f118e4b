/*
 * Profile tab. When its view is created, it fills in account details from the saved "name"
 * preference, and it routes six rows to other screens or to logout. bindEvenListener registers
 * this fragment as the click listener for those ids, and onClick switches on the id. Logout goes
 * through the SDK user instance and only navigates once the callback reports success.
 */
package com.lantelio.pet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.CancelAccountActivity;
import com.lantelio.pet.activity.ForgetPasswordActivity;
import com.lantelio.pet.activity.HelpAndFeedBackActivity;
import com.lantelio.pet.activity.LanguageChangeActivity;
import com.lantelio.pet.activity.LoginActivity;
import com.lantelio.pet.activity.shareDevice.SharedManagementActivity;
import com.lantelio.pet.deletages.MyFragmentDelegate;
import com.lantelio.pet.themvp.presenter.FragmentPresenter;
import com.lantelio.pet.utils.CommonUtils;
import com.lantelio.pet.utils.ToastUtil;

/**
 * The "my" tab: the account, its password, region and language, the devices shared with it, help
 * and feedback, cancelling the account and logging out.
 */
public class MyFragment extends FragmentPresenter<MyFragmentDelegate> implements View.OnClickListener {
    @Override
    protected Class<MyFragmentDelegate> getDelegateClass() {
        return MyFragmentDelegate.class;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the saved login name, or an empty string when none is stored.
        String email = (String) Preferences.getParam(getActivity(), "name", "");
        // Shows the part before the first '@' as the user name: "ab@cd" gives "ab", and text
        // without an '@' is shown whole.
        viewDelegate.mUserNameTv.setText(email.contains("@") ? email.substring(0, email.indexOf('@')) : email);
        viewDelegate.mUserEmailTv.setText(email);
        viewDelegate.mAccountUserName.setText(email);
        // A country code of 0 is shown as +86; any other value, such as 44, is shown as +44.
        viewDelegate.mAccountAreaTv.setText("+" + (BaseConfig.countryCode == 0 ? 86 : BaseConfig.countryCode));
        // Names the current locale's language in that same language, so a French locale shows
        // "français".
        viewDelegate.mLanguageTv.setText(getResources().getConfiguration().locale.getDisplayLanguage(getResources().getConfiguration().locale));
        viewDelegate.mVersionTv.setText(CommonUtils.getVer(getActivity()));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Registers this fragment for the six rows that onClick handles; any id added here also
        // needs a case there.
        viewDelegate.setOnClickListener(this, R.id.account_rl);
        viewDelegate.setOnClickListener(this, R.id.language_rl);
        viewDelegate.setOnClickListener(this, R.id.share_dev_rl);
        viewDelegate.setOnClickListener(this, R.id.feedback_rl);
        viewDelegate.setOnClickListener(this, R.id.cancel_account_rl);
        viewDelegate.setOnClickListener(this, R.id.logout_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_rl:
                // Opens ForgetPasswordActivity with the shown email as user_name and the account
                // string as title.
                startActivity(new Intent(getActivity(), ForgetPasswordActivity.class)
                        .putExtra("user_name", viewDelegate.mUserEmailTv.getText().toString())
                        .putExtra("title", getString(R.string.account)));
                break;
            case R.id.language_rl:
                startActivity(new Intent(getActivity(), LanguageChangeActivity.class));
                break;
            case R.id.share_dev_rl:
                startActivity(new Intent(getActivity(), SharedManagementActivity.class));
                break;
            case R.id.feedback_rl:
                startActivity(new Intent(getActivity(), HelpAndFeedBackActivity.class));
                break;
            case R.id.cancel_account_rl:
                startActivity(new Intent(getActivity(), CancelAccountActivity.class));
                break;
            case R.id.logout_tv:
                // Nothing changes on screen until the SDK answers through this callback.
                ThingHomeSdk.getUserInstance().logout(new ILogoutCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                        // the back key cannot return to the signed-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String code, String error) {
                        // On failure the user stays on this screen and sees the SDK's error text
                        // in a short toast.
                        new ToastUtil().Short(getActivity(), error).show();
                    }
                });
                break;
        }
    }
}
