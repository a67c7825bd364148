package com.nortevio.chart.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The order book shown by the grade view: five buy and five sell levels (price and volume)
 * and the previous close that colours the prices. Empty lists show "--".
 */
public class QuoteGradeData {

    public float prePrice;
    private List<Double> buyPrice = new ArrayList<>();
    private List<Long> buyVolume = new ArrayList<>();
    private List<Double> sellPrice = new ArrayList<>();
    private List<Long> sellVolume = new ArrayList<>();

    public List<Double> getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(List<Double> buyPrice) {
        this.buyPrice = buyPrice;
    }

    public List<Long> getBuyVolume() {
        return buyVolume;
    }

    public void setBuyVolume(List<Long> buyVolume) {
        this.buyVolume = buyVolume;
    }

    public List<Double> getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(List<Double> sellPrice) {
        this.sellPrice = sellPrice;
    }

    public List<Long> getSellVolume() {
        return sellVolume;
    }

    public void setSellVolume(List<Long> sellVolume) {
        this.sellVolume = sellVolume;
    }
}
