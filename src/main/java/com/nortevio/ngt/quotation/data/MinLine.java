package com.nortevio.ngt.quotation.data;

import org.joda.time.DateTime;

import java.util.List;

/**
 * The day's minute line of one instrument as the quote socket pushes it under "ml_" plus its id:
 * one point per minute (price, average price, volume, time) and the day's total volume so far.
 */
public class MinLine {
    public List<Data> datas;
    public double totalVolume;

    public static class Data {
        public double price;
        public double avgPrice;
        public double volume;
        private DateTime dateTime;

        public DateTime getDateTime() {
            return dateTime;
        }
    }
}
