/*
 * Binds the live video screen's views to public fields. These include the camera view, the loading
 * indicator and the refresh button. The screen has two control groups, ver-screen and hor-screen,
 * each with voice and recording checkboxes, an intercom button, a countdown and a quality text. It
 * also binds the no-Wi-Fi tip and the preview, screenshot and settings icons. After binding, Glide
 * loads an image resource into the loading indicator, and the navigation bar is shown only for one
 * build flavor.
 */
package com.lantelio.pet.deletages;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.utils.FlavorUtils;
import com.lantelio.pet.view.WaterButtonLayout1;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;

public class HagenSingleLiveVideoDelegate extends AppDelegate {
    public TextView mTitleCenterTv;
    public TextView mDeviceNameTv;
    public ThingCameraView mLivePlayView;
    public ImageView mLoadingIndicatorView;
    public ImageButton mLiveRefreshBtn;

    /**
     * The ver-screen fields read ids with the ver_ prefix, except the title, which reads
     * title_root. The hor-screen group below mirrors most of them but has no title, control
     * container or no-network image.
     */
    public RelativeLayout mVerScreenTitleLl;
    public RelativeLayout mVerScreenRootRl;
    public CheckBox mVerScreenVoiceCb;
    public RelativeLayout mVerScreenVoiceRl;
    public RelativeLayout mVerScreenControlLl;
    public CheckBox mVerScreenRecordingCb;
    public WaterButtonLayout1 mVerScreenIntercomWbl;
    /**
     * There are two CountdownView fields, one per group, so code that starts or stops a countdown
     * has to pick the group that is on screen.
     */
    public CountdownView mVerScreenDownTimeCv; //倒计时
    public TextView mVerQualityTv; //清晰度按钮
    public ImageView mVerNoNetBgIv;

    /**
     * The hor-screen fields read ids with the hor_ prefix and use the same view types as their
     * ver-screen counterparts.
     */
    public RelativeLayout mHorScreenRootRl;
    public CheckBox mHorScreenVoiceCb;
    public RelativeLayout mHorScreenVoiceRl;
    public CheckBox mHorScreenRecordingCb;
    public CountdownView mHorScreenDownTimeCv; //倒计时
    public WaterButtonLayout1 mHorScreenIntercomWbl;
    public TextView mHorQualityTv; //清晰度按钮

    public LinearLayout mNoWiFiTipLl;


    public ImageView mPreviewIv;
    public ImageView mScreenshotIv;
    public ImageView mSetIv;

    public LinearLayout mNavigationLl;

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleCenterTv = (TextView) get(R.id.title_center_tv);
        mDeviceNameTv = (TextView) get(R.id.device_name_tv);
        mLivePlayView = (ThingCameraView) get(R.id.live_video_view);
        mLoadingIndicatorView = (ImageView) get(R.id.live_port_loading);
        mLiveRefreshBtn = (ImageButton) get(R.id.live_port_refresh);


        mVerScreenTitleLl = (RelativeLayout) get(R.id.title_root);
        mVerScreenRootRl = (RelativeLayout) get(R.id.ver_screen_root_rl);
        mVerScreenVoiceCb = (CheckBox) get(R.id.ver_screen_voice_cb);
        mVerScreenVoiceRl = (RelativeLayout) get(R.id.ver_screen_voice_rl);
        // The cast types must match the layout, not the name suffixes: mVerScreenControlLl is a
        // RelativeLayout even though its name ends in Ll.
        mVerScreenControlLl = (RelativeLayout) get(R.id.ver_screen_control_ll);
        mVerScreenRecordingCb = (CheckBox) get(R.id.ver_screen_recording_cb);
        mVerScreenIntercomWbl = (WaterButtonLayout1) get(R.id.ver_screen_intercom_wbl);
        mVerScreenDownTimeCv = (CountdownView) get(R.id.ver_screen_down_time_cv);
        mVerQualityTv = (TextView) get(R.id.ver_quality_tv);
        mVerNoNetBgIv = (ImageView) get(R.id.ver_no_net_bg_iv);



        mHorScreenRootRl = (RelativeLayout) get(R.id.hor_screen_root_rl);
        mHorScreenVoiceCb = (CheckBox) get(R.id.hor_screen_voice_cb);
        mHorScreenVoiceRl = (RelativeLayout) get(R.id.hor_screen_voice_rl);
        mHorScreenRecordingCb = (CheckBox) get(R.id.hor_screen_recording_cb);
        mHorScreenDownTimeCv = (CountdownView) get(R.id.hor_screen_down_time_cv);
        mHorScreenIntercomWbl = (WaterButtonLayout1) get(R.id.hor_screen_intercom_wbl);
        mHorQualityTv = (TextView) get(R.id.hor_quality_tv);
        // The no-Wi-Fi tip is a single view, not one per group, and this class only binds it.
        mNoWiFiTipLl = (LinearLayout) get(R.id.no_wifi_tip_ll);


        mPreviewIv = (ImageView) get(R.id.preview_iv);
        mScreenshotIv = (ImageView) get(R.id.screenshot_iv);
        mSetIv = (ImageView) get(R.id.set_iv);

        // The indicator must be bound first, because Glide loads into it here. The request uses
        // the application context, so Glide ties it to the app's lifetime, not this screen's.
        Glide.with(MyApplication.getInstance()).load(R.mipmap.ipc_loading).into(mLoadingIndicatorView);

        mNavigationLl = (LinearLayout) get(R.id.navigation_ll);

        // The navigation bar becomes visible only when FlavorUtils.isHagen() returns true;
        // otherwise it keeps its layout visibility.
        if(FlavorUtils.isHagen()){
            mNavigationLl.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_hagen_single_live_video;
    }
}
