package com.nortevio.stock.chart.model;

import java.util.ArrayList;

/**
 * Big orders of one instrument: the buy, sell and neutral totals (in shares) and the single
 * big trades.
 */
public class BigOrder {
    public BuySellData buySellData;
    public ArrayList<Bill> items = new ArrayList<>();

    public static class BuySellData {
        public float buyValue;
        public float sellValue;
        public float neutralValue;
    }
}
