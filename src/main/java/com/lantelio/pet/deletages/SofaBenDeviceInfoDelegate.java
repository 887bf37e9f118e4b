/*
 * Binds this screen's views to public fields, resolved by id in initWidget after the base setup.
 * The seek bar with its min, max and seek texts, the auto and manual mode rows with their icons,
 * and the error, tip and degree texts are all driven from outside. The class keeps no state beyond
 * these references.
 */
package com.lantelio.pet.deletages;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class SofaBenDeviceInfoDelegate extends AppDelegate {
    public TextView mTitleCenter;
    public TextView mSeekTextTv;
    public TextView mMinTempTv;
    public TextView mMaxTempTv;
    /**
     * A SeekBar reports integer progress between its min and max, 0 to 100 by default; any mapping
     * to what mMinTempTv and mMaxTempTv show is done outside this class.
     */
    public SeekBar mSetTempSeekBar;
    public RelativeLayout mNormalStatusShowRl;
    public TextView mTemTipTv;
    public TextView mConstantTempTv;
    public TextView mErrorCodeTv;
    public RelativeLayout mRoundRl;
    public RelativeLayout mPlanRl;
    public RelativeLayout mSwitchRl;
    public RelativeLayout mAutoModeRl;
    public ImageView mAutoModeIv;
    public RelativeLayout mManualModeRl;
    public ImageView mManualModeIv;
    public TextView mTipTv;
    public LinearLayout mSetTempLl;
    /**
     * Named like a layout but typed ImageView, so it offers ImageView methods only.
     */
    public ImageView mBtnLayout;
    public ImageView mSetIv;
    public RelativeLayout mMeterBgRl;
    public TextView mLeftDegreeTv;
    public TextView mRightDegreeTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_sofa_ben_device_info;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleCenter = get(R.id.title_center);
        mSeekTextTv = get(R.id.seek_text_tv);
        mMinTempTv = get(R.id.min_temp_tv);
        mMaxTempTv = get(R.id.max_temp_tv);
        mSetTempSeekBar = get(R.id.set_temp_seek_bar);
        mNormalStatusShowRl = get(R.id.normal_status_show_rl);
        mTemTipTv = get(R.id.tem_tip_tv);
        mConstantTempTv = get(R.id.constant_temp_tv);
        mErrorCodeTv = get(R.id.error_code_tv);
        mRoundRl = get(R.id.round_rl);
        mPlanRl = get(R.id.plan_rl);
        mSwitchRl = get(R.id.switch_rl);
        // Nothing here links the two mode rows; keeping one selected at a time is up to the code
        // that drives them.
        mAutoModeRl = get(R.id.auto_mode_rl);
        mAutoModeIv = get(R.id.auto_mode_iv);
        mManualModeRl = get(R.id.manual_mode_rl);
        mManualModeIv = get(R.id.manual_mode_iv);
        mTipTv = get(R.id.tip_tv);
        mSetTempLl = get(R.id.set_temp_ll);
        mBtnLayout = get(R.id.btn_layout);
        mSetIv = get(R.id.set_iv);
        mMeterBgRl = get(R.id.meter_bg_rl);
        mLeftDegreeTv = get(R.id.left_degree_tv);
        mRightDegreeTv = get(R.id.right_degree_tv);
    }
}
