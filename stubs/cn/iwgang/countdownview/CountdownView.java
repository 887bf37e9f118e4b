// Stand-in for the CountdownView library (not served): a text view that counts down to zero as
// HH:mm:ss and reports the end, or counts up from zero while a recording runs.
package cn.iwgang.countdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time as plain TextView text set with setText, unlike the library's CountdownView,
 * which extends View and draws the time itself.
 */
public class CountdownView extends TextView {
    private OnCountdownEndListener mListener;
    private long mRemainMillis;
    private long mRecordedMillis;
    private boolean mRecording;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRecording) {
                mRecordedMillis += 1000;
                show(mRecordedMillis);
                postDelayed(this, 1000);
                return;
            }
            mRemainMillis = Math.max(0, mRemainMillis - 1000);
            show(mRemainMillis);
            if (mRemainMillis > 0) {
                postDelayed(this, 1000);
            } else if (mListener != null) {
                mListener.onEnd(CountdownView.this);
            }
        }
    };

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void show(long millis) {
        long seconds = millis / 1000;
        setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mListener = listener;
    }

    public void start(long millis) {
        removeCallbacks(mTick);
        mRecording = false;
        mRemainMillis = millis;
        show(millis);
        postDelayed(mTick, 1000);
    }

    public void stop() {
        removeCallbacks(mTick);
    }

    public void recordingStart() {
        removeCallbacks(mTick);
        mRecording = true;
        mRecordedMillis = 0;
        show(0);
        postDelayed(mTick, 1000);
    }

    public void allShowZero() {
        removeCallbacks(mTick);
        show(0);
    }

    public void recordingStop() {
        removeCallbacks(mTick);
        mRecording = false;
        mRecordedMillis = 0;
        show(0);
    }
}
