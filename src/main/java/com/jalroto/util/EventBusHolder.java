/*
 * Holds one process-wide Otto Bus so every component posts and registers on the same instance.
 */
package com.jalroto.util;

import com.squareup.otto.Bus;

/**
 * 用于总线事件传递
 */

public final class EventBusHolder {

    private static final Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}
