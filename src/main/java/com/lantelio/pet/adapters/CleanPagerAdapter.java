/*
 * Pages a fixed list of ready-made views, adding one to the container when its page is shown and
 * removing it when the page is dropped.
 */
package com.lantelio.pet.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the cleaning record, one view each.
 */
public class CleanPagerAdapter extends PagerAdapter {
    private final ArrayList<View> mViews;

    public CleanPagerAdapter(Context context, ArrayList<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so a page matches its object by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each view is reused every time its page is shown, so it must first be removed from any
        // parent, or addView throws IllegalStateException.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
