package com.jalroto.javabean.entity;

import java.io.Serializable;

/**
 * A stock's trading info from the quote server (quotebase/queryBaseInfo): its name, type,
 * exchange, price digits, trading day and trading times.
 */
public class StockTradeInfo implements Serializable {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String securityName;
        private String securityType;
        private String exchangeId;
        private int decimalNum;
        private String tradingDay;
        /** The bond category, which names the trading times (TimerAxis.buildFromBondCategory). */
        private String tradeTimes;
        /** The trading-time interval of the trading day. */
        private String tradeTimeTs;

        public String getSecurityName() {
            return securityName;
        }

        public String getSecurityType() {
            return securityType;
        }

        public String getExchangeId() {
            return exchangeId;
        }

        public int getDecimalNum() {
            return decimalNum;
        }

        public String getTradingDay() {
            return tradingDay;
        }

        public String getTradeTimes() {
            return tradeTimes;
        }

        public String getTradeTimeTs() {
            return tradeTimeTs;
        }
    }
}
