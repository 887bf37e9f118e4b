/*
 * Gives the guide banner one holder per page. Each holder builds a fit-centered ImageView in
 * createView and sets it to the page's drawable resource id in updateUI.
 */
package com.lantelio.pet.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

/**
 * The guide's pages: each shows its guide picture.
 */
public class GuideCreatorHolder implements CBViewHolderCreator {
    /**
     * Views are built on this activity rather than on the context the banner passes in.
     */
    private final Activity mActivity;

    public GuideCreatorHolder(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Holder createHolder() {
        // Each holder keeps its own view, so createView must run on a holder before updateUI does.
        return new Holder<Integer>() {
            private ImageView mImageView;

            @Override
            public View createView(Context context) {
                mImageView = new ImageView(mActivity);
                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return mImageView;
            }

            @Override
            public void updateUI(Context context, int position, Integer data) {
                mImageView.setImageResource(data);
            }
        };
    }
}
