/*
 * Collects an unbinding request for one device. onCreate reads the uuid and hdid extras and shows
 * the uuid. The submit button runs validation and then sends the form through the SDK feedback
 * manager, with the uuid prefixed to the message body. On success a toast is shown and the task is
 * reset to MainActivity; on error the SDK's message is shown and the screen stays open.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lantelio.pet.R;
import com.lantelio.pet.deletages.UnbundlingRequestDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.EmailCheckUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.ToastUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;

public class UnbundlingRequestActivity extends ActivityPresenter<UnbundlingRequestDelegate> implements View.OnClickListener {

    /**
     * Both come from the launching intent; if either is empty, submit validates the form but sends
     * nothing.
     */
    private String mUuid,mHdId;
    @Override
    protected Class<UnbundlingRequestDelegate> getDelegateClass() {
        return UnbundlingRequestDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUuid = getIntent().getStringExtra("uuid");
        mHdId = getIntent().getStringExtra("hdid");
        // A missing or empty uuid leaves the field with its layout default.
        if (!TextUtils.isEmpty(mUuid)) {
            viewDelegate.mUuid.setText(mUuid);
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        //设置状态栏模式
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.submit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.submit:
                // tofeedback runs only when check returned true, which means no error toast was
                // shown.
                if (check()){
                    tofeedback();
                }
                break;
        }
    }

    private void tofeedback() {
        // With either id empty, no request is made and no message is shown, even though validation
        // passed.
        if (!TextUtils.isEmpty(mHdId)&&!TextUtils.isEmpty(mUuid)) {
            // The body becomes uuid + ":" + trimmed text, e.g. uuid "abc" and text "please unbind
            // it" give "abc:please unbind it"; hdid and the fixed value 8 are passed as further
            // arguments.
            ThingHomeSdk.getThingFeekback().getFeedbackManager().addFeedback(mUuid + ":"+viewDelegate.mFeedbackBodyEdit.getText().toString().trim(), viewDelegate.mFeedbackEmailEdit.getText().toString().trim(), mHdId, 8, new IThingDataCallback<FeedbackMsgBean>() {
                @Override
                public void onSuccess(FeedbackMsgBean result) {
                    new ToastUtil().Short(UnbundlingRequestActivity.this, R.string.msg_suc_submit_feedback).show();
                    toMainActivity();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Shows the SDK's error text as is; the form keeps its input so the user can
                    // submit again.
                    new ToastUtil().Short(UnbundlingRequestActivity.this, errorMessage).show();
                }
            });
        }
    }

    /**
     * Checks run in order and stop at the first failure, so at most one toast appears: empty body,
     * empty email, malformed email, then a trimmed body shorter than 10 characters. E.g. a
     * 9-character body with a valid email fails only the last check.
     */
    private boolean check(){
       if (viewDelegate.mFeedbackBodyEdit.getText().toString().trim().equals("")){
           new ToastUtil().Short(this, R.string.question_null).show();
           return false;
       }
       if (viewDelegate.mFeedbackEmailEdit.getText().toString().trim().equals("")){
           new ToastUtil().Short(this, R.string.email_none).show();
           return false;
       }
       if (!EmailCheckUtils.isEmail(viewDelegate.mFeedbackEmailEdit.getText().toString().trim())) {
           new ToastUtil().Short(this, R.string.email_error).show();
           return false;
       }
       if (viewDelegate.mFeedbackBodyEdit.getText().toString().trim().length() < 10) {
           new ToastUtil().Short(this, R.string.at_least_10_words).show();
           return false;
       }
       return true;
    }

    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so MainActivity becomes its root and
        // back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
