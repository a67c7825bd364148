package com.nortevio.chart.dataCenter;

/**
 * Which K-line service the data comes from: KLINE the plain (unadjusted) K-lines, KLINEB the
 * forward-adjusted ones.
 */
public enum KlineServiceType {
    KLINE,
    KLINEB
}
