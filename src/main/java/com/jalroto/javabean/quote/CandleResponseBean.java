/*
 * Models a candle-similarity response: an error code and message, the original security's code,
 * name and Period, its own OriKline candles, and four DataBean lists named data, hySimInst,
 * gnSimInst and dySimInst. Each DataBean names one matched security with its SimRatio, the
 * SimSection spans that matched, and its SimKline candles. No field carries SerializedName, so a
 * name-based parser such as Gson needs JSON keys that equal the field names exactly, case
 * included. The nested classes only hold data; nothing here checks errorCode or links a SimSection
 * to its SimKline entries.
 */
package com.jalroto.javabean.quote;

import java.util.List;

public class CandleResponseBean {

    /**
     * errorCode is an int that starts at 0, so a response that omits it reads as code 0. errorMsg
     * starts null.
     */
    private int errorCode;
    private String errorMsg;

    private String OriSecurityCode;
    private String OriSecurityName;
    /**
     * Period is an int that reads 0 when unset; this class does not interpret its values.
     */
    private int Period;
    private List<OriKlineBean> OriKline;
    /**
     * The four DataBean lists share one type and are all null until set. Readers must check for
     * null, and an empty list is not the same as an absent one.
     */
    private List<DataBean> data;
    private List<DataBean> hySimInst;
    private List<DataBean> gnSimInst;
    private List<DataBean> dySimInst;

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

    public String getOriSecurityCode() {
        return OriSecurityCode;
    }

    public void setOriSecurityCode(String oriSecurityCode) {
        OriSecurityCode = oriSecurityCode;
    }

    public String getOriSecurityName() {
        return OriSecurityName;
    }

    public void setOriSecurityName(String oriSecurityName) {
        OriSecurityName = oriSecurityName;
    }

    public int getPeriod() {
        return Period;
    }

    public void setPeriod(int period) {
        Period = period;
    }

    public List<OriKlineBean> getOriKline() {
        return OriKline;
    }

    public void setOriKline(List<OriKlineBean> oriKline) {
        OriKline = oriKline;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it is seen by every later
     * reader.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getHySimInst() {
        return hySimInst;
    }

    public void setHySimInst(List<DataBean> hySimInst) {
        this.hySimInst = hySimInst;
    }

    public List<DataBean> getGnSimInst() {
        return gnSimInst;
    }

    public void setGnSimInst(List<DataBean> gnSimInst) {
        this.gnSimInst = gnSimInst;
    }

    public List<DataBean> getDySimInst() {
        return dySimInst;
    }

    public void setDySimInst(List<DataBean> dySimInst) {
        this.dySimInst = dySimInst;
    }

    /**
     * Candle row of the original security. It has the same fields and defaults as CandleData and
     * SimKlineBean but is a separate type, so converting between them means copying field by
     * field.
     */
    public static class OriKlineBean {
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

    /**
     * One matched security: its code and name, the SimRatio double, the SimSection spans and the
     * SimKline candles. Both lists are null until set.
     */
    public static class DataBean {

        private String SimSecurityCode;
        private String SimSecurityName;
        /**
         * Primitive double, so it reads 0.0 when absent.
         */
        private double SimRatio;
        private List<SimSectionBean> SimSection;
        private List<SimKlineBean> SimKline;

        public String getSimSecurityCode() {
            return SimSecurityCode;
        }

        public void setSimSecurityCode(String simSecurityCode) {
            SimSecurityCode = simSecurityCode;
        }

        public String getSimSecurityName() {
            return SimSecurityName;
        }

        public void setSimSecurityName(String simSecurityName) {
            SimSecurityName = simSecurityName;
        }

        public double getSimRatio() {
            return SimRatio;
        }

        public void setSimRatio(double simRatio) {
            SimRatio = simRatio;
        }

        public List<SimSectionBean> getSimSection() {
            return SimSection;
        }

        public void setSimSection(List<SimSectionBean> simSection) {
            SimSection = simSection;
        }

        public List<SimKlineBean> getSimKline() {
            return SimKline;
        }

        public void setSimKline(List<SimKlineBean> simKline) {
            SimKline = simKline;
        }
    }

    /**
     * A span given by begin and end TradingDay and KlineTime values, all held as Strings. The
     * candle classes hold KlineTime as an int, so comparing a span with a candle needs a
     * conversion.
     */
    public static class SimSectionBean {
        private String BeginTradingDay;
        private String EndTradingDay;

        public String getBeginTradingDay() {
            return BeginTradingDay;
        }

        public void setBeginTradingDay(String beginTradingDay) {
            BeginTradingDay = beginTradingDay;
        }

        public String getEndTradingDay() {
            return EndTradingDay;
        }

        public void setEndTradingDay(String endTradingDay) {
            EndTradingDay = endTradingDay;
        }

        public String getBeginKlineTime() {
            return BeginKlineTime;
        }

        public void setBeginKlineTime(String beginKlineTime) {
            BeginKlineTime = beginKlineTime;
        }

        public String getEndKlineTime() {
            return EndKlineTime;
        }

        public void setEndKlineTime(String endKlineTime) {
            EndKlineTime = endKlineTime;
        }

        private String BeginKlineTime;
        private String EndKlineTime;
    }

    /**
     * Candle row of a matched security, with the same fields as OriKlineBean. An unset price reads
     * 0.0 and an unset TradingDay reads null.
     */
    public static class SimKlineBean {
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
}
