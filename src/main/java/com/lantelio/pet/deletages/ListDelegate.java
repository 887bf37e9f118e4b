/*
 * Names the list layout and, after the base setup in initWidget, finds by id the title, the
 * RecyclerView and the empty text. They stay null until initWidget runs.
 */
package com.lantelio.pet.deletages;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

/**
 * A list under a title, with its empty text.
 */
public class ListDelegate extends AppDelegate {
    public TextView mTitleCenterTv;
    public RecyclerView mRecycleView;
    public TextView mEmptyTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleCenterTv = get(R.id.title_center_tv);
        mRecycleView = get(R.id.recycle_view);
        mEmptyTv = get(R.id.empty_tv);
    }
}
