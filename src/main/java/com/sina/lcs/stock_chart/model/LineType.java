package com.sina.lcs.stock_chart.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Line types of the quote chart: value is the key used in bundles and caches, name the text of
 * its tab, minutesOfAdjacentData the time between two points in minutes (a day counts 24 hours).
 */
public enum LineType implements Parcelable {
    avg("avg", "分时", 1),
    avg5d("avg5d", "五日", 1),
    k1m("k1m", "1分钟", 1),
    k5m("k5m", "5分钟", 5),
    k15m("k15m", "15分钟", 15),
    k30m("k30m", "30分钟", 30),
    k60m("k60m", "60分钟", 60),
    k1d("k1d", "日K", 60 * 24),
    k1w("k1w", "周K", 60 * 24 * 7),
    k1M("k1M", "月K", 60 * 24 * 30);

    public final String value;
    public final String name;
    public final int minutesOfAdjacentData;

    LineType(String value, String name, int minutesOfAdjacentData) {
        this.value = value;
        this.name = name;
        this.minutesOfAdjacentData = minutesOfAdjacentData;
    }

    /**
     * The line type whose value (or tab name) is the given text; the intraday line when none is.
     */
    public static LineType fromValue(String value) {
        for (LineType lineType : values()) {
            if (lineType.value.equals(value) || lineType.name.equals(value)) {
                return lineType;
            }
        }
        return avg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    public static final Creator<LineType> CREATOR = new Creator<LineType>() {
        @Override
        public LineType createFromParcel(Parcel in) {
            return fromValue(in.readString());
        }

        @Override
        public LineType[] newArray(int size) {
            return new LineType[size];
        }
    };
}
