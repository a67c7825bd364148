/*
 * Holds one T+D contract as five strings (code, symbol, name, market, exchange) and lets it travel
 * inside an Android Parcel. writeToParcel writes the fields, and the Parcel constructor, reached
 * through CREATOR, reads them back.
 */
package com.sina.lcs.aquote.home.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gold/silver T+D contract of the Shanghai Gold Exchange as the TD list serves it.
 */
public class TDStock implements Parcelable {

    private String code;
    private String symbol;
    private String name;
    private String market;
    private String exchange;

    public TDStock() {
    }

    public TDStock(String code, String symbol, String name, String market, String exchange) {
        this.code = code;
        this.symbol = symbol;
        this.name = name;
        this.market = market;
        this.exchange = exchange;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Changing one order without
     * the other would put values into the wrong fields.
     */
    protected TDStock(Parcel in) {
        code = in.readString();
        symbol = in.readString();
        name = in.readString();
        market = in.readString();
        exchange = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public String getMarket() {
        return market;
    }

    public String getExchange() {
        return exchange;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(symbol);
        dest.writeString(name);
        dest.writeString(market);
        dest.writeString(exchange);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild a TDStock, or a typed array of them, from a Parcel.
     */
    public static final Creator<TDStock> CREATOR = new Creator<TDStock>() {
        @Override
        public TDStock createFromParcel(Parcel in) {
            return new TDStock(in);
        }

        @Override
        public TDStock[] newArray(int size) {
            return new TDStock[size];
        }
    };
}
