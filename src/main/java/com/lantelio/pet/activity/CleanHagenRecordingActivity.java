/*
 * Shows the cleaning guide for the filter (which == 1) or the motor (which == 2) as swipeable
 * pages under a headline whose recommended interval is enlarged and coloured. onStart rebuilds the
 * page views, the headline and the adapter from mWhich each time the screen becomes visible. For
 * the motor, onPageSelected shows the confirm button only on the second page. Tapping confirm
 * opens a confirmation dialog whose confirm callback calls result, which returns result code 100
 * with the which value and finishes the activity. onDestroy dismisses any dialog that is still
 * open.
 */
package com.lantelio.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lantelio.pet.R;
import com.lantelio.pet.adapters.CleanPagerAdapter;
import com.lantelio.pet.deletages.CleanRecordingDelegate;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.view.dialog.SimpleDialog;

import java.util.ArrayList;

public class CleanHagenRecordingActivity extends ActivityPresenter<CleanRecordingDelegate> implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ArrayList<View> mViews;
    private CleanPagerAdapter mCleanPagerAdapter;
    /**
     * Read once from the extras in onCreate: 1 selects the filter pages and texts, 2 selects the
     * motor pages and texts.
     */
    private int mWhich;
    /**
     * The interval written into the headline: 30 for the filter, 60 for the motor.
     */
    private int num = 0;
    private String ss = "";
    private SimpleDialog mCleanFilterCountDialog;
    private SimpleDialog mCleanMotorCountDialog;

    @Override
    protected Class<CleanRecordingDelegate> getDelegateClass() {
        return CleanRecordingDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must not be null here, so the caller has to pass at least one extra with the
        // intent.
        mWhich = getIntent().getExtras().getInt("which");
        mViews = new ArrayList<>();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after returning to the screen; rebuild the pages instead of appending
        mViews.clear();
        if (mWhich == 1) {
            num = 30;
            ss = getResources().getString(R.string.suggest_clean_filter);
            mViews.add(LayoutInflater.from(this).inflate(R.layout.clean_hagen_filter, null));
            viewDelegate.mTitleCenterTv.setText(R.string.change_filter);
            viewDelegate.mConfirm.setText(R.string.have_change_filter);
            // The filter guide has a single page, so the confirm button is visible at once.
            viewDelegate.mConfirm.setVisibility(View.VISIBLE);
        } else if (mWhich == 2) {
            num = 60;
            ss = getResources().getString(R.string.suggest_clean_filter3);
            mViews.add(LayoutInflater.from(this).inflate(R.layout.clean_hagen_motor1, null));
            mViews.add(LayoutInflater.from(this).inflate(R.layout.clean_hagen_motor2, null));
            viewDelegate.mTitleCenterTv.setText(R.string.moterClean);
            viewDelegate.mConfirm.setText(R.string.have_change_motor);
            // The motor guide has two pages; the button stays hidden until onPageSelected reports
            // page index 1.
            viewDelegate.mConfirm.setVisibility(View.INVISIBLE);
        }
        // The "xx" placeholder is replaced by the number, and start and end bracket its first
        // occurrence. Example: template "A xx B" with num 30 gives "A 30 B", start 2, end 4.
        String str =  ss.replace("xx", num + "");
        int start = str.indexOf(num + "");
        int end = (start + String.valueOf(num).length());
        SpannableString styledText = new SpannableString(str);
        styledText.setSpan(new RelativeSizeSpan(2f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Splitting on the number yields three or more pieces when it occurs at least twice with
        // text after the last one. In that case its last occurrence is styled too, e.g. "a 30 b 30
        // c" splits into three pieces.
        String[] strs = str.split(num + "");
        if(strs!=null&&strs.length >= 3){
            int start2 = str.lastIndexOf(num + "");
            int end2 = (start2 + String.valueOf(num).length());
            styledText.setSpan(new RelativeSizeSpan(2f), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColor)), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        viewDelegate.mCleanLongTv.setText(styledText);

        // A new adapter is built on each onStart over the rebuilt view list, so the pager never
        // shows pages from an earlier pass.
        mCleanPagerAdapter = new CleanPagerAdapter(CleanHagenRecordingActivity.this.getApplicationContext(), mViews);
        viewDelegate.mViewpager.setAdapter(mCleanPagerAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog that is still showing when the activity is destroyed, so its window is
        // not left attached to a dead activity.
        if (mCleanFilterCountDialog != null && mCleanFilterCountDialog.isShowing()) {
            mCleanFilterCountDialog.dismiss();
        }
        if (mCleanMotorCountDialog != null && mCleanMotorCountDialog.isShowing()) {
            mCleanMotorCountDialog.dismiss();
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.confirm);

        viewDelegate.mViewpager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.confirm:
                //更换耗材
                if (mWhich == 1) {
                    // The dialog is created on each tap; setCleanFilterCount then attaches its
                    // buttons to this new instance.
                    mCleanFilterCountDialog = new SimpleDialog(CleanHagenRecordingActivity.this, getString(R.string.hint), getString(R.string.prompt_change_filter_count));
                    mCleanFilterCountDialog.show();
                    setCleanFilterCount();
                } else if (mWhich == 2) {
                    mCleanMotorCountDialog = new SimpleDialog(CleanHagenRecordingActivity.this, getString(R.string.hint), getString(R.string.prompt_change_motor_count));
                    mCleanMotorCountDialog.show();
                    setCleanMotorCount();
                }
                break;
        }
    }

    /**
     * Result code 100 together with the which value tells the caller which part the user confirmed
     * as changed.
     */
    private void result() {
        Intent intent = new Intent();
        intent.putExtra("which", mWhich);
        setResult(100, intent);
        finish();
    }

    private void setCleanMotorCount() {
        mCleanMotorCountDialog.setSimpleOnclickListener(new SimpleDialog.onSimpleOnclickListener() {
            @Override
            public void onCancel() {
                mCleanMotorCountDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // result() finishes the activity first; the dialog is dismissed afterwards in the
                // same callback.
                result();
                mCleanMotorCountDialog.dismiss();
            }
        });
    }

    private void setCleanFilterCount() {
        mCleanFilterCountDialog.setSimpleOnclickListener(new SimpleDialog.onSimpleOnclickListener() {
            @Override
            public void onCancel() {
                mCleanFilterCountDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                result();
                mCleanFilterCountDialog.dismiss();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if(mWhich ==2) {
            // Only the motor guide has a second page, and position 1 is that page, so the confirm
            // button shows only there.
            viewDelegate.mConfirm.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
