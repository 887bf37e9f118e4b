/*
 * Orders BLE meal items by getTimeOrder ascending; Integer.compare avoids the overflow a
 * subtraction could hit.
 */
package com.lantelio.pet.utils;

import com.lantelio.pet.bean.BleItemBean;

import java.util.Comparator;

/**
 * By meal time, earliest first.
 */
public class BleFeedItemTaskOrder implements Comparator<BleItemBean> {
    @Override
    public int compare(BleItemBean o1, BleItemBean o2) {
        return Integer.compare(o1.getTimeOrder(), o2.getTimeOrder());
    }
}
