/*
 * Shows the time recorded so far as mm:ss, counted on the UI thread by a Runnable that reposts
 * itself. startRecording resets the count to zero and starts it, stopRecording freezes the shown
 * time, and allShowZero stops the count and shows 00:00.
 */
package com.lantelio.pet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantelio.pet.R;

import java.util.Locale;

/**
 * Records a feeding message: one button that the screen turns into start or stop, and the time
 * recorded so far.
 */
public class RecordingDialog extends Dialog {
    protected TextView mTimeTv;
    private int mSeconds;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            showTime();
            mTimeTv.postDelayed(this, 1000);
        }
    };
    private onDeleteOnclickListener mListener;

    public RecordingDialog(Context context, int theme) {
        super(context, theme);
        // The layout is set in the constructor rather than in onCreate, so subclasses can find its
        // views in their own constructors, as HagenRecordingDialog does.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recording_dialog);
        mTimeTv = findViewById(R.id.time_tv);
        findViewById(R.id.stop_tv).setVisibility(View.GONE);
        findViewById(R.id.start_tv).setOnClickListener(v -> mListener.onStopRecording());
        findViewById(R.id.cancel_tv).setOnClickListener(v -> mListener.onCancelClick());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }

    public void setOnDeleteOnclickListener(onDeleteOnclickListener listener) {
        mListener = listener;
    }

    private void showTime() {
        // Example: 75 seconds shows 01:15. Locale.ENGLISH keeps Latin digits whatever the device
        // locale is.
        mTimeTv.setText(String.format(Locale.ENGLISH, "%02d:%02d", mSeconds / 60, mSeconds % 60));
    }

    public void startRecording() {
        // Removing any pending tick first keeps a second start from running two loops, which would
        // advance the count twice a second.
        mTimeTv.removeCallbacks(mTick);
        mSeconds = 0;
        showTime();
        mTimeTv.postDelayed(mTick, 1000);
    }

    public void stopRecording() {
        mTimeTv.removeCallbacks(mTick);
    }

    public void allShowZero() {
        stopRecording();
        mSeconds = 0;
        showTime();
    }

    public interface onDeleteOnclickListener {
        void onCancelClick();

        void onStopRecording();
    }
}
