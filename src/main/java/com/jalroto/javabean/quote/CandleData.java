/*
 * Holds one candle: a TradingDay string, an int KlineTime, and the PreClPri, OpPri, HiPri, LoPri
 * and ClPri prices, each with a plain getter and setter.
 */
package com.jalroto.javabean.quote;

public class CandleData {
    /**
     * All fields are primitives or a String without SerializedName. An unset price reads 0.0,
     * KlineTime reads 0 and TradingDay reads null.
     */
    private double PreClPri;
    private String TradingDay;
    private int KlineTime;
    private double OpPri;
    private double HiPri;
    private double LoPri;
    private double ClPri;

    public double getPreClPri() {
        return PreClPri;
    }

    public void setPreClPri(double preClPri) {
        PreClPri = preClPri;
    }

    public String getTradingDay() {
        return TradingDay;
    }

    public void setTradingDay(String tradingDay) {
        TradingDay = tradingDay;
    }

    public int getKlineTime() {
        return KlineTime;
    }

    public void setKlineTime(int klineTime) {
        KlineTime = klineTime;
    }

    public double getOpPri() {
        return OpPri;
    }

    public void setOpPri(double opPri) {
        OpPri = opPri;
    }

    public double getHiPri() {
        return HiPri;
    }

    public void setHiPri(double hiPri) {
        HiPri = hiPri;
    }

    public double getLoPri() {
        return LoPri;
    }

    public void setLoPri(double loPri) {
        LoPri = loPri;
    }

    public double getClPri() {
        return ClPri;
    }

    public void setClPri(double clPri) {
        ClPri = clPri;
    }
}
