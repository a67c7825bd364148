package com.nortevio.stock.chart.model;

/**
 * What a quoted code stands for: an index or an individual stock.
 */
public enum QuotationType {
    INDEX,
    INDIVIDUAL
}
