package com.nortevio.ngt.quotation.data;

/**
 * Kind of a quoted instrument: an index (sh000xxx, sz399xxx) or an individual stock.
 */
public enum QuotationType {
    INDEX,
    INDIVIDUAL
}
