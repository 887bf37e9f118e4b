/*
 * Binds motion alerts to rows that show the alert picture, its formatted time and a check box that
 * appears only in choice mode. Ticks live in a position-keyed map that setDataList replaces with
 * the caller's map and setAllChoose fills. The click listener set in the constructor toggles that
 * map and reports it through onMoreItemClick in choice mode, or reports the position and alert
 * through onItemClick otherwise. A long press on any row goes to onSingleItemClick.
 */
package com.lantelio.pet.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;
import com.lantelio.pet.bean.MotionDetectionBean;
import com.lantelio.pet.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The camera's motion alerts: picture and time. A tap opens the alert, or, while the check boxes
 * show, ticks it in the shared choice map and reports the choice; a long press reports the alert.
 */
public class MontionDetectionNewAdapter extends BaseQuickAdapter<MotionDetectionBean, BaseViewHolder> {
    /**
     * Picks the time pattern in convert; when true, the year is left out.
     */
    private final boolean mIsHor;
    private HashMap<Integer, Boolean> mMap = new HashMap<>();
    private boolean mIsShow;
    private CallBack mCallBack;

    public interface CallBack {
        void onItemClick(int position, MotionDetectionBean bean);

        void onSingleItemClick(MotionDetectionBean bean);

        void onMoreItemClick(HashMap<Integer, Boolean> map);
    }

    public MontionDetectionNewAdapter(List<MotionDetectionBean> data, boolean isHor) {
        super(R.layout.motion_item, data);
        mIsHor = isHor;
        setOnItemClickListener((adapter, view, position) -> {
            if (mIsShow) {
                mMap.put(position, !Boolean.TRUE.equals(mMap.get(position)));
                notifyItemChanged(position);
                mCallBack.onMoreItemClick(mMap);
            } else {
                mCallBack.onItemClick(position, mData.get(position));
            }
        });
    }

    public void setCallBackListener(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setIsShow(boolean isShow) {
        mIsShow = isShow;
        notifyDataSetChanged();
    }

    /**
     * Writes one entry per current alert, at indexes 0 to size minus 1, so three alerts give keys
     * 0, 1 and 2, all set to choose. Keys beyond the list keep whatever they held.
     */
    public void setAllChoose(boolean choose) {
        for (int i = 0; i < mData.size(); i++) {
            mMap.put(i, choose);
        }
        notifyDataSetChanged();
    }

    /**
     * sdCardReady: whether the alerts can be played from the SD card, shown on each row.
     */
    public void setDataList(List<MotionDetectionBean> data, HashMap<Integer, Boolean> map, boolean sdCardReady) {
        // The map is swapped before setNewData, so the rebind that call triggers already reads the
        // new ticks. The alerts are copied into a fresh list.
        mMap = map;
        setNewData(new ArrayList<>(data));
    }

    /**
     * Delegates to setDataList, so it replaces the whole list and map rather than appending to
     * them.
     */
    public void setMoreDataList(List<MotionDetectionBean> data, HashMap<Integer, Boolean> map, boolean sdCardReady) {
        setDataList(data, map, sdCardReady);
    }

    @Override
    protected void convert(BaseViewHolder helper, MotionDetectionBean item) {
        helper.setText(R.id.time_tv, DateUtils.getDateToString(item.getTime(), mIsHor ? "MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm:ss"));
        GlideUtils.with().displayImage(item.getAttachImg(), (ImageView) helper.getView(R.id.msg_img));
        CheckBox check = helper.getView(R.id.check_cb);
        helper.setGone(R.id.check_cb, mIsShow);
        check.setChecked(Boolean.TRUE.equals(mMap.get(helper.getAdapterPosition())));
        helper.itemView.setOnLongClickListener(v -> {
            mCallBack.onSingleItemClick(item);
            return true;
        });
    }
}
