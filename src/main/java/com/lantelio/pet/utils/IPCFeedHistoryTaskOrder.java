/*
 * Comparator that sorts feed history tasks by their time strings.
 */
package com.lantelio.pet.utils;

import com.lantelio.base.bean.FeedHistoryTaskBean;

import java.util.Comparator;

/**
 * By time of day ("HH:mm"), earliest first.
 */
public class IPCFeedHistoryTaskOrder implements Comparator<FeedHistoryTaskBean> {
    @Override
    public int compare(FeedHistoryTaskBean o1, FeedHistoryTaskBean o2) {
        // Plain string order matches clock order only for zero-padded times; "9:05" would sort
        // after "10:00".
        return o1.getTime().compareTo(o2.getTime());
    }
}
