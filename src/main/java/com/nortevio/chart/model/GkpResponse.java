/*
 * Response holder with an error code and message, a stock code, and a list of DataBean rows, each
 * a trading day and time index with many numeric values. All state lives in private fields behind
 * plain getters and setters that do no checking or copying. So getData hands back the stored list
 * itself, and a caller's changes to that list affect the response. Until set, data, the strings
 * and tradingDay are null and every number is 0.
 */
package com.nortevio.chart.model;

import java.util.List;

import org.joda.time.DateTime;

public class GkpResponse {

    /**
     * 0 until set; no code is interpreted here.
     */
    private int errorCode;
    private String errorMsg;
    private String stockCode;
    /**
     * Null until setData is called; rows keep the order they were given in.
     */
    private List<DataBean> data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public List<DataBean> getData() {
        // Returns the stored list itself, not a copy.
        return data;
    }

    public void setData(List<DataBean> data) {
        // Stores the list as given, null included.
        this.data = data;
    }

    /**
     * Mutable row with no validation; nothing here derives one value from another.
     */
    public static class DataBean {
        /**
         * Null until set.
         */
        private DateTime tradingDay;
        private int idxTime;
        /**
         * Four doubles stored as given, with no unit or range enforced here.
         */
        private double mid;
        private double sky;
        private double peo;
        private double gra;
        /**
         * dirCost1 to dirCost4 are ints stored as given; no range is checked.
         */
        private int dirCost1;
        private int dirCost2;
        private int dirCost3;
        private int dirCost4;
        /**
         * Five doubles, each stored as given.
         */
        private double midCh;
        private double upCh;
        private double lowCh;
        private double upUpCh;
        private double lowLowCh;
        /**
         * dirCh1 to dirCh5 are ints with no range check, following the five doubles above.
         */
        private int dirCh1;
        private int dirCh2;
        private int dirCh3;
        private int dirCh4;
        private int dirCh5;
        /**
         * Four doubles, each stored as given.
         */
        private double hsl;
        private double capitalFlow;
        private double flowPer;
        private double strength;
        /**
         * dirFlow1 to dirFlow3 are ints, following the four doubles above.
         */
        private int dirFlow1;
        private int dirFlow2;
        private int dirFlow3;
        /**
         * Two day and two week doubles, each settable on its own.
         */
        private double dayK;
        private double dayD;
        private double weekK;
        private double weekD;
        /**
         * dirRes1 and dirRes2 are ints with no range check.
         */
        private int dirRes1;
        private int dirRes2;

        public DateTime getTradingDay() {
            return tradingDay;
        }

        public void setTradingDay(DateTime tradingDay) {
            this.tradingDay = tradingDay;
        }

        public int getIdxTime() {
            return idxTime;
        }

        public void setIdxTime(int idxTime) {
            this.idxTime = idxTime;
        }

        public double getMid() {
            return mid;
        }

        public void setMid(double mid) {
            this.mid = mid;
        }

        public double getSky() {
            return sky;
        }

        public void setSky(double sky) {
            this.sky = sky;
        }

        public double getPeo() {
            return peo;
        }

        public void setPeo(double peo) {
            this.peo = peo;
        }

        public double getGra() {
            return gra;
        }

        public void setGra(double gra) {
            this.gra = gra;
        }

        public int getDirCost1() {
            return dirCost1;
        }

        public void setDirCost1(int dirCost1) {
            this.dirCost1 = dirCost1;
        }

        public int getDirCost2() {
            return dirCost2;
        }

        public void setDirCost2(int dirCost2) {
            this.dirCost2 = dirCost2;
        }

        public int getDirCost3() {
            return dirCost3;
        }

        public void setDirCost3(int dirCost3) {
            this.dirCost3 = dirCost3;
        }

        public int getDirCost4() {
            return dirCost4;
        }

        public void setDirCost4(int dirCost4) {
            this.dirCost4 = dirCost4;
        }

        public double getMidCh() {
            return midCh;
        }

        public void setMidCh(double midCh) {
            this.midCh = midCh;
        }

        public double getUpCh() {
            return upCh;
        }

        public void setUpCh(double upCh) {
            this.upCh = upCh;
        }

        public double getLowCh() {
            return lowCh;
        }

        public void setLowCh(double lowCh) {
            this.lowCh = lowCh;
        }

        public double getUpUpCh() {
            return upUpCh;
        }

        public void setUpUpCh(double upUpCh) {
            this.upUpCh = upUpCh;
        }

        public double getLowLowCh() {
            return lowLowCh;
        }

        public void setLowLowCh(double lowLowCh) {
            this.lowLowCh = lowLowCh;
        }

        public int getDirCh1() {
            return dirCh1;
        }

        public void setDirCh1(int dirCh1) {
            this.dirCh1 = dirCh1;
        }

        public int getDirCh2() {
            return dirCh2;
        }

        public void setDirCh2(int dirCh2) {
            this.dirCh2 = dirCh2;
        }

        public int getDirCh3() {
            return dirCh3;
        }

        public void setDirCh3(int dirCh3) {
            this.dirCh3 = dirCh3;
        }

        public int getDirCh4() {
            return dirCh4;
        }

        public void setDirCh4(int dirCh4) {
            this.dirCh4 = dirCh4;
        }

        public int getDirCh5() {
            return dirCh5;
        }

        public void setDirCh5(int dirCh5) {
            this.dirCh5 = dirCh5;
        }

        public double getHsl() {
            return hsl;
        }

        public void setHsl(double hsl) {
            this.hsl = hsl;
        }

        public double getCapitalFlow() {
            return capitalFlow;
        }

        public void setCapitalFlow(double capitalFlow) {
            this.capitalFlow = capitalFlow;
        }

        public double getFlowPer() {
            return flowPer;
        }

        public void setFlowPer(double flowPer) {
            this.flowPer = flowPer;
        }

        public double getStrength() {
            return strength;
        }

        public void setStrength(double strength) {
            this.strength = strength;
        }

        public int getDirFlow1() {
            return dirFlow1;
        }

        public void setDirFlow1(int dirFlow1) {
            this.dirFlow1 = dirFlow1;
        }

        public int getDirFlow2() {
            return dirFlow2;
        }

        public void setDirFlow2(int dirFlow2) {
            this.dirFlow2 = dirFlow2;
        }

        public int getDirFlow3() {
            return dirFlow3;
        }

        public void setDirFlow3(int dirFlow3) {
            this.dirFlow3 = dirFlow3;
        }

        public double getDayK() {
            return dayK;
        }

        public void setDayK(double dayK) {
            this.dayK = dayK;
        }

        public double getDayD() {
            return dayD;
        }

        public void setDayD(double dayD) {
            this.dayD = dayD;
        }

        public double getWeekK() {
            return weekK;
        }

        public void setWeekK(double weekK) {
            this.weekK = weekK;
        }

        public double getWeekD() {
            return weekD;
        }

        public void setWeekD(double weekD) {
            this.weekD = weekD;
        }

        public int getDirRes1() {
            return dirRes1;
        }

        public void setDirRes1(int dirRes1) {
            this.dirRes1 = dirRes1;
        }

        public int getDirRes2() {
            return dirRes2;
        }

        public void setDirRes2(int dirRes2) {
            this.dirRes2 = dirRes2;
        }
    }
}
