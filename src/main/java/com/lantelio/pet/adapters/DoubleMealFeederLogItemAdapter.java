/*
 * Shows feed-log rows, each with a formatted time and a line naming the tray and the outcome.
 * setdatas swaps in a new list and redraws every row, and each bind reads one FeedLogBean.
 */
package com.lantelio.pet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantelio.base.bean.FeedLogBean;
import com.lantelio.pet.R;
import com.lantelio.pet.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The double-meal feeder's log: when, which tray, and whether it fed.
 */
public class DoubleMealFeederLogItemAdapter extends RecyclerView.Adapter<DoubleMealFeederLogItemAdapter.LogViewHolder> {
    private final Context mContext;
    private List<FeedLogBean> mData = new ArrayList<>();

    public DoubleMealFeederLogItemAdapter(Context context) {
        mContext = context;
    }

    /**
     * The new list replaces the old one by reference and must not be null, since getItemCount
     * reads its size.
     */
    public void setdatas(List<FeedLogBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LogViewHolder(LayoutInflater.from(mContext).inflate(R.layout.feed_log_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
        FeedLogBean bean = mData.get(position);
        // The time is formatted as year-month-day hour:minute.
        holder.timeTv.setText(DateUtils.getDateToString(bean.getTime(), "yyyy-MM-dd HH:mm"));
        // isLeftPlate picks the left or right box name; status 2 reads as executed and any other
        // status as abnormal, so status 1 shows as abnormal.
        holder.tipTv.setText(mContext.getString(bean.isLeftPlate() ? R.string.bl_left_lunch_box : R.string.bl_right_lunch_box)
                + " · " + mContext.getString(bean.getStatus() == 2 ? R.string.executed : R.string.abnormal_status));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the two text views so that a bind finds them without searching again.
     */
    static class LogViewHolder extends RecyclerView.ViewHolder {
        final TextView timeTv;
        final TextView tipTv;

        LogViewHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.time_tv);
            tipTv = itemView.findViewById(R.id.tip_tv);
        }
    }
}
