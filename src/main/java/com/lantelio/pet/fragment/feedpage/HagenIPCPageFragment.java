/*
 * Shows a day's feed tasks in a plain RecyclerView built in code. Each row shows the time, two
 * spaces and the portions text, plus a waiting or executed label. The rows come from tasks(),
 * which reads the host activity's taskBeans. The host calls refreshDate after changing that list,
 * and onCreateView calls it once for the first fill. Subclasses switch to another host activity by
 * overriding tasks().
 */
package com.lantelio.pet.fragment.feedpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantelio.base.bean.FeedHistoryTaskBean;
import com.lantelio.pet.R;
import com.lantelio.pet.activity.feed.ipc.HagenIPCFeedDeviceInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One day page of the camera feeder: the day's feedings, logged and planned (status 5), from the
 * page's screen.
 */
public class HagenIPCPageFragment extends Fragment {
    /**
     * Status value that shows as waiting; any other status shows as executed.
     */
    private static final int PLANNED = 5;
    private BaseQuickAdapter<FeedHistoryTaskBean, BaseViewHolder> mAdapter;

    public static HagenIPCPageFragment newInstance(String devId) {
        HagenIPCPageFragment fragment = new HagenIPCPageFragment();
        Bundle args = new Bundle();
        args.putString("devId", devId);
        fragment.setArguments(args);
        return fragment;
    }

    /** The day's feedings, as the page's screen holds them. */
    protected List<FeedHistoryTaskBean> tasks() {
        // Casts the host, so this page must sit in that activity, and getActivity must not be null
        // here.
        return ((HagenIPCFeedDeviceInfoActivity) getActivity()).taskBeans;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new BaseQuickAdapter<FeedHistoryTaskBean, BaseViewHolder>(R.layout.feed_log_item, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, FeedHistoryTaskBean item) {
                helper.setText(R.id.time_tv, item.getTime() + "  " + getString(R.string.portions, item.getNum()));
                helper.setText(R.id.tip_tv, getString(item.getStatus() == PLANNED ? R.string.waiting : R.string.executed));
            }
        };
        list.setAdapter(mAdapter);
        refreshDate();
        return list;
    }

    public void refreshDate() {
        // Skips a call made before onCreateView created the adapter, while detached, or while the
        // host has no list yet; a later call fills it.
        if (mAdapter != null && getActivity() != null && tasks() != null) {
            // Copies the list so the adapter does not share the host's list as it changes.
            mAdapter.setNewData(new ArrayList<>(tasks()));
        }
    }
}
