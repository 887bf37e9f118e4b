/*
 * Names the cancel-account layout and, after the base setup in initWidget, finds two hint text
 * views and a time text view by id. The public fields and their getters return the same views,
 * which are null before initWidget runs.
 */
package com.lantelio.pet.deletages;

import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class CancelAccountDelegate extends AppDelegate {
    public TextView mHint1;
    public TextView mHint2;
    public TextView mTimeTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mHint1 = get(R.id.hint1);
        mHint2 = get(R.id.hint2);
        mTimeTv = get(R.id.time_tv);
    }

    public TextView getHint1() {
        return mHint1;
    }

    public TextView getHint2() {
        return mHint2;
    }

    public TextView getTimeTv() {
        return mTimeTv;
    }
}
