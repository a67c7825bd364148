package com.nortevio.stock.chart.model;

/**
 * Price adjustment of K-line bars: none (不复权), forward (前复权) or backward (后复权); value is what
 * the bars and the database store.
 */
public enum FQType {
    BFQ(0),
    QFQ(1),
    HFQ(2);

    private final int value;

    FQType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
