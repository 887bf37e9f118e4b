/*
 * Presents two indicator icons that blink at two rates, so the user can pick a fast or slow blink
 * pattern, plus a close icon. Each rate is a self-rescheduling loop: a handler message toggles one
 * icon's visibility and posts the next message of the same code. Both loops stop for good the
 * first time a tick finds the dialog no longer showing, because nothing posts another message
 * after that. Taps on the two rows and the close icon only notify the listener.
 */
package com.lantelio.pet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lantelio.pet.R;
import com.lantelio.pet.utils.WeakHandler;

public class FlashTipDialog extends Dialog {

    private LinearLayout mSlowLashLl;
    private ImageView mSlowLashIv;
    private LinearLayout mFastLashLl;
    private ImageView mFastLashIv;
    private ImageView mDismissIv;

    private onDeleteOnclickListener mOnDeleteOnclickListener;

    public void setOnDeleteOnclickListener(onDeleteOnclickListener onDeleteOnclickListener) {
        this.mOnDeleteOnclickListener = onDeleteOnclickListener;
    }


    /**
     * Message codes for the two blink loops; fastLash and slowLash repost with the literals 1 and
     * 2, which must stay equal to these.
     */
    public final static int FAST_LASH = 1;
    public final static int SLOW_LASH = 2;
    /**
     * Toggle state per loop: 0 means the next tick hides the icon, and 1 means it shows it again.
     */
    private int blink1 = 0,blink2 = 0;
    /**
     * Picks the shorter blink intervals: fast 200 ms instead of 250, and slow 500 ms instead of
     * 1500.
     */
    private boolean is35DeviceType;

    public FlashTipDialog(Context context, int themeResId,boolean is35DeviceType) {
        super(context, themeResId);
        this.is35DeviceType = is35DeviceType;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.flash_tip_dialog, null);
        addContentView(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mDismissIv = findViewById(R.id.dismiss_iv);
        mSlowLashLl = findViewById(R.id.slow_lash_ll);
        mSlowLashIv = findViewById(R.id.slow_lash_iv);
        mFastLashLl = findViewById(R.id.fast_lash_ll);
        mFastLashIv = findViewById(R.id.fast_lash_iv);
    }

    private void initData() {
        // The fast loop starts 200 ms and the slow loop 1000 ms after onCreate; later ticks use
        // the intervals chosen in fastLash and slowLash.
        mHandler.sendEmptyMessageDelayed(FAST_LASH,200);
        mHandler.sendEmptyMessageDelayed(SLOW_LASH,1000);
    }

    private void initEvent() {

        // Closing goes through onCancelClick; the dialog does not dismiss itself here.
        mDismissIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteOnclickListener != null) {
                    mOnDeleteOnclickListener.onCancelClick();
                }
            }
        });

        mSlowLashLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnDeleteOnclickListener != null) {
                    mOnDeleteOnclickListener.onSlowLashClick();
                }
            }
        });

        mFastLashLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteOnclickListener != null) {
                    mOnDeleteOnclickListener.onFastLashClick();
                }
            }
        });
    }

    public interface onDeleteOnclickListener {

        void onSlowLashClick();

        void onFastLashClick();

        void onCancelClick();
    }

    /**
     * Routes the two message codes to their blink methods; any other code is ignored.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FAST_LASH:
                    fastLash();
                    break;

                case SLOW_LASH:
                    slowLash();
                    break;
            }
            return false;
        }
    });

    /**
     * Hides the slow icon with GONE, which also frees its layout space, then shows it on the next
     * tick.
     */
    private void slowLash() {
        if(!isShowing()){
            return;
        }
        // Non-35 example: hidden at t, shown at t+1500, hidden at t+3000, so a full slow cycle
        // takes 3000 ms, or 1000 ms when is35DeviceType is set.
        if (blink2 == 0) {
            blink2 = 1;
            mSlowLashIv.setVisibility(View.GONE);
        } else if (blink2 == 1) {
            blink2 = 0;
            mSlowLashIv.setVisibility(View.VISIBLE);
        }
        // Reposts SLOW_LASH, which keeps the loop running until a tick sees isShowing() false.
        mHandler.sendEmptyMessageDelayed(2, is35DeviceType?500:1500);
    }

    private void fastLash() {
        if(!isShowing()){
            return;
        }
        // Uses INVISIBLE so the icon keeps its space; a non-35 cycle takes 500 ms (250 hidden, 250
        // shown), and a 35 cycle takes 400 ms.
        if (blink1 == 0) {
            blink1 = 1;
            mFastLashIv.setVisibility(View.INVISIBLE);
        } else if (blink1 == 1) {
            blink1 = 0;
            mFastLashIv.setVisibility(View.VISIBLE);
        }
        // Reposts FAST_LASH under the same isShowing() stop rule as the slow loop.
        mHandler.sendEmptyMessageDelayed(1, is35DeviceType?200:250);
    }
}
