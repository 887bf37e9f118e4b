/*
 * Extends RecordingDialog with a visible stop button and three callbacks of its own. Its
 * constructor runs after the parent has set the layout and hidden stop_tv; it then shows stop_tv
 * and replaces the parent's start and cancel click handlers. As a result, the listener set through
 * the parent's method is never called from these buttons.
 */
package com.lantelio.pet.dialog;

import android.content.Context;
import android.view.View;

import com.lantelio.pet.R;

/**
 * Records a feeding message with a start and a stop button, and the time recorded so far.
 */
public class HagenRecordingDialog extends RecordingDialog {
    private onDeleteOnclickListener mListener;

    public HagenRecordingDialog(Context context, int theme) {
        super(context, theme);
        findViewById(R.id.stop_tv).setVisibility(View.VISIBLE);
        findViewById(R.id.start_tv).setOnClickListener(v -> mListener.onStartRecording());
        findViewById(R.id.stop_tv).setOnClickListener(v -> mListener.onStopRecording());
        findViewById(R.id.cancel_tv).setOnClickListener(v -> mListener.onCancelClick());
    }

    public void setOnDeleteOnclickListener(onDeleteOnclickListener listener) {
        mListener = listener;
    }

    public interface onDeleteOnclickListener {
        void onCancelClick();

        void onStartRecording();

        void onStopRecording();
    }
}
