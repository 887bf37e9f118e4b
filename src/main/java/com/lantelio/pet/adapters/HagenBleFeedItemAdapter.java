package com.lantelio.pet.adapters;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.BleItemBean;
import com.lantelio.pet.port.ItemTouchDeleteListener;
import com.lantelio.pet.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-meal feeder's meals: time, portions, on or off, and whether today's meal in that slot
 * has run; a row swipes open to delete. Row 0 is the blank head of the list.
 */
public class HagenBleFeedItemAdapter extends BaseQuickAdapter<BleItemBean, BaseViewHolder> {
    private final Context mContext;
    private final ItemTouchDeleteListener mDeleteListener;
    private List<Integer> mHistory = new ArrayList<>();

    public HagenBleFeedItemAdapter(Context context, int layoutResId, List<BleItemBean> data, ItemTouchDeleteListener listener) {
        super(layoutResId, data);
        mContext = context;
        mDeleteListener = listener;
    }

    /**
     * history: today's state of each meal slot in order, non-zero once the meal has run.
     */
    public void setNewData(List<BleItemBean> data, List<Integer> history) {
        mHistory = history;
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleItemBean item) {
        int position = helper.getAdapterPosition();
        boolean blank = position == 0;
        helper.setGone(R.id.items_rl, !blank);
        if (blank) {
            return;
        }
        helper.setText(R.id.time_tv, item.getTime());
        helper.setText(R.id.portion_tv, mContext.getString(R.string.portions, item.getPortion()));
        helper.setImageResource(R.id.status_iv, item.isCheck() ? R.mipmap.mini_uv_switch1 : R.mipmap.mini_uv_switch2);
        boolean executed = position - 1 < mHistory.size() && mHistory.get(position - 1) != 0;
        helper.setText(R.id.executed_tv, mContext.getString(executed ? R.string.executed : R.string.waiting));
        SwipeItemLayout swipe = helper.getView(R.id.swipe_layout);
        helper.getView(R.id.delete_tv).setOnClickListener(v -> {
            swipe.close();
            mDeleteListener.onRightMenuClick(helper.getAdapterPosition());
        });
        helper.getView(R.id.items_rl).setVisibility(View.VISIBLE);
    }
}
