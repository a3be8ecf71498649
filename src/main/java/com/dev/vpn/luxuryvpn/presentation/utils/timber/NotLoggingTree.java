package com.dev.vpn.luxuryvpn.presentation.utils.timber;

import timber.log.Timber;

/**
 * A tree that drops every log line.
 */
public class NotLoggingTree extends Timber.Tree {
    /**
     * Throwables are dropped along with the message.
     */
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
    }
}
