package com.sina.lcs.aquote.home.model;

/**
 * The mAu(T+D) contract of the Shanghai Gold Exchange (market SGE, code mAu(T+D)).
 */
public class MauTDStock extends TDStock {

    public static final String MARKET = "SGE";
    public static final String CODE = "mAu(T+D)";

    public MauTDStock() {
        super(CODE, CODE, "mAu(T+D)", MARKET, MARKET);
    }

    /** The global quote cache key of this contract. */
    public static String getKey() {
        return MCommonStockInfo.CombineKey(MARKET, CODE);
    }
}
