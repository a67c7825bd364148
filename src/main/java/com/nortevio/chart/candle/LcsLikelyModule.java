/*
 * Holds a nested tree of plain values: an error code and message, a code, name and integer period
 * for one security, that security's candle list, and four lists of comparison entries, each with
 * its own sections and candles. Every getter returns the stored value or reference, and every
 * setter overwrites it with no validation, copying or derived state. No method calls another, so
 * the accessors can be called in any order. Until a setter runs, fields hold Java defaults (0, 0.0
 * or null), so readers must expect null lists.
 */
package com.nortevio.chart.candle;

import java.util.List;

/**
 * Owns references to five lists, and the setters store them without copying. A caller that changes
 * a list after passing it in therefore changes what the getters here return.
 */
public class LcsLikelyModule{

    /**
     * Zero by default. Nothing in this class links its value to whether the lists below are
     * filled, so callers decide how to interpret it.
     */
    private int errorCode;
    private String errorMsg;
    /**
     * Kept as a String, so a code with leading zeros or letters passes through unchanged. Any
     * numeric reading is up to the caller.
     */
    private String OriSecurityCode;
    private String OriSecurityName;
    /**
     * Stored as a plain int with no range check. Because an unset field also reads 0, a period
     * never set cannot be told apart from one set to zero.
     */
    private int Period;
    /**
     * Candles for the security held above. The list is null until setOriKline runs, and an empty
     * list is kept as given rather than replaced.
     */
    private List<OriKlineBean> OriKline;
    /**
     * Each DataBean carries its own ratio, sections and candles. The order is whatever the list's
     * supplier used, since nothing here sorts.
     */
    private List<DataBean> data;
    /**
     * This field and the two below use element types that match DataBean field for field but are
     * separate classes. An element of one list cannot go into another without copying its values.
     */
    private List<HySimInstBean> hySimInst;
    private List<GnSimInstBean> gnSimInst;
    private List<DySimInstBean> dySimInst;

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

    public void setOriSecurityCode(String OriSecurityCode) {
        this.OriSecurityCode = OriSecurityCode;
    }

    public String getOriSecurityName() {
        return OriSecurityName;
    }

    public void setOriSecurityName(String OriSecurityName) {
        this.OriSecurityName = OriSecurityName;
    }

    public int getPeriod() {
        return Period;
    }

    public void setPeriod(int Period) {
        this.Period = Period;
    }

    public List<OriKlineBean> getOriKline() {
        return OriKline;
    }

    /**
     * Stores the reference itself, not a copy. Passing null clears the field, and getOriKline then
     * returns null.
     */
    public void setOriKline(List<OriKlineBean> OriKline) {
        this.OriKline = OriKline;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<HySimInstBean> getHySimInst() {
        return hySimInst;
    }

    public void setHySimInst(List<HySimInstBean> hySimInst) {
        this.hySimInst = hySimInst;
    }

    public List<GnSimInstBean> getGnSimInst() {
        return gnSimInst;
    }

    public void setGnSimInst(List<GnSimInstBean> gnSimInst) {
        this.gnSimInst = gnSimInst;
    }

    public List<DySimInstBean> getDySimInst() {
        return dySimInst;
    }

    public void setDySimInst(List<DySimInstBean> dySimInst) {
        this.dySimInst = dySimInst;
    }

    /**
     * One candle: a trading day as text, an integer time and four double prices. No check keeps
     * HiPri at or above the other prices, so a candle with HiPri 9.5 and LoPri 10.0 is stored
     * exactly as set.
     */
    public static class OriKlineBean {

        /**
         * Held as text, so sorting candles by this field uses string order. That matches date
         * order only when every day shares one fixed-width, zero-padded layout.
         */
        private String TradingDay;
        /**
         * An int here, while the section classes hold their time bounds as Strings. Comparing a
         * candle with a section bound needs a conversion such as Integer.parseInt, which throws
         * NumberFormatException on non-numeric text.
         */
        private int KlineTime;
        /**
         * Prices are binary doubles, so a decimal like 0.1 is not held exactly. An equality test
         * between a stored price and a computed one can fail even when both print the same.
         */
        private double OpPri;
        private double HiPri;
        private double LoPri;
        private double ClPri;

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

    /**
     * One comparison entry: a code and name, a double ratio, a list of sections and a list of
     * candles. The two lists are independent, and no field ties a section to the candles inside
     * it, so matching candles to sections is left to the caller.
     */
    public static class DataBean {

        private String SimSecurityCode;
        private String SimSecurityName;
        /**
         * A double with no range check. Since 0.0 is also its value when never set, an unset ratio
         * and a real zero look the same.
         */
        private double SimRatio;
        /**
         * Null until set. Any number of sections, including none, may be stored, and their order
         * is kept as given.
         */
        private List<SimSectionBean> SimSection;
        /**
         * These candles share the six fields of OriKlineBean. The lists are never compared for
         * length, so this list may be shorter or longer than OriKline.
         */
        private List<SimKlineBean> SimKline;

        public String getSimSecurityCode() {
            return SimSecurityCode;
        }

        public void setSimSecurityCode(String SimSecurityCode) {
            this.SimSecurityCode = SimSecurityCode;
        }

        public String getSimSecurityName() {
            return SimSecurityName;
        }

        public void setSimSecurityName(String SimSecurityName) {
            this.SimSecurityName = SimSecurityName;
        }

        public double getSimRatio() {
            return SimRatio;
        }

        public void setSimRatio(double SimRatio) {
            this.SimRatio = SimRatio;
        }

        public List<SimSectionBean> getSimSection() {
            return SimSection;
        }

        /**
         * Replaces the list reference outright. Adding to the passed list afterwards also changes
         * what getSimSection returns.
         */
        public void setSimSection(List<SimSectionBean> SimSection) {
            this.SimSection = SimSection;
        }

        public List<SimKlineBean> getSimKline() {
            return SimKline;
        }

        public void setSimKline(List<SimKlineBean> SimKline) {
            this.SimKline = SimKline;
        }

        /**
         * A span marked by begin and end trading days and begin and end candle times, all four as
         * Strings. Nothing checks that begin comes before end, and any of the four may stay null.
         */
        public static class SimSectionBean {

            private String BeginTradingDay;
            private String EndTradingDay;
            /**
             * Text, unlike the int KlineTime in the candle classes. For example, the bound "15"
             * must be parsed to 15 before comparing it with a candle's KlineTime, and a null bound
             * must be checked first.
             */
            private String BeginKlineTime;
            private String EndKlineTime;

            public String getBeginTradingDay() {
                return BeginTradingDay;
            }

            public void setBeginTradingDay(String BeginTradingDay) {
                this.BeginTradingDay = BeginTradingDay;
            }

            public String getEndTradingDay() {
                return EndTradingDay;
            }

            public void setEndTradingDay(String EndTradingDay) {
                this.EndTradingDay = EndTradingDay;
            }

            public String getBeginKlineTime() {
                return BeginKlineTime;
            }

            public void setBeginKlineTime(String BeginKlineTime) {
                this.BeginKlineTime = BeginKlineTime;
            }

            public String getEndKlineTime() {
                return EndKlineTime;
            }

            public void setEndKlineTime(String EndKlineTime) {
                this.EndKlineTime = EndKlineTime;
            }
        }

        /**
         * Same six fields and types as OriKlineBean, but a separate class. A List<SimKlineBean>
         * cannot be passed where List<OriKlineBean> is expected, so shared drawing code must copy
         * values or handle each type.
         */
        public static class SimKlineBean {

            /**
             * Text, like OriKlineBean's trading day, so lining these candles up with the original
             * candles by day is a string equality match.
             */
            private String TradingDay;
            private int KlineTime;
            private double OpPri;
            private double HiPri;
            private double LoPri;
            private double ClPri;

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
    }

    /**
     * Matches DataBean field for field but nests its own section and candle classes, named with an
     * X suffix. Code written for DataBean cannot take an element of this list without a
     * conversion.
     */
    public static class HySimInstBean {

        private String SimSecurityCode;
        private String SimSecurityName;
        /**
         * No check here either; an unset ratio reads 0.0.
         */
        private double SimRatio;
        private List<SimSectionBeanX> SimSection;
        private List<SimKlineBeanX> SimKline;

        public String getSimSecurityCode() {
            return SimSecurityCode;
        }

        public void setSimSecurityCode(String SimSecurityCode) {
            this.SimSecurityCode = SimSecurityCode;
        }

        public String getSimSecurityName() {
            return SimSecurityName;
        }

        public void setSimSecurityName(String SimSecurityName) {
            this.SimSecurityName = SimSecurityName;
        }

        public double getSimRatio() {
            return SimRatio;
        }

        public void setSimRatio(double SimRatio) {
            this.SimRatio = SimRatio;
        }

        public List<SimSectionBeanX> getSimSection() {
            return SimSection;
        }

        public void setSimSection(List<SimSectionBeanX> SimSection) {
            this.SimSection = SimSection;
        }

        public List<SimKlineBeanX> getSimKline() {
            return SimKline;
        }

        public void setSimKline(List<SimKlineBeanX> SimKline) {
            this.SimKline = SimKline;
        }

        /**
         * Same four String fields as DataBean.SimSectionBean, with the same lack of ordering or
         * null checks between begin and end.
         */
        public static class SimSectionBeanX {

            private String BeginTradingDay;
            private String EndTradingDay;
            private String BeginKlineTime;
            private String EndKlineTime;

            public String getBeginTradingDay() {
                return BeginTradingDay;
            }

            public void setBeginTradingDay(String BeginTradingDay) {
                this.BeginTradingDay = BeginTradingDay;
            }

            public String getEndTradingDay() {
                return EndTradingDay;
            }

            public void setEndTradingDay(String EndTradingDay) {
                this.EndTradingDay = EndTradingDay;
            }

            public String getBeginKlineTime() {
                return BeginKlineTime;
            }

            public void setBeginKlineTime(String BeginKlineTime) {
                this.BeginKlineTime = BeginKlineTime;
            }

            public String getEndKlineTime() {
                return EndKlineTime;
            }

            public void setEndKlineTime(String EndKlineTime) {
                this.EndKlineTime = EndKlineTime;
            }
        }

        /**
         * Same fields and types as the other candle classes. Its KlineTime is an int while the
         * sibling section bounds are text, so the same parsing step applies when testing whether a
         * candle falls inside a section.
         */
        public static class SimKlineBeanX {

            private String TradingDay;
            private int KlineTime;
            private double OpPri;
            private double HiPri;
            private double LoPri;
            private double ClPri;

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
    }

    /**
     * A third copy of the DataBean shape, with XX-suffixed nested classes. Entries here and in the
     * other comparison lists can only be merged after copying field values across classes.
     */
    public static class GnSimInstBean {

        private String SimSecurityCode;
        private String SimSecurityName;
        /**
         * Stored as set. Comparing ratios across the four comparison lists is a plain double
         * comparison, with no scaling done here.
         */
        private double SimRatio;
        private List<SimSectionBeanXX> SimSection;
        private List<SimKlineBeanXX> SimKline;

        public String getSimSecurityCode() {
            return SimSecurityCode;
        }

        public void setSimSecurityCode(String SimSecurityCode) {
            this.SimSecurityCode = SimSecurityCode;
        }

        public String getSimSecurityName() {
            return SimSecurityName;
        }

        public void setSimSecurityName(String SimSecurityName) {
            this.SimSecurityName = SimSecurityName;
        }

        public double getSimRatio() {
            return SimRatio;
        }

        public void setSimRatio(double SimRatio) {
            this.SimRatio = SimRatio;
        }

        public List<SimSectionBeanXX> getSimSection() {
            return SimSection;
        }

        public void setSimSection(List<SimSectionBeanXX> SimSection) {
            this.SimSection = SimSection;
        }

        public List<SimKlineBeanXX> getSimKline() {
            return SimKline;
        }

        public void setSimKline(List<SimKlineBeanXX> SimKline) {
            this.SimKline = SimKline;
        }

        /**
         * Four String bounds, each possibly null. Begin and end are not validated against each
         * other.
         */
        public static class SimSectionBeanXX {

            private String BeginTradingDay;
            private String EndTradingDay;
            private String BeginKlineTime;
            private String EndKlineTime;

            public String getBeginTradingDay() {
                return BeginTradingDay;
            }

            public void setBeginTradingDay(String BeginTradingDay) {
                this.BeginTradingDay = BeginTradingDay;
            }

            public String getEndTradingDay() {
                return EndTradingDay;
            }

            public void setEndTradingDay(String EndTradingDay) {
                this.EndTradingDay = EndTradingDay;
            }

            public String getBeginKlineTime() {
                return BeginKlineTime;
            }

            public void setBeginKlineTime(String BeginKlineTime) {
                this.BeginKlineTime = BeginKlineTime;
            }

            public String getEndKlineTime() {
                return EndKlineTime;
            }

            public void setEndKlineTime(String EndKlineTime) {
                this.EndKlineTime = EndKlineTime;
            }
        }

        /**
         * The six candle fields again. No check ties HiPri or LoPri to the open and close prices.
         */
        public static class SimKlineBeanXX {

            private String TradingDay;
            private int KlineTime;
            private double OpPri;
            private double HiPri;
            private double LoPri;
            private double ClPri;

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
    }

    /**
     * The fourth comparison shape, with XXX-suffixed nested classes. Like the others, it stores
     * its two lists by reference and does no sorting.
     */
    public static class DySimInstBean {

        private String SimSecurityCode;
        private String SimSecurityName;
        private double SimRatio;
        /**
         * Null until setSimSection runs. An empty list and a null list are different states a
         * reader must both handle.
         */
        private List<SimSectionBeanXXX> SimSection;
        private List<SimKlineBeanXXX> SimKline;

        public String getSimSecurityCode() {
            return SimSecurityCode;
        }

        public void setSimSecurityCode(String SimSecurityCode) {
            this.SimSecurityCode = SimSecurityCode;
        }

        public String getSimSecurityName() {
            return SimSecurityName;
        }

        public void setSimSecurityName(String SimSecurityName) {
            this.SimSecurityName = SimSecurityName;
        }

        public double getSimRatio() {
            return SimRatio;
        }

        public void setSimRatio(double SimRatio) {
            this.SimRatio = SimRatio;
        }

        public List<SimSectionBeanXXX> getSimSection() {
            return SimSection;
        }

        public void setSimSection(List<SimSectionBeanXXX> SimSection) {
            this.SimSection = SimSection;
        }

        public List<SimKlineBeanXXX> getSimKline() {
            return SimKline;
        }

        public void setSimKline(List<SimKlineBeanXXX> SimKline) {
            this.SimKline = SimKline;
        }

        /**
         * Same four String bounds as the other section classes. A trading day held as text
         * compares in date order only under a fixed-width layout.
         */
        public static class SimSectionBeanXXX {

            private String BeginTradingDay;
            private String EndTradingDay;
            private String BeginKlineTime;
            private String EndKlineTime;

            public String getBeginTradingDay() {
                return BeginTradingDay;
            }

            public void setBeginTradingDay(String BeginTradingDay) {
                this.BeginTradingDay = BeginTradingDay;
            }

            public String getEndTradingDay() {
                return EndTradingDay;
            }

            public void setEndTradingDay(String EndTradingDay) {
                this.EndTradingDay = EndTradingDay;
            }

            public String getBeginKlineTime() {
                return BeginKlineTime;
            }

            public void setBeginKlineTime(String BeginKlineTime) {
                this.BeginKlineTime = BeginKlineTime;
            }

            public String getEndKlineTime() {
                return EndKlineTime;
            }

            public void setEndKlineTime(String EndKlineTime) {
                this.EndKlineTime = EndKlineTime;
            }
        }

        /**
         * Last of the four candle copies. Any helper that reads prices from every candle type must
         * be written once per class or fed copied values, because the types share no common
         * supertype besides Object.
         */
        public static class SimKlineBeanXXX {

            private String TradingDay;
            private int KlineTime;
            private double OpPri;
            private double HiPri;
            private double LoPri;
            private double ClPri;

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

            /**
             * Overwrites the close price as given. No check against HiPri or LoPri, so a close
             * outside the high-low range is kept.
             */
            public void setClPri(double ClPri) {
                this.ClPri = ClPri;
            }
        }
    }
}
