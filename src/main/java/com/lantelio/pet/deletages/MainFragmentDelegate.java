/*
 * Binds the main tab's views by id in initWidget: the no-device block, pull-to-refresh, banner,
 * banner image and device list.
 */
package com.lantelio.pet.deletages;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lantelio.pet.R;
import com.lantelio.pet.themvp.view.AppDelegate;

public class MainFragmentDelegate extends AppDelegate {
    public RelativeLayout mNoDeviceRl;
    /**
     * After a pull, the spinner stays visible until setRefreshing(false) is called on it.
     */
    public SwipeRefreshLayout mRefresh;
    public ConvenientBanner mBanner;
    public ImageView mBannerIv;
    /**
     * A RecyclerView shows nothing until it has both a LayoutManager and an adapter set.
     */
    public RecyclerView mRecycleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mNoDeviceRl = get(R.id.no_device_rl);
        mRefresh = get(R.id.refresh);
        mBanner = get(R.id.banner);
        mBannerIv = get(R.id.banner_iv);
        mRecycleView = get(R.id.recycle_view);
    }
}
