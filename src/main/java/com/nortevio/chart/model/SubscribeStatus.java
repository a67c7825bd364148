package com.nortevio.chart.model;

/**
 * Whether the chart's quote subscription is in place.
 */
public enum SubscribeStatus {
    SUBSCRIBE,
    UNSUBSCRIBE
}
