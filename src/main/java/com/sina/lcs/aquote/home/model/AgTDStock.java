package com.sina.lcs.aquote.home.model;

/**
 * The 白银(T+D) contract of the Shanghai Gold Exchange (market SGE, code Ag(T+D)).
 */
public class AgTDStock extends TDStock {

    public static final String MARKET = "SGE";
    public static final String CODE = "Ag(T+D)";

    public AgTDStock() {
        super(CODE, CODE, "白银(T+D)", MARKET, MARKET);
    }

    /** The global quote cache key of this contract. */
    public static String getKey() {
        return MCommonStockInfo.CombineKey(MARKET, CODE);
    }
}
