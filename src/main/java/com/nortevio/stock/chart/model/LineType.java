package com.nortevio.stock.chart.model;

/**
 * Chart line types of the stock chart; minutesOfAdjacentData is the time between two bars in
 * minutes (a trading day counts 24 hours).
 */
public enum LineType {
    avg("avg", 1),
    avg5d("avg5d", 1),
    k5m("k5m", 5),
    k15m("k15m", 15),
    k30m("k30m", 30),
    k60m("k60m", 60),
    k1d("k1d", 60 * 24),
    k1w("k1w", 60 * 24 * 7),
    k1M("k1M", 60 * 24 * 30);

    public final String value;
    public final int minutesOfAdjacentData;

    LineType(String value, int minutesOfAdjacentData) {
        this.value = value;
        this.minutesOfAdjacentData = minutesOfAdjacentData;
    }

    /**
     * null for an unknown value.
     */
    public static LineType fromValue(String value) {
        for (LineType lineType : values()) {
            if (lineType.value.equals(value)) {
                return lineType;
            }
        }
        return null;
    }
}
