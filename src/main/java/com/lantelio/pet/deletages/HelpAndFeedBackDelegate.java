/*
 * Binds the help and feedback screen's message body and email fields to public fields. It titles
 * the screen with the hagen_help string.
 */
package com.lantelio.pet.deletages;

import android.widget.EditText;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class HelpAndFeedBackDelegate extends AppDelegate {


    public EditText mFeedbackBodyEdit;
    public EditText mFeedbackEmailEdit;
    private TextView mTitleCenterTv;

    @Override
    public void initWidget() {
        super.initWidget();

        mFeedbackBodyEdit = (EditText) get(R.id.feedback_body);
        mFeedbackEmailEdit = (EditText) get(R.id.feedback_email);
        mTitleCenterTv = (TextView) get(R.id.title_center_tv);
        // The title view stays private and is used only here to set the title string.
        mTitleCenterTv.setText(R.string.hagen_help);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_help_and_feedback;
    }
}
