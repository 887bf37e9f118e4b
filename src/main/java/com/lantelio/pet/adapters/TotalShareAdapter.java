/*
 * Shows the users a device is shared with, one swipeable row each with avatar, account name and
 * remark name. The owner calls setDataList to supply the rows and may register a CallBack for row
 * taps. Taps on a row's delete button go to the ItemShareTouchDeleteListener given at
 * construction, keyed by the member id. The list reference is kept as given, so every bind reads
 * whatever that list holds at the time.
 */
package com.lantelio.pet.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.pet.R;
import com.lantelio.pet.port.ItemShareTouchDeleteListener;
import com.lantelio.pet.view.CircularImageView;
import com.lantelio.pet.view.SwipeItemLayout;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.List;

public class TotalShareAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SharedUserInfoBean> mList;
    private CallBack mCallBack;
    /**
     * Receives taps on the delete button; unlike mCallBack it is invoked without a null check.
     */
    private ItemShareTouchDeleteListener mItemTouchListener;


    /**
     * The language switch runs once here, before any row is inflated from mContext.
     */
    public TotalShareAdapter(Context context, ItemShareTouchDeleteListener platformWatchListener) {
        mItemTouchListener = platformWatchListener;
        this.mContext = context;
        LanguageManager.languageSwitch(mContext, BaseConfig.language);

    }

    public void setCallBackListener(CallBack callBack) {
        mCallBack = callBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_user_item, parent, false);
        return new TotalShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, @SuppressLint("RecyclerView") int position) {
        // Positions past the end of the list are skipped, which leaves a recycled row showing what
        // it last displayed.
        if(position >= mList.size()){
            return;
        }
        TotalShareViewHolder viewHolder = (TotalShareViewHolder) vh;
        SharedUserInfoBean bean = mList.get(position);

        // An empty icon URL shows the local sharer image directly; otherwise Glide loads the URL
        // and falls back to the same image if the load fails.
        if(bean.getIconUrl().equals("")){
            viewHolder.mItemImg.setImageResource(R.mipmap.sharer);
        }else {
            Glide.with(mContext).load(bean.getIconUrl()).error(R.mipmap.sharer).into(viewHolder.mItemImg);
        }

        viewHolder.mAccountTv.setText(bean.getUserName());
        viewHolder.mDetailTv.setText(bean.getRemarkName());

        // Listeners are replaced on every bind so that a recycled holder's click captures the bean
        // now at this position, not the one it showed before.
        viewHolder.mItemRl.setOnClickListener(v -> {
            if (mCallBack != null){
                mCallBack.onItemClick(bean);
            }
        });
        //删除
        try {
            viewHolder.mDeleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The swipe menu is closed before the listener runs, so the row is back in its
                    // resting state whatever the listener does next.
                    viewHolder.mSwipeItemLayout.close();
                    mItemTouchListener.onRightMenuClick(bean.getMemeberId());
                }
            });
        }catch (Exception e){

        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setDataList is called.
        return mList == null ? 0 : mList.size();
    }

    public void setDataList(List<SharedUserInfoBean> mList) {
        this.mList = mList;
        // Every row is rebound, since the adapter is not told which entries of the new list
        // changed.
        notifyDataSetChanged();
    }

    public interface CallBack {
        public void onItemClick(SharedUserInfoBean bean);
    }

    private class TotalShareViewHolder extends RecyclerView.ViewHolder {

        SwipeItemLayout mSwipeItemLayout;
        TextView mDeleteTv;//删除
        CircularImageView mItemImg;

        RelativeLayout mItemRl;
        TextView mAccountTv;//账号
        TextView mDetailTv;//详情

        public TotalShareViewHolder(View itemView) {
            super(itemView);
            mSwipeItemLayout = itemView.findViewById(R.id.swipe_layout);
            mDeleteTv = itemView.findViewById(R.id.delete_tv);

            mItemRl = itemView.findViewById(R.id.item_rl);
            mItemImg = itemView.findViewById(R.id.item_img);

            mAccountTv = itemView.findViewById(R.id.account_tv);
            mDetailTv = itemView.findViewById(R.id.detail_tv);
        }
    }
}
