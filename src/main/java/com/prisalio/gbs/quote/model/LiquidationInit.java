package com.prisalio.gbs.quote.model;

/**
 * Body of a TRADE_DAY_CHANGE packet; the listeners only act on its arrival.
 */
public class LiquidationInit {
}
