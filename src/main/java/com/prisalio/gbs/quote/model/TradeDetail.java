/*
 * Carries one trade-detail record: Gson maps the UpdTime, LastPrice and TradeVol keys onto time,
 * pri and vol, and the Parcelable methods let the record be passed between Android components.
 */
package com.prisalio.gbs.quote.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * 描述：成交明细
 */
public class TradeDetail implements Parcelable {

    @SerializedName("UpdTime")
    public DateTime time;  //UpdTime 行情时间戳
    @SerializedName("LastPrice")
    public double pri;     //LastPrice 最新价
    @SerializedName("TradeVol")
    public long vol;      //TradeVol 现手（成交数量）
    public double NP; 			// 参考价（名义价格/虚拟价格）
    public double WP; 			// 加权价（买卖盘口加权价格，即理论价格）

    public TradeDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here (time, price, volume, then NP, WP) must match the Parcel constructor
     * below, since fields are read back by position only.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(time);
        dest.writeDouble(pri);
        dest.writeLong(vol);
        dest.writeDouble(NP);
        dest.writeDouble(WP);
    }

    protected TradeDetail(Parcel in) {
        time = (DateTime) in.readSerializable();
        pri = in.readDouble();
        vol = in.readLong();
        NP = in.readDouble();
        WP = in.readDouble();
    }
    /**
     * Android uses this field to recreate records and arrays from a Parcel.
     */
    public static final Creator<TradeDetail> CREATOR = new Creator<TradeDetail>() {
        @Override
        public TradeDetail createFromParcel(Parcel source) {
            return new TradeDetail(source);
        }

        @Override
        public TradeDetail[] newArray(int size) {
            return new TradeDetail[size];
        }
    };
}
