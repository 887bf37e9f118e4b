/*
 * Reuses the mini feeder's endless day-page adapter as is; the constructor only hands the fragment
 * manager and page fragments up.
 */
package com.lantelio.pet.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The Hagen camera feeder's day pages.
 */
public class HagenIPCFdwViewPagerAdapter extends IPCMiniFdwViewPagerAdapter {
    public HagenIPCFdwViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
