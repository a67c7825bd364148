/*
 * Carries an account's fund summary as nine strings and implements Android's Parcelable so it can
 * be passed in Intents or Bundles. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The two lists
 * must match exactly, since a Parcel holds values without names.
 */
package com.sina.ggt.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FundAccount implements Parcelable {
    private String total_asset_cash;
    private String total_cash;
    private String total_mkt_value;
    private String used_pp;
    private String avail_pp;
    private String tplus0;
    private String wind_control;
    private String rate;
    private String total_profit_loss;

    public FundAccount() {
    }


    /**
     * Argument order matches the field and parcel order; all nine parameters are Strings, so the
     * compiler cannot catch two swapped values.
     */
    public FundAccount(String total_asset_cash, String total_cash, String total_mkt_value, String used_pp, String avail_pp, String tplus0, String wind_control, String rate, String total_profit_loss) {
        this.total_asset_cash = total_asset_cash;
        this.total_cash = total_cash;
        this.total_mkt_value = total_mkt_value;
        this.used_pp = used_pp;
        this.avail_pp = avail_pp;
        this.tplus0 = tplus0;
        this.wind_control = wind_control;
        this.rate = rate;
        this.total_profit_loss = total_profit_loss;
    }

    /**
     * Reads strings by position: inserting, removing or reordering a field here without the same
     * change in writeToParcel shifts every later value into the wrong field.
     */
    protected FundAccount(Parcel in) {
        total_asset_cash = in.readString();
        total_cash = in.readString();
        total_mkt_value = in.readString();
        used_pp = in.readString();
        avail_pp = in.readString();
        tplus0 = in.readString();
        wind_control = in.readString();
        rate = in.readString();
        total_profit_loss = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this static field by the name CREATOR to rebuild objects;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<FundAccount> CREATOR = new Creator<FundAccount>() {
        @Override
        public FundAccount createFromParcel(Parcel in) {
            return new FundAccount(in);
        }

        @Override
        public FundAccount[] newArray(int size) {
            return new FundAccount[size];
        }
    };

    public String getTotal_asset_cash() {
        return total_asset_cash;
    }

    public void setTotal_asset_cash(String total_asset_cash) {
        this.total_asset_cash = total_asset_cash;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public String getTotal_mkt_value() {
        return total_mkt_value;
    }

    public void setTotal_mkt_value(String total_mkt_value) {
        this.total_mkt_value = total_mkt_value;
    }

    public String getUsed_pp() {
        return used_pp;
    }

    public void setUsed_pp(String used_pp) {
        this.used_pp = used_pp;
    }

    public String getAvail_pp() {
        return avail_pp;
    }

    public void setAvail_pp(String avail_pp) {
        this.avail_pp = avail_pp;
    }

    public String getTplus0() {
        return tplus0;
    }

    public void setTplus0(String tplus0) {
        this.tplus0 = tplus0;
    }

    public String getWind_control() {
        return wind_control;
    }

    public void setWind_control(String wind_control) {
        this.wind_control = wind_control;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTotal_profit_loss() {
        return total_profit_loss;
    }

    public void setTotal_profit_loss(String total_profit_loss) {
        this.total_profit_loss = total_profit_loss;
    }

    /**
     * 0 means the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.writeString accepts null and readString returns it as null, so unset fields survive
     * the round trip; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(total_asset_cash);
        dest.writeString(total_cash);
        dest.writeString(total_mkt_value);
        dest.writeString(used_pp);
        dest.writeString(avail_pp);
        dest.writeString(tplus0);
        dest.writeString(wind_control);
        dest.writeString(rate);
        dest.writeString(total_profit_loss);
    }
}
