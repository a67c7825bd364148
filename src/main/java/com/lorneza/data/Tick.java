package com.lorneza.data;

/**
 * One trade of the tick list: time in epoch seconds, price and volume.
 */
public class Tick {
    public long time;
    public double price;
    public long volume;
}
