/*
 * Loads up to PAGE report messages for every device in AppConfig.sTuyaDevList, merges them into
 * mMessages, and shows them newest first once every device's request has answered. load sends one
 * SDK request per device. mPending counts the requests not yet answered, and mLoad numbers each
 * load so that a refresh discards callbacks from the load before it. A left swipe deletes that
 * message in the cloud, and show rebinds the list on success or error, which also puts back a row
 * whose delete failed.
 */
package com.lantelio.pet.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.lantelio.pet.adapters.UserMsgAdapter;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;
import com.lantelio.pet.config.AppConfig;
import com.lantelio.pet.deletages.NewsDelegate;
import com.lantelio.pet.themvp.presenter.FragmentPresenter;
import com.lantelio.pet.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages tab: the devices' messages from the cloud, newest first; pull to refresh, swipe a
 * message away to delete it.
 */
public class NewsFragment extends FragmentPresenter<NewsDelegate> {
    /**
     * Messages asked for per device, always from offset 0, so older messages are not fetched.
     */
    private static final int PAGE = 50;
    private final List<MessageBean> mMessages = new ArrayList<>();
    private UserMsgAdapter mAdapter;
    /**
     * Device requests of the current load still unanswered; show runs when this reaches 0.
     */
    private int mPending;
    /**
     * Generation of the latest load; each callback compares the copy it captured against this
     * value.
     */
    private int mLoad;

    @Override
    protected Class<NewsDelegate> getDelegateClass() {
        return NewsDelegate.class;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new UserMsgAdapter(getActivity());
        viewDelegate.mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewDelegate.mRecycleView.setAdapter(mAdapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // NO_POSITION (-1) or an index outside mMessages gets no swipe direction, so
                // onSwiped only sees indices that are valid in mMessages.
                int position = viewHolder.getAdapterPosition();
                return position >= 0 && position < mMessages.size() ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The row is rebound only when delete's callback calls show.
                delete(mMessages.get(viewHolder.getAdapterPosition()));
            }
        }).attachToRecyclerView(viewDelegate.mRecycleView);
        viewDelegate.mRefresh.setOnRefreshListener(this::load);
        load();
    }

    private void load() {
        // For example, a pull to refresh while load 1 is pending makes this 2, and load 1's late
        // callbacks then return without touching mMessages or mPending.
        final int load = ++mLoad;
        mMessages.clear();
        // With no devices, no callback would ever arrive, so show runs at once to stop the spinner
        // and reveal the empty text.
        mPending = AppConfig.sTuyaDevList.size();
        if (mPending == 0) {
            show();
        }
        for (TuYaDeviceBean device : AppConfig.sTuyaDevList) {
            ThingHomeSdk.getMessageInstance().getMessageListByMsgSrcId(0, PAGE, MessageType.MSG_REPORT, device.getDevId(),
                    new IThingDataCallback<MessageListBean>() {
                        @Override
                        public void onSuccess(MessageListBean result) {
                            if (load != mLoad) {
                                return;
                            }
                            mMessages.addAll(result.getDatas());
                            if (--mPending == 0) {
                                show();
                            }
                        }

                        @Override
                        public void onError(String code, String error) {
                            if (load != mLoad) {
                                return;
                            }
                            // Failures count down too, so one failing device does not leave the
                            // list waiting forever.
                            if (--mPending == 0) {
                                show();
                            }
                        }
                    });
        }
    }

    private void show() {
        // Descending by time: b comes before a when b is later.
        Collections.sort(mMessages, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        mAdapter.setdatas(mMessages);
        viewDelegate.mEmptyTv.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
        viewDelegate.mRefresh.setRefreshing(false);
    }

    private void delete(MessageBean message) {
        List<String> ids = new ArrayList<>();
        ids.add(message.getId());
        ThingHomeSdk.getMessageInstance().deleteMessages(ids, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                mMessages.remove(message);
                show();
            }

            @Override
            public void onError(String code, String error) {
                // show rebinds the unchanged list, which puts the swiped-away row back.
                new ToastUtil().Short(getActivity(), error).show();
                show();
            }
        });
    }
}
