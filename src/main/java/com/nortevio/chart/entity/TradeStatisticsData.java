package com.nortevio.chart.entity;

import java.util.List;

/**
 * The trade statistics of one instrument's day: volume (in hands) sold at the bid (inner disk)
 * and bought at the ask (outer disk), and the volume per price.
 */
public class TradeStatisticsData {

    public double InHands;
    public double OutHands;
    public List<PricePoint> PricePoints;

    public static class PricePoint {
        public double Price;
        public long InDirection;
        public long OutDirection;
        public long Total;
        /** Share of the day's volume traded at this price. */
        public double HoldRate;
        /** Share of this price's volume that buyers started. */
        public double PupilRate;
    }
}
