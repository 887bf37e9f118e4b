/*
 * Binds this request form's views by id in initWidget: the mUuid text and two EditTexts. All three
 * are null before that call.
 */
package com.lantelio.pet.deletages;

import android.widget.EditText;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class UnbundlingRequestDelegate extends AppDelegate {
    /**
     * A TextView rather than an EditText, so its value is shown, not typed in.
     */
    public TextView mUuid;
    public EditText mFeedbackBodyEdit;
    public EditText mFeedbackEmailEdit;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_unbundling_request;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mUuid = get(R.id.uuid);
        mFeedbackBodyEdit = get(R.id.feedback_body_edit);
        mFeedbackEmailEdit = get(R.id.feedback_email_edit);
    }
}
