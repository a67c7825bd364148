/*
 * Plain mutable bean with one getter and one setter per field: a TradingDay string, an int
 * KlineTime, and five double prices named PreClPri, OpPri, HiPri, LoPri and ClPri. The setters
 * store values unchecked, so nothing enforces any relation among the prices. Fields left unset
 * keep Java defaults: null for TradingDay, 0 for KlineTime and 0.0 for each price.
 */
package com.sina.lcs.aquote.bean;

public class CandleData {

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

    public void setPreClPri(double PreClPri) {
        this.PreClPri = PreClPri;
    }

    public String getTradingDay() {
        return TradingDay;
    }

    public void setTradingDay(String TradingDay) {
        this.TradingDay = TradingDay;
    }

    public int getKlineTime() {
        return KlineTime;
    }

    public void setKlineTime(int KlineTime) {
        this.KlineTime = KlineTime;
    }

    public double getOpPri() {
        return OpPri;
    }

    public void setOpPri(double OpPri) {
        this.OpPri = OpPri;
    }

    public double getHiPri() {
        return HiPri;
    }

    public void setHiPri(double HiPri) {
        this.HiPri = HiPri;
    }

    public double getLoPri() {
        return LoPri;
    }

    public void setLoPri(double LoPri) {
        this.LoPri = LoPri;
    }

    public double getClPri() {
        return ClPri;
    }

    public void setClPri(double ClPri) {
        this.ClPri = ClPri;
    }
}
