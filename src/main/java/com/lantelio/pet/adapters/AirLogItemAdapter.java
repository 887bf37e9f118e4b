/*
 * Lists log entries given as integer timestamps and groups them under date headers.
 * getItemViewType compares each item's date string with the item before it. The first item of each
 * new date gets the header layout, which also shows "today", "yesterday" or the date, and every
 * other item gets the plain row layout. Entries of one date must therefore be adjacent to share a
 * single header. Both layouts show the time, the same fixed tip text and a divider that is hidden
 * on the last item. setdatas replaces the list and redraws everything.
 */
package com.lantelio.pet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantelio.pet.R;
import com.lantelio.pet.utils.DateUtils;

import java.util.List;

public class AirLogItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ITEM_TIME = 2;
    /**
     * The caller's list is stored as is; after changing its contents, call setdatas again so
     * headers are recomputed.
     */
    private List<Integer> mData;
    private Context mContext;

    public AirLogItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always gets a header. For example, entries dated A, A, B give header, row,
        // header.
        if (position == 0) {
            return TYPE_ITEM_TIME;
        } else if (DateUtils.getDateToString(mData.get(position)).equals(DateUtils.getDateToString(mData.get(position - 1)))) {
            return TYPE_ITEM;
        } else {
            return TYPE_ITEM_TIME;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.feed_log_item, parent, false);
            return new FeedViewHolder(inflate);
        } else if (viewType == TYPE_ITEM_TIME) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.feed_log_time_item, parent, false);
            return new FeedTimeViewHolder(inflate);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedViewHolder) {
            // The divider is hidden only on the final item; the header branch uses the same rule.
            Integer str = mData.get(position);
            ((FeedViewHolder) holder).timeTv.setText(DateUtils.timeMinute(String.valueOf(str)));
            ((FeedViewHolder) holder).tipTv.setText(R.string.bl_biosensing);
            ((FeedViewHolder) holder).line.setVisibility(position == mData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (holder instanceof FeedTimeViewHolder) {
            Integer str = mData.get(position);
            // Today's and yesterday's dates get the localized words; any other date shows the
            // formatted date string.
            if (DateUtils.IsToday(DateUtils.getDateToString(str))) {
                ((FeedTimeViewHolder) holder).dateTv.setText(R.string.today);
            } else if (DateUtils.IsYesterday(DateUtils.getDateToString(str))) {
                ((FeedTimeViewHolder) holder).dateTv.setText(R.string.bl_yesterday);
            } else {
                ((FeedTimeViewHolder) holder).dateTv.setText(DateUtils.getDateToString(str));
            }
            ((FeedTimeViewHolder) holder).timeTv.setText(DateUtils.timeMinute(String.valueOf(str)));
            ((FeedTimeViewHolder) holder).tipTv.setText(R.string.bl_biosensing);
            ((FeedTimeViewHolder) holder).line.setVisibility(position == mData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Before the first setdatas call the list is null and zero items are reported, so the
        // other methods never read mData then.
        return mData != null ? mData.size() : 0;
    }

    public void setdatas(List<Integer> datas) {
        this.mData = datas;
        // A full refresh is needed because each view type depends on the item before it, so any
        // change can move headers.
        notifyDataSetChanged();
    }


    /**
     * Plain row holding only the time, the tip and the divider.
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder {


        private final TextView timeTv;
        private final TextView tipTv;
        private final View line;

        public FeedViewHolder(@NonNull View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.time_tv);
            tipTv = itemView.findViewById(R.id.tip_tv);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Header row that adds dateTv to the same three views.
     */
    public class FeedTimeViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeTv;
        private final TextView dateTv;
        private final TextView tipTv;
        private final View line;

        public FeedTimeViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.date_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            tipTv = itemView.findViewById(R.id.tip_tv);
            line = itemView.findViewById(R.id.line);
        }
    }
}
