package com.sina.lcs.aquote.home.model;

import com.sina.lcs.viewmodels.VMDyna;

import java.util.Locale;

/**
 * One stock's cached quote: the market and instrument it was requested with, its static data
 * (name, previous close, limits) and the latest dyna snapshot.
 */
public class MCommonStockInfo {

    public String reqParamMarket;
    public String reqParamInstrument;
    public String instrumentID;
    public String instrumentName;
    public String status;
    public double preClosePrice;
    public double preSettlementPrice;
    public double openPrice;
    public double limitUp;
    public double limitDown;
    public long tradingDay;
    public VMDyna dyna;

    public MCommonStockInfo() {
    }

    public MCommonStockInfo(String market, String instrument) {
        this.reqParamMarket = market;
        this.reqParamInstrument = instrument;
    }

    /** The cache key of market + instrument; case does not matter. */
    public static String CombineKey(String market, String instrument) {
        return ((market == null ? "" : market) + "." + (instrument == null ? "" : instrument)).toUpperCase(Locale.ROOT);
    }

    /** A price is usable when it is a real number above zero. */
    public static boolean IsValidPrice(double price) {
        return !Double.isNaN(price) && !Double.isInfinite(price) && price > 0;
    }

    public static boolean IsValidPrice(double first, double second) {
        return IsValidPrice(first) && IsValidPrice(second);
    }

    public String getKey() {
        return CombineKey(reqParamMarket, reqParamInstrument);
    }

    public String getReqParamMarket() {
        return reqParamMarket;
    }

    public String getReqParamInstrument() {
        return reqParamInstrument;
    }

    public String getInstrumentID() {
        return instrumentID;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public String getStatus() {
        return status;
    }

    public double getPreClosePrice() {
        return preClosePrice;
    }

    public double getPreSettlementPrice() {
        return preSettlementPrice;
    }

    /** The open price of the dyna snapshot when it has one, else the static one. */
    public double getOpenPrice() {
        if (dyna != null && IsValidPrice(dyna.openPrice)) {
            return dyna.openPrice;
        }
        return openPrice;
    }

    public double getPrePrice() {
        return preClosePrice;
    }

    public double getLastPrice() {
        return dyna == null ? 0 : dyna.lastPrice;
    }

    public long getTradingDay() {
        return tradingDay;
    }

    public VMDyna getDyna() {
        return dyna;
    }
}
