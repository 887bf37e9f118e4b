/*
 * Sorts feed logs by getTime descending, because the arguments are swapped in Integer.compare.
 */
package com.lantelio.pet.utils;

import com.lantelio.base.bean.FeedLogBean;

import java.util.Comparator;

/**
 * Newest feeding first.
 */
public class BleLogFeedItemTaskOrder implements Comparator<FeedLogBean> {
    @Override
    public int compare(FeedLogBean o1, FeedLogBean o2) {
        return Integer.compare(o2.getTime(), o1.getTime());
    }
}
