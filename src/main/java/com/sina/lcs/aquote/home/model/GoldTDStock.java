package com.sina.lcs.aquote.home.model;

/**
 * The 黄金(T+D) contract of the Shanghai Gold Exchange (market SGE, code Au(T+D)).
 */
public class GoldTDStock extends TDStock {

    public static final String MARKET = "SGE";
    public static final String CODE = "Au(T+D)";

    public GoldTDStock() {
        super(CODE, CODE, "黄金(T+D)", MARKET, MARKET);
    }

    /** The global quote cache key of this contract. */
    public static String getKey() {
        return MCommonStockInfo.CombineKey(MARKET, CODE);
    }
}
