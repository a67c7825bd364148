package com.nortevio.stock.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * One large trade of the Sina bill list: its time ("HH:mm:ss" of the trade date), price, volume in
 * shares and whether it was a buy or a sell.
 */
public class Bill {
    public String ticktime;
    public String date;
    public double price;
    public long volume;
    @SerializedName("kind")
    public Type type;

    public enum Type {
        @SerializedName("U") BUY,
        @SerializedName("D") SELL,
        @SerializedName("E") NEUTRAL
    }

    public String getTime() {
        return ticktime;
    }

    /**
     * The trade's date and time; a missing date takes today.
     */
    public DateTime getDateTime() {
        String day = date != null ? date : DateTime.now().toString("yyyy-MM-dd");
        return DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(day + " " + ticktime);
    }
}
