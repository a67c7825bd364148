package com.jalroto.util;

import com.squareup.otto.b_2;

/**
 * 用于总线事件传递
 */

public final class EventBusHolder {

    /**
     * A single bus for the whole process. Posters and subscribers must share it.
     */
    private static final b_2 bus = new b_2();

    public static b_2 getBus() {
        return bus;
    }
}
