/*
 * Wraps the default EventBus so that registering is skipped for a subscriber already registered.
 */
package com.dev.vpn.luxuryvpn.presentation.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers subscribers on the default EventBus at most once.
 */
public final class EventBusCompat {

    public static void register(Object subscriber) {
        // The check avoids the EventBusException thrown when the same subscriber is registered
        // twice, for example on a second onStart.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
