/*
 * Fills the pairing screen's title, progress ring, state text and retry text by id in initWidget;
 * they are null until then.
 */
package com.lantelio.pet.deletages;

import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.RoundProgressBar;

/**
 * Pairing in progress: the progress ring, what is happening, and trying again after a failure.
 */
public class SearchDeviceDelegate extends AppDelegate {
    public TextView mTitleCenterTv;
    public RoundProgressBar mRoundProgressbar;
    public TextView mStateTv;
    /**
     * A TextView, so a tap on it does something only once a click listener has been set on it.
     */
    public TextView mRetryTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_search_device;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleCenterTv = get(R.id.title_center_tv);
        mRoundProgressbar = get(R.id.round_progressbar);
        mStateTv = get(R.id.state_tv);
        mRetryTv = get(R.id.retry_tv);
    }
}
