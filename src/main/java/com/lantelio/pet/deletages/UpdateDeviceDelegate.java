/*
 * Binds the firmware-update progress screen. It exposes the device image and name, a round
 * progress bar, the success, waiting and hint texts, and the error and error-code containers.
 * initWidget sets no value or visibility, so which of these states shows is decided by the owner
 * and by the layout's defaults.
 */
package com.lantelio.pet.deletages;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.RoundProgressBar;

public class UpdateDeviceDelegate extends AppDelegate {

    public ImageView mDeviceIv;
    public TextView mDeviceNameTv;
    public RoundProgressBar mRoundProgressbar;
    public TextView mSuccessTv;
    public LinearLayout mErrorLL;
    public TextView mWaitingTv;
    public LinearLayout mErrorCodeLL;
    public TextView mErrorCodeTv;
    public TextView mUpdateHint;

    @Override
    public void initWidget() {
        super.initWidget();

        mDeviceIv = (ImageView)get(R.id.device_iv);
        mDeviceNameTv = (TextView)get(R.id.device_name_tv);
        // RoundProgressBar is this app's own view; its progress must be set by the owner.
        mRoundProgressbar = (RoundProgressBar)get(R.id.round_progressbar);
        mSuccessTv = (TextView)get(R.id.success_tv);
        // Two error containers are exposed, error_ll and error_code_ll; the code text is shown
        // inside the latter through mErrorCodeTv.
        mErrorLL = (LinearLayout) get(R.id.error_ll);
        mWaitingTv = (TextView) get(R.id.waiting_tv);
        mErrorCodeLL = (LinearLayout) get(R.id.error_code_ll);
        mErrorCodeTv = (TextView) get(R.id.error_code_tv);
        mUpdateHint = (TextView) get(R.id.update_hint);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_update_device;
    }
}
