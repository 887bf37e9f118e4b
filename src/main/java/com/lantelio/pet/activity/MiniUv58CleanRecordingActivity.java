/*
 * Shows a cleaning guide for one fountain part and asks the user to confirm that the part was
 * changed. The "which" extra picks the part: 2 means the filter and any other value means the
 * pump. That choice drives the title, button text, hint line, guide pages and confirmation prompt.
 * Confirming the dialog sets result code 100, echoes "which" back and closes the page, so the
 * caller learns which part to reset. Cancelling the dialog or using the back arrow returns without
 * that result.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lantelio.pet.R;
import com.lantelio.pet.adapters.CleanPagerAdapter;
import com.lantelio.pet.deletages.CleanRecordingDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.view.dialog.SimpleDialog;

import java.util.ArrayList;

/**
 * The fountain's filter ("which" 2) or pump ("which" 3) cleaning guide; confirming the change
 * returns result 100 with "which", and the caller resets that part's days.
 */
public class MiniUv58CleanRecordingActivity extends ActivityPresenter<CleanRecordingDelegate> implements View.OnClickListener {
    /**
     * The part shown, read once from the intent; it defaults to 2, the filter, when the extra is
     * missing.
     */
    private int mWhich;

    @Override
    protected Class<CleanRecordingDelegate> getDelegateClass() {
        return CleanRecordingDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWhich = getIntent().getIntExtra("which", 2);
        ArrayList<View> pages = new ArrayList<>();
        if (mWhich == 2) {
            viewDelegate.mTitleCenterTv.setText(R.string.change_filter);
            viewDelegate.mConfirm.setText(R.string.have_change_filter);
            // The filter guide has a single page, while the pump guide below adds two pages that
            // the user swipes through.
            pages.add(LayoutInflater.from(this).inflate(R.layout.clean_hagen_filter, null));
        } else {
            viewDelegate.mTitleCenterTv.setText(R.string.moterClean);
            viewDelegate.mConfirm.setText(R.string.have_change_motor);
            pages.add(LayoutInflater.from(this).inflate(R.layout.clean_hagen_motor1, null));
            pages.add(LayoutInflater.from(this).inflate(R.layout.clean_hagen_motor2, null));
        }
        // With "tiqian" true the line says the supplies expired. Otherwise the suggestion text has
        // "xx" replaced by the interval, 30 for the filter and 60 for the pump; e.g. which 3 gives
        // suggest_clean_filter3 with "60" in place.
        viewDelegate.mCleanLongTv.setText(getIntent().getBooleanExtra("tiqian", false) ? getString(R.string.supplies_expired)
                : getString(mWhich == 2 ? R.string.suggest_clean_filter : R.string.suggest_clean_filter3).replace("xx", mWhich == 2 ? "30" : "60"));
        viewDelegate.mViewpager.setAdapter(new CleanPagerAdapter(this, pages));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.confirm);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_iv) {
            finish();
            return;
        }
        SimpleDialog dialog = new SimpleDialog(this, getString(R.string.hint),
                getString(mWhich == 2 ? R.string.prompt_change_filter_count : R.string.prompt_change_motor_count));
        dialog.setSimpleOnclickListener(new SimpleDialog.onSimpleOnclickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                setResult(100, new Intent().putExtra("which", mWhich));
                finish();
            }
        });
        dialog.show();
    }
}
