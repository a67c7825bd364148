/*
 * Holds one trade as Gson reads it from the trade-detail JSON. The side arrives as "B", "S" or "N"
 * and maps to Type, while getValue gives "-" for a neutral trade. getTime drops the date part and
 * getDateTime parses the whole string.
 */
package com.nortevio.stock.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * One trade of the trade-detail list; time is "yyyy-MM-dd HH:mm:ss".
 */
public class TradeDetail {
    public long id;
    public String time;
    public double price;
    public long volume;
    public String score;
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

    /**
     * The time of day, "HH:mm:ss".
     */
    public String getTime() {
        // With no space in time, indexOf gives -1, so the whole string is returned.
        return time == null ? null : time.substring(time.indexOf(' ') + 1);
    }

    public LocalDateTime getDateTime() {
        return DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseLocalDateTime(time);
    }
}
