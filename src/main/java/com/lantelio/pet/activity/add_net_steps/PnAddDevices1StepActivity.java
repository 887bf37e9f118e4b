/*
 * Shows the first add-device step: a loading dialog stays up while a Handler polls every 500 ms
 * until BaseConfig.sISLoadingDone is set or the eleventh tick passes. Then the step image and text
 * for mStep are filled in, and a tappable reset link is appended. The help URL is built once when
 * listeners are bound and is used both for the QR image and for the browser buttons. The next
 * button opens a FlashTipDialog whose slow and fast choices launch the AP or EasyLink flow.
 */
package com.lantelio.pet.activity.add_net_steps;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;
import com.lantelio.pet.deletages.PnAddDevices1Delegate;
import com.lantelio.pet.dialog.FlashTipDialog;
import com.lantelio.pet.themvp.presenter.ActivityPresenter;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.StatusBarUtil;
import com.lantelio.pet.utils.Tip;
import com.lantelio.pet.utils.WeakHandler;
import com.lantelio.pet.utils.WebDataUtils;

public class PnAddDevices1StepActivity extends ActivityPresenter<PnAddDevices1Delegate> implements View.OnClickListener {

    /**
     * Step index passed to StaticUtils for the image and text lookups: 7 when DEVICE_TYPE is 6,
     * otherwise 8.
     */
    private int mStep = BaseConfig.DEVICE_TYPE == 6 ? 7 : 8;
    private String hagenUrl;
    @Override
    protected Class<PnAddDevices1Delegate> getDelegateClass() {
        return PnAddDevices1Delegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        viewDelegate.setOnClickListener(this, R.id.title_left_iv);
        viewDelegate.setOnClickListener(this, R.id.title_right_iv);
        viewDelegate.setOnClickListener(this, R.id.next_one);
        viewDelegate.setOnClickListener(this, R.id.help_tv);
        initData();
        // Stored in a field because onClick later opens the same URL that is passed to
        // createHagenQRImage here.
        hagenUrl =  StaticUtils.getHagenHelpUrl(this);
        StaticUtils.createHagenQRImage(hagenUrl,viewDelegate.mQrIv);
    }

    /**
     * 初始化标题，显示加载框并开始轮询加载状态
     */
    private void initData() {
        viewDelegate.mTitleCenterTv.setText(getText(R.string.add_devices));
        Tip.showLoadDialog(this);
        // Resetting the counter gives each start of polling the full run of ticks; the first tick
        // fires after 500 ms.
        index = 0;
        mHandler.sendEmptyMessageDelayed(0,500);
    }

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            index++;
            // With a tick every 500 ms, index passes 10 on the eleventh message, about 5.5 seconds
            // after start, so the content is shown even if loading never reports done.
            if (index > 10 || BaseConfig.sISLoadingDone) {
                if (viewDelegate.mMsgTv != null && viewDelegate.mPicImg != null) {
                    Tip.closeLoadDialog();
                    GlideUtils.with().displayImage(StaticUtils.getUrlForJson(mStep) + WebDataUtils.limitedImageSize(633, 657), viewDelegate.mPicImg);
                    viewDelegate.mMsgTv.setText(StaticUtils.getTextForJson(mStep));
                    // Must follow the setText above, since how2Reset appends to the current text
                    // and a later setText would drop the link.
                    how2Reset();
                }
            } else {
                mHandler.sendEmptyMessageDelayed(0,500);
            }
            return false;
        }
    });
    private int index;

    /**
     * 移除尚未处理的轮询消息
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        index = 0;
        if (mHandler != null){
            // Passing null removes every pending poll message, so the callback cannot run against
            // this activity's views after it is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.help_tv:
            // The help text and the title-bar icon both open the same help URL.
            case R.id.title_right_iv:
                /*跳转浏览器*/
                jumpUriToBrowser(hagenUrl);
                break;
            case R.id.next_one:
                showFlashDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转浏览器页面
     */
    private void jumpUriToBrowser(String uri) {
        // Any failure, such as no app being able to handle ACTION_VIEW, is swallowed, so the tap
        // simply does nothing.
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(uri);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private FlashTipDialog mFlashTipDialog;

    /**
     * 显示快闪 or 慢闪教程的 Dialog
     */
    private void showFlashDialog() {
        //提示弹框
        mFlashTipDialog = new FlashTipDialog(this, R.style.ActionSheetDialogStyle, BaseConfig.DEVICE_TYPE == 19);
        // A new dialog is built on every tap; the third constructor argument is true only when
        // DEVICE_TYPE is 19.
        mFlashTipDialog.setOnDeleteOnclickListener(new FlashTipDialog.onDeleteOnclickListener() {
            @Override
            public void onCancelClick() {
                mFlashTipDialog.dismiss();
            }

            @Override
            public void onSlowLashClick() {
                // Only cancel dismisses the dialog here; choosing a flow starts the next activity
                // and leaves the dialog open.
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
        // Applied after show() so the dialog window is widened to the full display width in
        // pixels.
        WindowManager.LayoutParams p = mFlashTipDialog.getWindow().getAttributes();
        p.width = d.getWidth();  //宽度设置为显示器的固定宽度
        mFlashTipDialog.getWindow().setAttributes(p);
    }

    /**
     * 设置 how to reset 跳转的文案
     */
    private void how2Reset() {
        // LinkMovementMethod is needed for the ClickableSpan below to receive taps inside the
        // TextView.
        viewDelegate.mMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString howtoreset = new SpannableString(getResources().getString(R.string.resetHow));
        // The span covers the whole reset string, from 0 to its length, so a tap anywhere on it
        // opens PnHowtoRepeatActivity.
        howtoreset.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(getApplicationContext(), PnHowtoRepeatActivity.class);
                startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.switch_blue));    //设置文字颜色
                ds.setUnderlineText(false);      //设置无超链接会出现下划线，这里不需要
            }
        }, 0, howtoreset.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewDelegate.mMsgTv.append(howtoreset);
    }
}
