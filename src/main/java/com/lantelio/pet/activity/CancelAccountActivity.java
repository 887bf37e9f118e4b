/*
 * Shows the account-deletion terms with a deletion date and, after a confirmation dialog, asks the
 * home SDK to cancel the account. onResume fills in the date and the hint texts, and
 * bindEvenListener sends the back icon and the cancel button to onClick. The dialog's confirm
 * callback calls delUser. A success reply leads to exitSuccess, which clears the stored login,
 * shuts down the SDK, deletes the messaging token and restarts at the login screen in a fresh
 * task. An error reply only shows the SDK's message as a toast and leaves the user on this screen.
 */
package com.lantelio.pet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lantelio.base.utils.Preferences;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.CancelAccountDelegate;
import com.lantelio.pet.dialog.CancelUserDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 功能描述：注销账号协议
 */
public class CancelAccountActivity extends ActivityPresenter<CancelAccountDelegate> implements View.OnClickListener {

    /**
     * Set to the activity itself in onCreate, so the anonymous callbacks below can pass it
     * wherever a Context is needed.
     */
    private Context mContext;
    private CancelUserDialog mDeleteDialog;

    @Override
    protected Class<CancelAccountDelegate> getDelegateClass() {
        return CancelAccountDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pattern writes literal zeros for the time, so the label always shows midnight of the
        // computed day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd 00:00:00", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // One week plus one day puts the date eight days ahead: resumed on a Monday, the label
        // shows the Tuesday of the following week at 00:00:00.
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        viewDelegate.getTimeTv().setText(sdf.format(calendar.getTime()));

        // The strings hold a literal backslash followed by n; replacing it with a real newline
        // makes the TextView break the line there.
        viewDelegate.getHint1().setText(getString(R.string.delete_Account2).replace("\\n", "\n"));
        viewDelegate.getHint2().setText(getString(R.string.delete_Account3).replace("\\n", "\n"));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.cancel_account_tv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.cancel_account_tv:
                // A new dialog is built on every tap, and the field always points to the latest
                // one so its callbacks dismiss the right instance.
                mDeleteDialog = new CancelUserDialog(mContext,
                        R.style.ActionSheetDialogStyle,
                        getResources().getString(R.string.Sure_to_cancel),
                        getResources().getString(R.string.account_deletion));
                mDeleteDialog.setOnDeleteOnclickListener(new CancelUserDialog.onDeleteOnclickListener() {
                    @Override
                    public void onCancelClick() {
                        mDeleteDialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick() {
                        // The dialog closes before the asynchronous cancel request starts, so it
                        // is not left on screen while the reply is pending.
                        mDeleteDialog.dismiss();
                        delUser();
                    }
                });
                mDeleteDialog.show();

                // After show(), the dialog window is stretched to the full pixel width of the
                // default display.
                Display d = getWindowManager().getDefaultDisplay();

                android.view.WindowManager.LayoutParams lp = mDeleteDialog.getWindow().getAttributes();

                lp.width = d.getWidth();

                mDeleteDialog.getWindow().setAttributes(lp);
                break;

        }
    }

    private void delUser() {
        // 账户注销
        ThingHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Tip.showToast(mContext, error);
            }

            @Override
            public void onSuccess() {
                exitSuccess();
            }
        });
    }

    private void exitSuccess() {
        // Blanks the saved name and password and removes the stored login bean, so no data of the
        // cancelled account stays in preferences.
        Preferences.setParam(mContext, "name", "");
        Preferences.setParam(mContext, "psd", "");
        Preferences.putObject(mContext, "mainLoginBean", null);

        ThingHomeSdk.onDestroy();

        // A failure to delete the push token is only logged, so it cannot stop the jump to the
        // login screen.
        try {
            FirebaseMessaging.getInstance().deleteToken();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(mContext, LoginActivity.class);
        // Marks this launch of LoginActivity as a logout.
        intent.putExtra("whichX", "logout");
        // NEW_TASK together with CLEAR_TASK removes every existing activity of the task, so Back
        // cannot return to any screen of the deleted account.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);//注销app，关闭全部，重启登录界面

        startActivity(intent);

        finish();
        Tip.closeLoadDialog();
    }
}
