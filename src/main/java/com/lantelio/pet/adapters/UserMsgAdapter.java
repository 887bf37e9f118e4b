/*
 * Builds a list of messages in which each row shows its source's name, image, content and time,
 * and a date header appears whenever a message falls on a different day from the one before it.
 * getItemCount adds one position after the messages for a footer, and getItemViewType picks one of
 * three layouts for every position: dated row, plain row or footer. onBindViewHolder fills a row
 * from the MessageBean at the same index. The name and image come from the device whose id is the
 * message's source, or are the app's own name and icon when no name is found. The footer's text
 * and spinner follow load_more_status.
 */
package com.lantelio.pet.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantelio.pet.MyApplication;
import com.lantelio.pet.R;
import com.lantelio.pet.utils.DateUtils;
import com.lantelio.pet.utils.DeviceUtil;
import com.lantelio.pet.utils.StaticUtils;
import com.lantelio.pet.utils.WebDataUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.message.MessageBean;

import java.util.List;

public class UserMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MessageBean> mdata;
    private Context mContext;
    /**
     * Scratch value written on each message bind and then shown in that row's name view.
     */
    private String mMsgName;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM_TIME = 2;

    //上拉加载更多
    public static final int LOADING_MORE = 1;
    public static final int NO_MORE_DATA = 2;
    /**
     * Footer state read on each footer bind; it starts as NO_MORE_DATA, so the footer shows the
     * end text with the spinner hidden.
     */
    private int load_more_status = NO_MORE_DATA;


    public UserMsgAdapter(Context context) {
        mContext = context;
    }


    @Override
    public int getItemViewType(int position) {
        // The first message always gets a date header, since there is no earlier message to
        // compare it with.
        if (position == 0) {
            return TYPE_ITEM_TIME;
        }
        // Because getItemCount is the message count plus one, this position equals mdata.size()
        // and holds no message.
        if (position + 1 == getItemCount()) {
            //最后一个item设置为footerView
            return TYPE_FOOTER;
        }

        // 判断 position 位置、 position - 1 位置的 item 创建时间是否为同一天
        String msgTimeUser = DateUtils.getDateToString(mdata.get(position).getTime());
        // Days are compared as formatted date strings. If messages 0 and 1 fall on the same day,
        // position 1 gets TYPE_ITEM. If message 1 is from the next day, it gets TYPE_ITEM_TIME and
        // shows its own header.
        String msgTimeSys = DateUtils.getDateToString(mdata.get(position - 1).getTime());
        boolean isSameDay = msgTimeUser.equals(msgTimeSys);

        if (isSameDay) {
            return TYPE_ITEM;
        }
        return TYPE_ITEM_TIME;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Each view type maps to its own layout and holder class, and onBindViewHolder later tells
        // them apart with instanceof.
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(mContext).inflate(R.layout.user_msg_item, parent, false);
            return new UserMsgViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            //加载更多的布局
            View foot = LayoutInflater.from(mContext).inflate(R.layout.item_foot, parent, false);
            return new FootViewHolder(foot);
        } else if (viewType == TYPE_ITEM_TIME) {
            view = LayoutInflater.from(mContext).inflate(R.layout.user_msg_item_time, parent, false);
            return new UserMsgTimeViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserMsgViewHolder) {
            MessageBean bean = mdata.get(position);
            ((UserMsgViewHolder) holder).mSmallTv.setText(bean.getMsgContent());

            // The name lookup by the message's source id picks the branch. An empty result falls
            // back to the app name and icon; otherwise the device's product id selects a default
            // image.
            if (TextUtils.isEmpty(StaticUtils.getTuyaName(mdata.get(position).getMsgSrcId()))) {
                mMsgName = mContext.getString(R.string.hagen_app_name);
                Glide.with(MyApplication.getInstance()).load(R.mipmap.icon).into(((UserMsgViewHolder) holder).mMsgImg);
            } else {
                try {
                    mMsgName = StaticUtils.getTuyaName(bean.getMsgSrcId());
                    // Unlike in the dated row, the image URL is loaded here without a size suffix.
                    Glide.with(MyApplication.getInstance()).load(DeviceUtil.getTuyaDeviceDefaultImage(ThingHomeSdk.getDataInstance().getDeviceBean(bean.getMsgSrcId()).getProductId())).into(((UserMsgViewHolder) holder).mMsgImg);

                } catch (Exception e) {
                }
            }
            ((UserMsgViewHolder) holder).mNameTv.setText(mMsgName);

            ((UserMsgViewHolder) holder).mTimeTv.setText(DateUtils.timeMinute(String.valueOf(bean.getTime())));

        } else if (holder instanceof FootViewHolder) {
            // Only the two constants are handled; any other status leaves the footer as it was
            // last bound.
            switch (load_more_status) {
                //正在加载更多
                case LOADING_MORE:
                    ((FootViewHolder) holder).mFooterTv.setText(R.string.loading);
                    ((FootViewHolder) holder).mProgress.setVisibility(View.VISIBLE);

                    break;
                //没有更多数据了
                case NO_MORE_DATA:
                    ((FootViewHolder) holder).mFooterTv.setText(R.string.loading_end);
                    ((FootViewHolder) holder).mProgress.setVisibility(View.GONE);

                    break;
            }
        } else if (holder instanceof UserMsgTimeViewHolder) {
            // Dated rows bind like plain rows but also set the header to the same day string that
            // getItemViewType compares, so the header matches the grouping.
            MessageBean bean = mdata.get(position);
            ((UserMsgTimeViewHolder) holder).mSmallTv.setText(bean.getMsgContent());
            if (TextUtils.isEmpty(StaticUtils.getTuyaName(mdata.get(position).getMsgSrcId()))) {
                mMsgName = mContext.getString(R.string.hagen_app_name);
                Glide.with(MyApplication.getInstance()).load(R.mipmap.icon).into(((UserMsgTimeViewHolder) holder).mMsgImg);
            } else {
                try {
                    mMsgName = StaticUtils.getTuyaName(bean.getMsgSrcId());

                    // The dated row asks for an image sized to the x50 dimension in both
                    // directions, with the dimension value truncated to whole pixels by the int
                    // cast.
                    String url = DeviceUtil.getTuyaDeviceDefaultImage(ThingHomeSdk.getDataInstance().getDeviceBean(bean.getMsgSrcId()).getProductId())
                            + WebDataUtils.limitedImageSize((int) MyApplication.getInstance().getResources().getDimension(R.dimen.x50)
                            , (int) MyApplication.getInstance().getResources().getDimension(R.dimen.x50));

                    Glide.with(MyApplication.getInstance()).load(url).into(((UserMsgTimeViewHolder) holder).mMsgImg);
                } catch (Exception e) {
                }
            }
            ((UserMsgTimeViewHolder) holder).mNameTv.setText(mMsgName);
            ((UserMsgTimeViewHolder) holder).mHearderTimeTv.setText(DateUtils.getDateToString(bean.getTime()));
            ((UserMsgTimeViewHolder) holder).mTimeTv.setText(DateUtils.timeMinute(String.valueOf(bean.getTime())));
        }
    }

    /**
     * footviewholder类
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        private final TextView mFooterTv;
        private final ProgressBar mProgress;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            mProgress = itemView.findViewById(R.id.progressBar);
            mFooterTv = itemView.findViewById(R.id.footer_tv);
        }
    }

    /**
     * Caches the row's views once, so binds do not repeat the findViewById lookups.
     */
    public class UserMsgViewHolder extends RecyclerView.ViewHolder {
        private final TextView mSmallTv;
        private final TextView mTimeTv;
        private final TextView mNameTv;
        private final ImageView mMsgImg;

        public UserMsgViewHolder(View itemView) {
            super(itemView);
            mSmallTv = itemView.findViewById(R.id.small_tv);
            mTimeTv = itemView.findViewById(R.id.time_tv);
            mNameTv = itemView.findViewById(R.id.items_msg_name_tv);
            mMsgImg = itemView.findViewById(R.id.msg_img);
        }
    }

    /**
     * Holds the same views as UserMsgViewHolder plus the date header text.
     */
    public class UserMsgTimeViewHolder extends RecyclerView.ViewHolder {
        private final TextView mHearderTimeTv;
        private final TextView mSmallTv;
        private final TextView mTimeTv;
        private final TextView mNameTv;
        private final ImageView mMsgImg;

        public UserMsgTimeViewHolder(View itemView) {
            super(itemView);
            mHearderTimeTv = itemView.findViewById(R.id.items_time_tv);
            mSmallTv = itemView.findViewById(R.id.small_tv);
            mTimeTv = itemView.findViewById(R.id.time_tv);
            mNameTv = itemView.findViewById(R.id.items_msg_name_tv);
            mMsgImg = itemView.findViewById(R.id.msg_img);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero positions and no footer. Otherwise one extra position
        // holds the footer: for example, 3 messages give 4 positions, with 0 to 2 as messages and
        // 3 as the footer.
        return mdata == null || mdata.size() == 0 ? 0 : mdata.size() + 1;
    }

    public void setdatas(List<MessageBean> data) {
        mdata = data;
        // A full rebind is needed because view types depend on the neighbouring message's date, so
        // a change to one message can change the type of the next.
        notifyDataSetChanged();
    }
}
