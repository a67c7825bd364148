/*
 * Holds one group of a quote list as five strings, set through either constructor, the setters or
 * the public fields directly. equals and hashCode read only market and symbol, so the group can
 * key hash sets and maps. The Parcel constructor and writeToParcel move all five fields between
 * Android components in one shared order.
 */
package com.sina.lcs.lcs_quote_service.fd;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * A group of a quote list (an industry, a sector or an index) named by the instrument that leads
 * it. Two groups are the same when market and symbol match. Screens hand it on as a Parcelable.
 */
public class Industry implements Serializable, Parcelable {
    public String name;
    public String symbol;
    public String exchange;
    public String market;
    public String upDown;

    /**
     * Leaves every field null; a group built this way equals any other group whose market and
     * symbol are also null.
     */
    public Industry() {
    }

    public Industry(String name, String symbol, String exchange, String market, String upDown) {
        this.name = name;
        this.symbol = symbol;
        this.exchange = exchange;
        this.market = market;
        this.upDown = upDown;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof makes a null argument return false and lets subclasses compare equal to an
        // Industry.
        if (!(o instanceof Industry)) return false;
        Industry industry = (Industry) o;
        // name, exchange and upDown are ignored, so two groups with the same market and symbol but
        // different change figures count as one.
        return Objects.equals(market, industry.market) && Objects.equals(symbol, industry.symbol);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields equals compares, so equal groups always give the same
        // hash, with null fields included.
        return Objects.hash(market, symbol);
    }

    /**
     * Reads the strings in the order writeToParcel writes them; reordering either side shifts
     * every later field into the wrong slot.
     */
    protected Industry(Parcel in) {
        name = in.readString();
        symbol = in.readString();
        exchange = in.readString();
        market = in.readString();
        upDown = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(symbol);
        dest.writeString(exchange);
        dest.writeString(market);
        dest.writeString(upDown);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Industry> CREATOR = new Creator<Industry>() {
        @Override
        public Industry createFromParcel(Parcel in) {
            return new Industry(in);
        }

        @Override
        public Industry[] newArray(int size) {
            return new Industry[size];
        }
    };
}
