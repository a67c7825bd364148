package com.nortevio.chart.entity;

/**
 * One row of the trade lists: a tick of the trade-detail list (time, price, volume, who
 * started it) or a price row of the trade statistics (volume bought and sold at that price, its
 * total and shares). A row built with no values is a placeholder ("--").
 */
public class QuoteTradeData {

    /** Direction of a tick: started by a buyer (outer disk), by a seller (inner disk), or neither. */
    public static final int DIRECTION_BUY = 1;
    public static final int DIRECTION_SELL = -1;
    public static final int DIRECTION_NONE = 0;

    /** Epoch seconds of the tick. */
    public long time;
    public double price;
    public long volume;
    public int direction = DIRECTION_NONE;

    /** Statistics row: volume sold at the bid (inner), bought at the ask (outer), their total. */
    public long inDirection;
    public long outDirection;
    public long total;
    /** Share of the day's volume traded at this price. */
    public double holdRate;
    /** Share of this price's volume that buyers started. */
    public double pupilRate;

    /** True for the placeholder rows shown until data arrives. */
    public boolean empty;

    public QuoteTradeData() {
        empty = true;
    }

    public QuoteTradeData(long time, double price, long volume, int direction) {
        this.time = time;
        this.price = price;
        this.volume = volume;
        this.direction = direction;
    }

    public QuoteTradeData(double price, long inDirection, long outDirection, long total, double holdRate, double pupilRate) {
        this.price = price;
        this.inDirection = inDirection;
        this.outDirection = outDirection;
        this.total = total;
        this.holdRate = holdRate;
        this.pupilRate = pupilRate;
    }
}
