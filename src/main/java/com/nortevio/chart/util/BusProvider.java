package com.nortevio.chart.util;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The chart module's event bus: one otto Bus for the process, on which chart screens register
 * for app events (login changes, index container refreshes). Posts may come from any thread.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
