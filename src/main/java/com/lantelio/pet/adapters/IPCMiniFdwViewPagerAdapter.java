package com.lantelio.pet.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The feeder's day pages: an endless row over the same few page fragments, so that swiping either
 * way moves the calendar a day. Positions the same number of pages apart share a fragment.
 */
public class IPCMiniFdwViewPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> mFragments;

    public IPCMiniFdwViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position % mFragments.size());
    }

    @Override
    public long getItemId(int position) {
        return position % mFragments.size();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
