/*
 * Lets a US index quote travel between screens in a Parcel: the fields go out in writeToParcel and
 * come back in the Parcel constructor in one fixed order of twelve, which both sides must keep
 * identical.
 */
package com.nortevio.ngt.quotation.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * A US index (DJI, IXIC, INX, ...) with its latest quote: price, previous close, change and change rate, the day's
 * open/high/low, volume, turnover (cje) and the quote's time. Parcelable so screens can pass it on.
 */
public class USIndex implements Parcelable {
    public String code;
    public String name;
    public double price;
    public double preClose;
    public double upDrop;
    public double upDropPercent;
    public double open;
    public double high;
    public double low;
    public long volume;
    public double cje;
    public DateTime date;

    public USIndex() {
    }

    /**
     * Each read matches a write of the same type at the same position in writeToParcel; reordering
     * either side misassigns the later fields.
     */
    protected USIndex(Parcel in) {
        code = in.readString();
        name = in.readString();
        price = in.readDouble();
        preClose = in.readDouble();
        upDrop = in.readDouble();
        upDropPercent = in.readDouble();
        open = in.readDouble();
        high = in.readDouble();
        low = in.readDouble();
        volume = in.readLong();
        cje = in.readDouble();
        long millis = in.readLong();
        // Long.MIN_VALUE stands for no date, so a quote parcelled without a time comes back with
        // date null instead of a DateTime at the epoch.
        date = millis == Long.MIN_VALUE ? null : new DateTime(millis);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeDouble(price);
        dest.writeDouble(preClose);
        dest.writeDouble(upDrop);
        dest.writeDouble(upDropPercent);
        dest.writeDouble(open);
        dest.writeDouble(high);
        dest.writeDouble(low);
        dest.writeLong(volume);
        dest.writeDouble(cje);
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getMillis());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR is what the Parcelable machinery looks up to rebuild a USIndex or an
     * array of them.
     */
    public static final Creator<USIndex> CREATOR = new Creator<USIndex>() {
        @Override
        public USIndex createFromParcel(Parcel in) {
            return new USIndex(in);
        }

        @Override
        public USIndex[] newArray(int size) {
            return new USIndex[size];
        }
    };
}
