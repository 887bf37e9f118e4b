/*
 * Binds a log list screen's title, pull-to-refresh and list by id in initWidget.
 */
package com.lantelio.pet.deletages.feed;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class BleFoodLogDelegate extends AppDelegate {
    public TextView mTitleCenterTv;
    /**
     * After a pull, the spinner stays until setRefreshing(false) is called.
     */
    public SwipeRefreshLayout mRefresh;
    /**
     * Needs a LayoutManager and an adapter before any row appears.
     */
    public RecyclerView mRecycleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_ble_food_log;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleCenterTv = get(R.id.title_center_tv);
        mRefresh = get(R.id.refresh);
        mRecycleView = get(R.id.recycle_view);
    }
}
