/*
 * Binds a list of devices to rows with the device name and a check box that shows only in choice
 * mode. The adapter stores the caller's list and tick map as given, so every tick it records lands
 * in the caller's map. setIsShow switches modes and rebinds every row. In choice mode a tap flips
 * that row's tick and hands the whole map to onMoreItemClick; otherwise a tap hands the row's
 * device to onSingleItemClick.
 */
package com.lantelio.pet.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantelio.pet.R;
import com.lantelio.pet.bean.tuya.TuYaDeviceBean;

import java.util.HashMap;
import java.util.List;

/**
 * Devices to choose: a tap reports the device, or, while the check boxes show, ticks it and
 * reports the whole choice.
 */
public class ManyShareDevListAdapter extends RecyclerView.Adapter<ManyShareDevListAdapter.DevViewHolder> {
    private final List<TuYaDeviceBean> mData;
    /**
     * Position to ticked; a position with no entry counts as unticked.
     */
    private final HashMap<Integer, Boolean> mCheckStatue;
    private boolean mIsShow;
    private CallBack mCallBack;

    public interface CallBack {
        void onSingleItemClick(TuYaDeviceBean bean);

        void onMoreItemClick(HashMap<Integer, Boolean> checkStatue);
    }

    public ManyShareDevListAdapter(List<TuYaDeviceBean> data, HashMap<Integer, Boolean> checkStatue) {
        mData = data;
        mCheckStatue = checkStatue;
    }

    public void setCallBackListener(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setIsShow(boolean isShow) {
        mIsShow = isShow;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DevViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_dev_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DevViewHolder holder, int position) {
        TuYaDeviceBean bean = mData.get(position);
        holder.nameTv.setText(bean.getName());
        holder.checkCb.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
        // A missing key or a null value reads as unticked, so the map need not hold an entry for
        // every position.
        holder.checkCb.setChecked(Boolean.TRUE.equals(mCheckStatue.get(position)));
        holder.itemView.setOnClickListener(v -> {
            if (mIsShow) {
                // This uses the same null-safe read, so a first tap on a position with no entry
                // stores true and the next tap stores false.
                mCheckStatue.put(position, !Boolean.TRUE.equals(mCheckStatue.get(position)));
                // Rebinds just this row so that its box shows the new tick.
                notifyItemChanged(position);
                mCallBack.onMoreItemClick(mCheckStatue);
            } else {
                mCallBack.onSingleItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class DevViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final CheckBox checkCb;

        DevViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            checkCb = itemView.findViewById(R.id.check_cb);
        }
    }
}
