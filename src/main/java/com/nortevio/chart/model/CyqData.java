package com.nortevio.chart.model;

/**
 * The chip distribution (CYQ) on one K-line: how much volume is held at each price level, from
 * the lowest price (prices[0]) up, in steps of step. Made by QuoteDataProvider.getCyqData.
 */
public class CyqData {
    public final float[] prices;
    public final float[] volumes;
    public final float step;
    /** The close of the candle the distribution is taken at. */
    public final float close;

    public CyqData(float[] prices, float[] volumes, float step, float close) {
        this.prices = prices;
        this.volumes = volumes;
        this.step = step;
        this.close = close;
    }

    public float getMaxVolume() {
        float max = 0;
        for (float v : volumes) {
            max = Math.max(max, v);
        }
        return max;
    }

    /** Share of the chips held at or below the close (in profit), 0..1. */
    public float getProfitRatio() {
        float total = 0, profit = 0;
        for (int i = 0; i < volumes.length; i++) {
            total += volumes[i];
            if (prices[i] <= close) {
                profit += volumes[i];
            }
        }
        return total == 0 ? 0 : profit / total;
    }

    /** Volume-weighted average cost of the chips. */
    public float getAvgCost() {
        float total = 0, sum = 0;
        for (int i = 0; i < volumes.length; i++) {
            total += volumes[i];
            sum += volumes[i] * prices[i];
        }
        return total == 0 ? 0 : sum / total;
    }
}
