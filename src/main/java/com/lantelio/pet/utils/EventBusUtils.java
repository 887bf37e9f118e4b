/*
 * Thin wrappers over the default EventBus, which register and unregister subscribers and post
 * EventBusMessage objects to every subscriber registered for them.
 */
package com.lantelio.pet.utils;

import com.lantelio.base.bean.EventBusMessage;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    public static void register(Object subscriber) {
        // Checking first makes a repeated register call harmless, because EventBus would otherwise
        // reject a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(EventBusMessage message) {
        EventBus.getDefault().post(message);
    }
}
