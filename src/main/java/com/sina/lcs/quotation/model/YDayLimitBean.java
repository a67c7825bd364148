/*
 * Carries one list of the yesterday-limit rank together with the type it was asked for. The outer
 * bean has setters, so it can be built or refilled on the client, while each DataBean is read-only
 * after parsing.
 */
package com.sina.lcs.quotation.model;

import java.util.List;

/**
 * 昨日涨停/跌停今日表现: one list of stocks and the list type (the rank asked for).
 */
public class YDayLimitBean {

    private String type;
    private List<DataBean> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String symbol;
        private String name;
        private String code;
        private String price;
        private String chg;
        /** a percentage ("12.30%") or a count of limit-up days ("1", "3") */
        private String rate;

        public String getSymbol() {
            return symbol;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getPrice() {
            return price;
        }

        public String getChg() {
            return chg;
        }

        /**
         * Tell the two forms apart before parsing, for example by a trailing '%', since "12.30%"
         * fails a plain number parse.
         */
        public String getRate() {
            return rate;
        }
    }
}
