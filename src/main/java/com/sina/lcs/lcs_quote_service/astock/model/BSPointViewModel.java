package com.sina.lcs.lcs_quote_service.astock.model;

import java.util.List;

/**
 * The buy and sell points of a stock's chart, latest first, with the text that sums them up.
 */
public class BSPointViewModel {

    public List<BuySellPoint> buy_sell_ponits;
    public String record;

    /** One point: type 1 is a buy, any other a sell; optiontime in milliseconds. */
    public static class BuySellPoint {
        public int type;
        public long optiontime;
        public String price;
    }
}
