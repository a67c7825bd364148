package com.pelrezo.framework.util;

/**
 * The market a stock trades in: Shanghai/Shenzhen A shares (cn), Hong Kong (hk) or the US (us).
 */
public enum StockType {
    cn, hk, us
}
