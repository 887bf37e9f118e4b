/*
 * Names the choice layout, finds its title and its row column in initWidget, and lets callers
 * append tappable text rows with addChoice.
 */
package com.lantelio.pet.deletages;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

/**
 * A title and a column of rows to choose from.
 */
public class ChoiceDelegate extends AppDelegate {
    public TextView mTitleCenterTv;
    public LinearLayout mChoicesLl;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_choice;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleCenterTv = get(R.id.title_center_tv);
        mChoicesLl = get(R.id.choices_ll);
    }

    /** Adds a row with the text that runs the action when tapped. */
    public TextView addChoice(CharSequence text, Runnable action) {
        // initWidget must have run first, since the row goes into mChoicesLl.
        TextView row = new TextView(rootView.getContext());
        row.setText(text);
        // setPadding takes pixels, not dp, so the row's size varies with screen density.
        row.setPadding(48, 40, 48, 40);
        row.setBackgroundResource(R.color.white);
        row.setOnClickListener(v -> action.run());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 2-pixel gap above each row lets whatever lies behind show between the white rows.
        params.topMargin = 2;
        mChoicesLl.addView(row, params);
        return row;
    }
}
