/*
 * Fills the messages tab's three view fields by id in initWidget; before that call they are null.
 */
package com.lantelio.pet.deletages;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

/**
 * The messages tab: the list, pull to refresh and the empty text.
 */
public class NewsDelegate extends AppDelegate {
    /**
     * After a pull, the spinner keeps showing until setRefreshing(false) is called.
     */
    public SwipeRefreshLayout mRefresh;
    /**
     * Needs a LayoutManager and an adapter before it can show any rows.
     */
    public RecyclerView mRecycleView;
    public TextView mEmptyTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRefresh = get(R.id.refresh);
        mRecycleView = get(R.id.recycle_view);
        mEmptyTv = get(R.id.empty_tv);
    }
}
