/*
 * Shows the first step of adding a camera: a guide video or image for step 1, a guide text and a
 * help QR code. onCreate shows a loading dialog and queues a poll on mHandler. Each poll waits for
 * BaseConfig.sISLoadingDone, for at most a fixed count, before rendering from StaticUtils the same
 * way for video or image. setupVideo's callbacks close the dialog and loop playback. The Next
 * button forwards the isQRcode extra to QRcodeAddTypeActivity. onDestroy stops playback and drops
 * any queued poll.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.IpcAddDevices2Delegate;
import com.lantelio.pet.activity.QRcodeAddTypeActivity;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.WeakHandler;

/**
 *摄像头 热点模式添加
 **/
public class IpcAddDevice2StepActivity extends ActivityPresenter<IpcAddDevices2Delegate>
        implements View.OnClickListener{

    private String hagenUrl;
    /**
     * Counts the poll messages handled so far. It is reset to 0 in onCreate and onDestroy.
     */
    private int index;
    private boolean isQRcode;
    /**
     * Fixed at 1, so every StaticUtils lookup on this screen reads the first guide entry.
     */
    private int mStep = 1;

    //轮询等待加载完成（最多10次，每次500ms），然后显示引导内容
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // index is incremented before the check, so polls 1 through 10 each requeue and poll
            // 11 falls through. Content therefore appears at the first poll that sees
            // sISLoadingDone true, and at the latest about 5.5 s after onCreate (11 × 500 ms).
            index++;
            if(index <= 10 && !BaseConfig.sISLoadingDone){
                mHandler.sendEmptyMessageDelayed(0,500);
            }else {
                // Rendering is skipped if any target view is null, so a late poll never
                // dereferences a missing view.
                if((viewDelegate.mBgVv != null)
                        &&(viewDelegate.mBgIv != null)
                        &&(viewDelegate.mGuideTv != null)) {
                    if (StaticUtils.getTypeForJson(mStep).equals("mp4")) {
                        viewDelegate.mBgVv.setVisibility(View.VISIBLE);
                        viewDelegate.mBgIv.setVisibility(View.GONE);
                        setupVideo();
                    } else {
                        GlideUtils.with().displayImage(StaticUtils.getUrlForJson(mStep), viewDelegate.mBgIv);
                        Tip.closeLoadDialog();
                        viewDelegate.mBgVv.setVisibility(View.GONE);
                        viewDelegate.mBgIv.setVisibility(View.VISIBLE);
                    }
                    viewDelegate.mGuideTv.setText(StaticUtils.getTextForJson(mStep));
                }
            }
            // Returning false leaves the message to any further default handling.
            return false;
        }
    });

    @Override
    protected Class<IpcAddDevices2Delegate> getDelegateClass() {
        return IpcAddDevices2Delegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing this defaults to true. The value is not used here; it is passed
        // on unchanged to the next screen.
        isQRcode = getIntent().getBooleanExtra("isQRcode",true);
        if(!viewDelegate.mBgVv.isPlaying()){
            viewDelegate.mBgVv.resume();
        }
        // This dialog is closed by the image branch of the poll, by the video prepare, completion
        // and error callbacks, or when the video URL is empty.
        Tip.showLoadDialog(this);
        mHandler.sendEmptyMessageDelayed(0,500);
        // Resetting after queuing is harmless, because the first poll runs 500 ms later and sees
        // index start from 0.
        index = 0;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
        viewDelegate.setOnClickListener(this, R.id.title_right_tv);
        viewDelegate.setOnClickListener(this, R.id.title_right_iv);
        viewDelegate.setOnClickListener(this, R.id.help_tv);

        hagenUrl = StaticUtils.getHagenHelpUrl(this);
        StaticUtils.createHagenQRImage(hagenUrl,
                viewDelegate.mQrIv);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.title_left_iv) {
            finish();

        } else if (i == R.id.next_one) {
            // This screen finishes after starting the next one, so Back skips it.
            Intent intent = new Intent(getApplicationContext(), QRcodeAddTypeActivity.class);
            intent.putExtra("isQRcode",isQRcode);
            startActivity(intent);
            finish();

        } else if (i == R.id.help_tv || i == R.id.title_right_iv) {
            jumpUriToBrowser(hagenUrl);
        }
    }


    /**
     * Any exception from startActivity, such as no app handling the URI, is caught and dropped.
     */
    private void jumpUriToBrowser(String url) {
        try {
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            action.setData(Uri.parse(url));
            startActivity(action);
        } catch (Exception e) {
        }
    }

    /**
     * 设置播放视频
     */
    private void setupVideo() {
        // Listeners are registered before setVideoPath so preparation always finds the
        // start-playback callback.
        viewDelegate.mBgVv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Tip.closeLoadDialog();
                viewDelegate.mBgVv.start();
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // On the first rendered frame the view background becomes transparent so
                        // the video is visible, and the event is reported as handled.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            viewDelegate.mBgVv.setBackgroundColor(Color.TRANSPARENT);
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
        //设置视频循环播放
        viewDelegate.mBgVv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Tip.closeLoadDialog();
                viewDelegate.mBgVv.start();
            }
        });
        // Returning true suppresses VideoView's default error dialog, and playback is stopped.
        viewDelegate.mBgVv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Tip.closeLoadDialog();
                stopPlaybackVideo();
                return true;
            }
        });
        try {
            String uriString = StaticUtils.getUrlForJson(mStep);
            // An empty URL leaves the video area blank, but the dialog is still closed.
            if (TextUtils.isEmpty(uriString)) {
                Tip.closeLoadDialog();
                return;
            }
            viewDelegate.mBgVv.setVideoPath(uriString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewDelegate.mBgVv.canPause()) {
            viewDelegate.mBgVv.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlaybackVideo();
        index = 0;
        // Clearing queued messages stops a pending poll from touching views after the screen is
        // gone.
        if(null != mHandler){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void stopPlaybackVideo() {
        try {
            viewDelegate.mBgVv.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
