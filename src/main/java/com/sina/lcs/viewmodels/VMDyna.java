/*
 * A plain holder: public fields, each with a getter that returns it unchanged. Its four lists
 * start empty rather than null, and their getters return the same list objects, so anything added
 * through a getter changes this instance.
 */
package com.sina.lcs.viewmodels;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest trading data of one stock as pushed by the quote socket: prices, volume and the
 * order book levels.
 */
public class VMDyna {
    public double lastPrice;
    public double highestPrice;
    public double lowestPrice;
    public double openPrice;
    public double averagePrice;
    /**
     * Volume is a whole count held in a long, while amount is a double.
     */
    public long volume;
    public double amount;
    public double turnoverRate;
    public double openInterest;
    /** Volume ratio (the quote's VolumeRatio) and the quote's SA, as the socket sends them. */
    public double ratio;
    public double SA;
    /**
     * The buy and sell price and volume lists start empty, so code reading them before any data
     * arrives gets a size of 0, not null.
     */
    public List<Double> buyPrice = new ArrayList<>();
    public List<Long> buyVolume = new ArrayList<>();
    public List<Double> sellPrice = new ArrayList<>();
    public List<Long> sellVolume = new ArrayList<>();

    public double getLastPrice() {
        return lastPrice;
    }

    public double getHighestPrice() {
        return highestPrice;
    }

    public double getLowestPrice() {
        return lowestPrice;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public long getVolume() {
        return volume;
    }

    public double getAmount() {
        return amount;
    }

    public double getTurnoverRate() {
        return turnoverRate;
    }

    public double getOpenInterest() {
        return openInterest;
    }

    public double getRatio() {
        return ratio;
    }

    public double getSA() {
        return SA;
    }

    public List<Double> getBuyPrice() {
        return buyPrice;
    }

    public List<Long> getBuyVolume() {
        return buyVolume;
    }

    public List<Double> getSellPrice() {
        return sellPrice;
    }

    public List<Long> getSellVolume() {
        return sellVolume;
    }
}
