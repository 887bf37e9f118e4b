/*
 * The same day page, with its rows read from the mini camera feeder's activity; newInstance also
 * puts productId into the arguments.
 */
package com.lantelio.pet.fragment.feedpage;

import android.os.Bundle;

import com.lantelio.base.bean.FeedHistoryTaskBean;
import com.lantelio.pet.activity.feed.mini_ipc.IPCMiniFeedDeviceInfoActivity;

import java.util.List;

/**
 * One day page of the mini camera feeder.
 */
public class IPCMiniPageFragment extends HagenIPCPageFragment {
    public static IPCMiniPageFragment newInstance(String devId, String productId) {
        IPCMiniPageFragment fragment = new IPCMiniPageFragment();
        Bundle args = new Bundle();
        args.putString("devId", devId);
        args.putString("productId", productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<FeedHistoryTaskBean> tasks() {
        // Casts to the mini host instead, so this page must sit in that activity.
        return ((IPCMiniFeedDeviceInfoActivity) getActivity()).taskBeans;
    }
}
