/*
 * Shows the how-to-reset guide for mStep as a looping video or as a still image, depending on the
 * type StaticUtils reports for that step. The title and status texts change when the launching
 * intent carries apMode set to true. The load dialog is closed once the image is requested, once
 * the video is prepared, on a video error, or when the video URL is empty. Video playback follows
 * the activity lifecycle: a white background hides the view until the first frame renders,
 * playback pauses in onPause, and it stops in onDestroy or on error. The help buttons open a
 * browser and the next button offers the slow and fast flash flows.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.HowtoRepeatDelegate;
import com.lantelio.pet.dialog.FlashTipDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;

public class PnHowtoRepeatActivity extends ActivityPresenter<HowtoRepeatDelegate> implements View.OnClickListener {

    /**
     * Step index for the StaticUtils lookups: 8 when DEVICE_TYPE is 6, otherwise 9, one past the
     * value the first add-device step uses.
     */
    private int mStep = BaseConfig.DEVICE_TYPE == 6 ? 8 : 9;
    private FlashTipDialog mFlashTipDialog;
    private String hagenUrl;
    /**
     * 是否通过 ap 模式跳转到这个页面
     */
    private boolean isApMode;


    @Override
    protected Class<HowtoRepeatDelegate> getDelegateClass() {
        return HowtoRepeatDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is absent, which selects the normal add-devices title.
        isApMode = getIntent().getBooleanExtra("apMode", false);
        if (isApMode) {
            viewDelegate.mRepeatSuccessTv.setText(getResources().getText(R.string._connected_AP_mode));
            viewDelegate.mTitleCenterTv.setText(getResources().getText(R.string._try_again));
        } else {
            viewDelegate.mTitleCenterTv.setText(getResources().getText(R.string.add_devices));
            if (!viewDelegate.mBgVv.isPlaying()) {
                viewDelegate.mBgVv.resume();
            }
        }
        // Only the exact lowercase string mp4 selects video; any other type falls back to the
        // image view.
        if (StaticUtils.getTypeForJson(mStep).equals("mp4")) {
            viewDelegate.mBgVv.setVisibility(View.VISIBLE);
            viewDelegate.mBgIv.setVisibility(View.GONE);
            setupVideo();
        } else {
            GlideUtils.with().displayImage(StaticUtils.getUrlForJson(mStep), viewDelegate.mBgIv);
            // Image mode has no prepare callback, so the load dialog is closed right away.
            Tip.closeLoadDialog();
            viewDelegate.mBgVv.setVisibility(View.GONE);
            viewDelegate.mBgIv.setVisibility(View.VISIBLE);
        }
        viewDelegate.mGuideTv.setText(StaticUtils.getTextForJson(mStep));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Closes a dialog left open by an earlier tap when this activity is brought back with a
        // new intent.
        if (mFlashTipDialog != null) {
            mFlashTipDialog.dismiss();
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
        viewDelegate.setOnClickListener(this, R.id.title_right_iv);
        viewDelegate.setOnClickListener(this, R.id.help_tv);
        // Kept in a field for the help and title-right clicks in onClick.
        hagenUrl =  StaticUtils.getHagenHelpUrl(this);
        StaticUtils.createHagenQRImage(hagenUrl,viewDelegate.mQrIv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.next_one:
                showFlashDialog();
                break;
            case R.id.help_tv:
            case R.id.title_right_iv:
                /*跳转浏览器*/
                jumpUriToBrowser(hagenUrl);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转浏览器页面
     */
    private void jumpUriToBrowser(String uri) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(uri);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 视频播放
     */
    private void setupVideo() {
        // Playback starts only once the view is prepared, which follows setVideoPath at the end of
        // this method.
        viewDelegate.mBgVv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Tip.closeLoadDialog();
                viewDelegate.mBgVv.start();

                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The white background set in onResume covers the view until the first
                        // frame renders; clearing it to fully transparent then reveals the video.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            viewDelegate.mBgVv.setBackgroundColor(0x00000000);
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
        viewDelegate.mBgVv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Tip.closeLoadDialog();
                // Restarting on completion makes the guide video loop for as long as the screen is
                // open.
                viewDelegate.mBgVv.start();
            }
        });
        viewDelegate.mBgVv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Tip.closeLoadDialog();
                stopPlaybackVideo();
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog.
                return true;
            }
        });
        try {
            String url = StaticUtils.getUrlForJson(mStep);
            // An empty or null URL leaves nothing to prepare, so the dialog is closed here instead
            // of in onPrepared.
            if (TextUtils.isEmpty(url)) {
                Tip.closeLoadDialog();
                return;
            }
            viewDelegate.mBgVv.setVideoPath(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the video view with white on every resume; the info listener set in setupVideo
        // clears it when rendering starts.
        viewDelegate.mBgVv.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // canPause keeps pause from being called on a player that is not in a pausable state.
        if (viewDelegate.mBgVv.canPause()) {
            viewDelegate.mBgVv.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlaybackVideo();
    }

    private void stopPlaybackVideo() {
        // Exceptions from stopping are caught and printed, since this runs both from onDestroy and
        // from the error callback.
        try {
            viewDelegate.mBgVv.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示慢闪快闪页面
     */
    private void showFlashDialog() {
        //提示弹框
        mFlashTipDialog = new FlashTipDialog(this, R.style.ActionSheetDialogStyle, BaseConfig.DEVICE_TYPE == 19);
        // A fresh dialog is created per tap and mFlashTipDialog points at the latest one, so
        // onNewIntent dismisses that one; the third argument is true only for DEVICE_TYPE 19.
        mFlashTipDialog.setOnDeleteOnclickListener(new FlashTipDialog.onDeleteOnclickListener() {
            @Override
            public void onCancelClick() {
                mFlashTipDialog.dismiss();
            }

            @Override
            public void onSlowLashClick() {
                // Cancel is the only choice that dismisses the dialog; choosing a flow leaves it
                // open, and onNewIntent closes it if this activity is brought back.
                startActivity(new Intent(getApplicationContext(), APAddDevice4StepActivity.class));
            }

            @Override
            public void onFastLashClick() {
                startActivity(new Intent(getApplicationContext(), EasyLinkAddDevices4StepActivity.class));
            }
        });
        mFlashTipDialog.show();
        //设置弹框宽度
        Display d = getWindowManager().getDefaultDisplay();
        // Applied after show() so the dialog spans the full display width.
        WindowManager.LayoutParams p = mFlashTipDialog.getWindow().getAttributes();
        p.width = d.getWidth();  //宽度设置为显示器的固定宽度
        mFlashTipDialog.getWindow().setAttributes(p);
    }

}
