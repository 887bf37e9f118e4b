// Stand-in for the device cloud itself (the SDK and its cloud can't be had): in memory, its accounts,
// each account's home and devices, the devices in range of the phone that can be paired, the
// members who shared devices, messages, feedback, and every dp sent or reported with its time.
// Tests and AppStart fill it with addDevice, addInRange, addShare and addMessage.
package com.calverex.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInCloud {
    static final Map<String, String> users = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static String currentUser;
    static final Map<String, Long> homes = new HashMap<>();
    static final Map<Long, String> homeNames = new HashMap<>();
    static final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    /** The account whose home holds each device; one added before anyone signed in waits for the next login. */
    static final Map<String, String> owners = new HashMap<>();
    static final List<DeviceBean> inRange = new ArrayList<>();
    static final Map<String, DeviceBean> pairedByToken = new HashMap<>();
    static final Map<String, List<IDevListener>> listeners = new HashMap<>();
    static final Map<String, Boolean> offlineReminders = new HashMap<>();
    static final Map<String, Integer> autoUpgrade = new HashMap<>();
    static final Map<Long, SharedUserInfoBean> sharers = new LinkedHashMap<>();
    static final Map<String, Long> sharedBy = new HashMap<>();
    static final List<MessageBean> messages = new ArrayList<>();
    static final List<String> feedback = new ArrayList<>();
    /** Every dp sent or reported: devId, dp id, value, time in milliseconds. */
    static final List<Object[]> dpRecords = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addDevice(DeviceBean bean) {
        devices.put(bean.devId, bean);
        owners.put(bean.devId, currentUser);
    }

    /** A device near the phone, not yet paired: pairing binds it to the home. */
    public static void addInRange(DeviceBean bean) {
        inRange.add(bean);
    }

    /** A device that the member shared with the signed-in user. */
    public static void addShare(SharedUserInfoBean member, DeviceBean bean) {
        bean.isShare = true;
        sharers.put(member.getMemeberId(), member);
        sharedBy.put(bean.devId, member.getMemeberId());
        addDevice(bean);
    }

    public static void addMessage(MessageBean message) {
        messages.add(message);
    }

    /** The device reports dps by itself, as a feeder does when it feeds. */
    public static void deviceReports(String devId, Map<String, Object> dps) {
        DeviceBean bean = devices.get(devId);
        if (bean == null) {
            return;
        }
        hold(bean, dps);
        record(devId, dps);
        String json = com.alibaba.fastjson.JSON.toJSONString(dps);
        report(devId, l -> l.onDpUpdate(devId, json));
    }

    /** The device drops off the network or comes back. */
    public static void deviceOnline(String devId, boolean online) {
        DeviceBean bean = devices.get(devId);
        if (bean != null) {
            bean.isOnline = online;
            report(devId, l -> l.onStatusChanged(devId, online));
        }
    }

    public static void clear() {
        users.clear();
        codes.clear();
        currentUser = null;
        homes.clear();
        homeNames.clear();
        devices.clear();
        owners.clear();
        inRange.clear();
        pairedByToken.clear();
        listeners.clear();
        offlineReminders.clear();
        autoUpgrade.clear();
        sharers.clear();
        sharedBy.clear();
        messages.clear();
        feedback.clear();
        dpRecords.clear();
    }

    /** The device keeps the dps as a device reports them: a whole-number value as an Integer. */
    static void hold(DeviceBean bean, Map<String, Object> dps) {
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            Object value = dp.getValue();
            if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).intValue()) {
                value = ((Number) value).intValue();
            }
            bean.dps.put(dp.getKey(), value);
        }
    }

    static void record(String devId, Map<String, Object> dps) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            dpRecords.add(new Object[]{devId, dp.getKey(), dp.getValue(), now});
        }
        Log.d("StandInCloud", now / 1000 + " " + devId + " " + dps);
    }

    static void report(String devId, Reporter reporter) {
        List<IDevListener> list = listeners.get(devId);
        if (list == null) {
            return;
        }
        for (IDevListener listener : new ArrayList<>(list)) {
            MAIN.post(() -> reporter.report(listener));
        }
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    interface Reporter {
        void report(IDevListener listener);
    }
}
