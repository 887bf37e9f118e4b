/*
 * Binds each nearby-device row to its name and picture.
 */
package com.lantelio.pet.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantelio.base.bean.AutoFundDeviceBean;
import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;

import java.util.List;

/**
 * The devices found nearby: picture and name.
 */
public class BleItemAdapter extends BaseQuickAdapter<AutoFundDeviceBean, BaseViewHolder> {
    public BleItemAdapter(int layoutResId, List<AutoFundDeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AutoFundDeviceBean item) {
        helper.setText(R.id.name_tv, item.getName());
        // GlideUtils loads the image from the item's URL into the row's picture view.
        GlideUtils.with().displayImage(item.getImageUrl(), (ImageView) helper.getView(R.id.device_iv));
    }
}
