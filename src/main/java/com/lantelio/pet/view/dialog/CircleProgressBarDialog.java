package com.lantelio.pet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.lantelio.pet.R;
import com.lantelio.pet.view.RoundProgressBar;

/**
 * A progress ring in a dialog, for a job that reports its percentage (formatting a card).
 */
public class CircleProgressBarDialog extends Dialog {
    private final RoundProgressBar mProgressBar;

    public CircleProgressBarDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.circle_progress_dialog);
        setCanceledOnTouchOutside(false);
        mProgressBar = findViewById(R.id.round_progressbar);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }
}
