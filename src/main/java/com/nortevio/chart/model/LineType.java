/*
 * Each constant carries a storage key, a tab name and a request period. The static helpers look a
 * type up by its key and sort types into intraday, minute K-line and day/week/month K-line groups.
 * Parcelling writes only the key and reads it back through getByValue, so the same constant comes
 * back.
 */
package com.nortevio.chart.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * 图表线条类型. value 是缓存和存储用的键, name 是 Tab 上显示的名字,
 * minutesOfAdjacentData 是请求的 Period (1 分钟图, 82 5日图, 83 日K, 84 周K, 88 月K, 其余为分钟数).
 * 可放进 Intent/Bundle (按 value 传递).
 */
public enum LineType implements Parcelable {
    avg("avg", "分时", 1),
    avg2d("avg2d", "两日", 1),
    avg5d("avg5d", "五日", 82),
    k1m("k1m", "1分钟", 1),
    k5m("k5m", "5分钟", 5),
    k15m("k15m", "15分钟", 15),
    k30m("k30m", "30分钟", 30),
    k60m("k60m", "60分钟", 60),
    k120m("k120m", "120分钟", 120),
    k180m("k180m", "180分钟", 180),
    k240m("k240m", "240分钟", 240),
    k1d("k1d", "日K", 83),
    dkk1d("dkk1d", "多空日K", 83),
    k1w("k1w", "周K", 84),
    k1M("k1M", "月K", 88),
    /**
     * mm and mp carry negative periods and fall into none of the isAvg, isMinute or isRZY groups.
     */
    mm("mm", "分钟", -1),
    mp("mp", "更多", -2);

    public final String value;
    public final String name;
    public final int minutesOfAdjacentData;

    LineType(String value, String name, int minutesOfAdjacentData) {
        this.value = value;
        this.name = name;
        this.minutesOfAdjacentData = minutesOfAdjacentData;
    }

    /**
     * 请求时间(秒), 没有时间时为 0.
     */
    public long getLongQueryTime(DateTime dateTime) {
        // Joda millis are divided by 1000 and truncated, so 1,500,999 ms becomes 1,500 s.
        return dateTime == null ? 0 : dateTime.getMillis() / 1000;
    }

    /**
     * Scans the constants in declaration order and compares keys exactly, so case matters (k1m and
     * k1M differ); returns null for a null or unknown key.
     */
    public static LineType getByValue(String value) {
        if (value == null) {
            return null;
        }
        for (LineType lineType : values()) {
            if (lineType.value.equals(value)) {
                return lineType;
            }
        }
        return null;
    }

    /**
     * Same lookup, but a null or unknown key falls back to avg, so callers always get a usable
     * type.
     */
    public static LineType getNonNullByValue(String value) {
        LineType lineType = getByValue(value);
        return lineType == null ? avg : lineType;
    }

    public static String getDK1DString() {
        return dkk1d.name;
    }

    /**
     * avg and avg2d share period 1 with k1m, so this group is told apart by identity, not by
     * minutesOfAdjacentData.
     */
    public static boolean isAvg(LineType lineType) {
        return lineType == avg || lineType == avg2d || lineType == avg5d;
    }

    public static boolean isAvg5d(LineType lineType) {
        return lineType == avg5d;
    }

    /**
     * 日、周、月线.
     */
    public static boolean isRZY(LineType lineType) {
        return lineType == k1d || lineType == dkk1d || lineType == k1w || lineType == k1M;
    }

    public static boolean isMinute(LineType lineType) {
        return lineType == k1m || lineType == k5m || lineType == k15m || lineType == k30m
                || lineType == k60m || lineType == k120m || lineType == k180m || lineType == k240m;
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
            // An unknown key yields null rather than an exception.
            return getByValue(in.readString());
        }

        @Override
        public LineType[] newArray(int size) {
            return new LineType[size];
        }
    };
}
