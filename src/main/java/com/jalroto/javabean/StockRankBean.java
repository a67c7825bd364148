/*
 * One row of a stock ranking, filled by Gson from JSON and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same six fields in the same order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.jalroto.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StockRankBean extends BaseBean implements Parcelable {

    //不做判空处理，这里直接给予缺省值

    @SerializedName("Rate")
    private float rate;

    @SerializedName("LsPri")
    private float lsPri;

    @SerializedName("UpdTm")
    private long updTm;

    @SerializedName("PreClPri")
    private float preClPri;

    /**
     * The "--" defaults come from field initializers, so they hold for the public constructor and
     * for missing JSON keys, but an explicit JSON null or a Parcel overwrites them.
     */
    @SerializedName("SecurityName")
    private String stockName = "--";
    @SerializedName("SecurityCode")
    private String stockId = "--";

    public StockRankBean() {
    }

    /**
     * Reads in exactly the writeToParcel order (float, float, long, float, String, String); adding
     * or reordering a field on one side only shifts every later read.
     */
    protected StockRankBean(Parcel in) {
        rate = in.readFloat();
        lsPri = in.readFloat();
        updTm = in.readLong();
        preClPri = in.readFloat();
        stockName = in.readString();
        stockId = in.readString();
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getLsPri() {
        return lsPri;
    }

    public void setLsPri(float lsPri) {
        this.lsPri = lsPri;
    }

    public long getUpdTm() {
        return updTm;
    }

    public void setUpdTm(long updTm) {
        this.updTm = updTm;
    }

    public float getPreClPri() {
        return preClPri;
    }

    public void setPreClPri(float preClPri) {
        this.preClPri = preClPri;
    }

    /**
     * Android looks up this static CREATOR field by name to unmarshal the class; newArray only
     * allocates an empty array.
     */
    public static final Creator<StockRankBean> CREATOR = new Creator<StockRankBean>() {
        @Override
        public StockRankBean createFromParcel(Parcel in) {
            return new StockRankBean(in);
        }

        @Override
        public StockRankBean[] newArray(int size) {
            return new StockRankBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(rate);
        dest.writeFloat(lsPri);
        dest.writeLong(updTm);
        dest.writeFloat(preClPri);
        dest.writeString(stockName);
        dest.writeString(stockId);
    }
}
