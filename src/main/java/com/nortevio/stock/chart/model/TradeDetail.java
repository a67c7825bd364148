package com.nortevio.stock.chart.model;

import com.google.gson.annotations.SerializedName;

/**
 * One trade of the trade-detail list.
 */
public class TradeDetail {
    public long id;
    public String time;
    public double price;
    public long volume;
    public Type type;

    public enum Type {
        @SerializedName("B") BUY("B"),
        @SerializedName("S") SELL("S"),
        @SerializedName("N") NEUTRAL("-");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String getTime() {
        return time;
    }
}
