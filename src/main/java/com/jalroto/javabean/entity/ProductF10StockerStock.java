/*
 * Holds two lists of shareholder rows that share one row type, plus one LiftingSaleSharesBean. In
 * each row, Rank and DateTim are Strings and only HolderRto is numeric.
 */
package com.jalroto.javabean.entity;

import java.util.List;

import org.joda.time.DateTime;

public class ProductF10StockerStock {
    public List<ProductF10TenStocker> LargestShareholder;

    public List<ProductF10TenStocker> MajorShareholdersCirculation;

    public LiftingSaleSharesBean LiftingSaleShares;

    public static class ProductF10TenStocker {
        public String Rank;//排名
        public String DateTim;//日期
        public String ShHolderName;//股东名称
        public String HolderSumChg;//持股增减
        public double HolderRto;//占总股本比例
    }

    public static class LiftingSaleSharesBean {

        public String NewListingRto;
        public String NewListingSkamt;
        /**
         * ListDate is a Joda DateTime, while the ratio and amount fields beside it are Strings.
         */
        public DateTime ListDate;
        public String Symbol;
        public String LimEventType;

    }
}
