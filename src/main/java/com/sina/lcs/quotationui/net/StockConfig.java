/*
 * Model for a list of configured stocks, each with its market, symbol and display details.
 */
package com.sina.lcs.quotationui.net;

import java.util.List;

public class StockConfig {
    public int count;
    public List<ConfigStock> stockConfig;

    public static class ConfigStock {
        public int id;  //标记id
        public String market;  //市场
        public String symbol;  //编码
        public String exchange;
        public String ei;
        public String name;
        public String level;
        public String type;
        public String mark;


        /**
         * Joins market and symbol with no separator, e.g. market "sh" and symbol "600000" give
         * "sh600000".
         */
        public String getMarketCode() {
            String market;
            market = this.market + this.symbol;

            if (market == null) {
                market = "";
            }
            return market;
        }
    }
}
