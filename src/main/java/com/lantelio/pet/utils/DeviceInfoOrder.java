package com.lantelio.pet.utils;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Comparator;

/**
 * The home list: online devices first, then the order they were added.
 */
public class DeviceInfoOrder implements Comparator<DeviceBean> {
    @Override
    public int compare(DeviceBean o1, DeviceBean o2) {
        int online = Boolean.compare(Boolean.TRUE.equals(o2.getIsOnline()), Boolean.TRUE.equals(o1.getIsOnline()));
        return online != 0 ? online : Long.compare(o1.getActiveTime(), o2.getActiveTime());
    }
}
