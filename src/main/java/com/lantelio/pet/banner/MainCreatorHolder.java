/*
 * Gives the home banner one holder per page. Each holder builds a center-cropped ImageView in
 * createView and loads the banner's image URL into it through GlideUtils in updateUI.
 */
package com.lantelio.pet.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lantelio.base.bean.json.BaseAppBean;
import com.lantelio.base.utils.GlideUtils;

/**
 * The home banner's pages: each shows its banner picture.
 */
public class MainCreatorHolder implements CBViewHolderCreator {
    @Override
    public Holder createHolder() {
        // Each holder keeps its own view, so createView must run on a holder before updateUI does.
        return new Holder<BaseAppBean.BannerBean>() {
            private ImageView mImageView;

            @Override
            public View createView(Context context) {
                mImageView = new ImageView(context);
                // Fills the whole page and trims the edges that don't fit.
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return mImageView;
            }

            @Override
            public void updateUI(Context context, int position, BaseAppBean.BannerBean data) {
                GlideUtils.with().displayImage(data.getImage_url(), mImageView);
            }
        };
    }
}
