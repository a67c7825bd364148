package com.sina.ggt.trade.analytics.sensorsdata;

/**
 * Names the trade screens pass along for the analytics events.
 */
public class EventConstants {

    /** Where the order page was entered from: the trade menu, or a position's row. */
    public enum TradeEnterType {
        Trade,
        TradePosition
    }
}
