/*
 * Thin wrappers over the default EventBus; BaseActivity and BaseFragment register and unregister
 * through it, and senders post Event objects.
 */
package com.xl.ShuiYuYuan.utils;

import com.xl.ShuiYuYuan.dao.Event;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Event<?> event) {
        EventBus.getDefault().post(event);
    }
}
