package com.nortevio.stock.chart.model;

/**
 * A stock's tradable share count from a given date, as Sina's getAmountBySymbol sends it.
 */
public class Amount {
    public String date;
    public double amount;
}
