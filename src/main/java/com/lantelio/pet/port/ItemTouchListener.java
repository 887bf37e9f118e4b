/*
 * Callbacks from a device list row: a tap and its two swipe menu buttons, with the device and its
 * BLE and share flags.
 */
package com.lantelio.pet.port;

import com.lantelio.pet.bean.tuya.TuYaDeviceBean;

public interface ItemTouchListener {
    void onItemClick(boolean isBle, int position, TuYaDeviceBean bean, boolean isShare);

    void onRightMenuClick(int position, boolean isBle, TuYaDeviceBean bean);

    void onRightMenu2Click(TuYaDeviceBean bean);
}
