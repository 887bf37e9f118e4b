/*
 * Binds a list screen's custom title bar, delete text, pull-to-refresh and list by id in
 * initWidget.
 */
package com.lantelio.pet.deletages.feed;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;
import com.lantelio.pet.view.MyTitleBar;

public class HistoryCameraPlayListDelegate extends AppDelegate {
    public MyTitleBar mTitleBar;
    public TextView mDeleteTv;
    /**
     * After a pull, the spinner stays until setRefreshing(false) is called.
     */
    public SwipeRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_history_camera_play_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleBar = get(R.id.title_bar);
        mDeleteTv = get(R.id.delete_tv);
        mRefreshLayout = get(R.id.refresh_layout);
        // Bound to recycler_view, a different id from the recycle_view used by the other list
        // delegates.
        mRecyclerView = get(R.id.recycler_view);
    }
}
