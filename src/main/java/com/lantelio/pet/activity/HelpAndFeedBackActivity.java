/*
 * Validates a feedback question and a reply e-mail typed into the delegate's fields, then submits
 * them through the SDK's feedback manager. Every click on the page goes to onClick. The back arrow
 * closes the page; any other click runs the checks in order: empty question, fewer than 10
 * characters, then a malformed e-mail. The request is sent only after all three pass. Success
 * shows a toast and closes the page, while failure shows the server's message and keeps the typed
 * text so the user can retry.
 */
package com.lantelio.pet.activity;

import android.view.View;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.HelpAndFeedBackDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.EmailCheckUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.ToastUtil;

/**
 * Help and feedback: a question of at least 10 characters and an e-mail to answer to, sent to the
 * cloud.
 */
public class HelpAndFeedBackActivity extends ActivityPresenter<HelpAndFeedBackDelegate> implements View.OnClickListener {
    @Override
    protected Class<HelpAndFeedBackDelegate> getDelegateClass() {
        return HelpAndFeedBackDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.submit_tv);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_iv) {
            finish();
            return;
        }
        // Both values are trimmed, so a question made only of spaces counts as empty and padding
        // does not count toward the minimum; e.g. "  hello wor  " trims to 9 characters and is
        // rejected.
        String body = viewDelegate.mFeedbackBodyEdit.getText().toString().trim();
        String email = viewDelegate.mFeedbackEmailEdit.getText().toString().trim();
        if (body.isEmpty()) {
            new ToastUtil().Short(this, R.string.question_null).show();
        } else if (body.length() < 10) {
            new ToastUtil().Short(this, R.string.at_least_10_words).show();
        } else if (!EmailCheckUtils.isEmail(email)) {
            new ToastUtil().Short(this, R.string.email_error).show();
        } else {
            // The empty string and 2 are passed to the SDK as its third and fourth arguments, and
            // the returned FeedbackMsgBean is not kept.
            ThingHomeSdk.getThingFeekback().getFeedbackManager().addFeedback(body, email, "", 2, new IThingDataCallback<FeedbackMsgBean>() {
                @Override
                public void onSuccess(FeedbackMsgBean result) {
                    new ToastUtil().Short(HelpAndFeedBackActivity.this, R.string.msg_suc_submit_feedback).show();
                    finish();
                }

                @Override
                public void onError(String code, String error) {
                    new ToastUtil().Short(HelpAndFeedBackActivity.this, error).show();
                }
            });
        }
    }
}
