package com.nortevio.chart.model;

/**
 * The extra quote streams a chart subscribes to besides its K-lines: ticks (trade by trade) and
 * the instrument's trading status.
 */
public enum SubscribeType {
    TICK,
    INSTSTATUS
}
