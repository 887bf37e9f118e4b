/*
 * Binds each add-device category row to its name and picture, tinting the name when a colour is
 * given.
 */
package com.lantelio.pet.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantelio.base.bean.json.BaseAppBean;
import com.lantelio.base.utils.GlideUtils;
import com.lantelio.pet.R;

import java.util.List;

/**
 * The add-device categories: picture and name, in the base info's font colour.
 */
public class AddNetAdapter extends BaseQuickAdapter<BaseAppBean.DevBean, BaseViewHolder> {
    /**
     * Colour string for the names; it may be null or empty.
     */
    private final String mFontColor;

    public AddNetAdapter(int layoutResId, List<BaseAppBean.DevBean> data, String fontColor) {
        super(layoutResId, data);
        mFontColor = fontColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseAppBean.DevBean item) {
        helper.setText(R.id.name_tv, item.getDevice_name());
        // An empty or null value keeps the layout's own colour; a non-empty value must be a form
        // Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(mFontColor)) {
            helper.setTextColor(R.id.name_tv, Color.parseColor(mFontColor));
        }
        GlideUtils.with().displayImage(item.getImage_url(), (ImageView) helper.getView(R.id.device_iv));
    }
}
