/*
 * Extends ExchStock with twelve string fields for a held position. It carries them across Android
 * Parcels, appending its own fields after whatever the parent writes.
 */
package lthj.exchangestock.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PositionStock extends ExchStock {

    /**
     * Prices, amounts and rates are kept as strings, and nothing here parses them.
     */
    public String bAvgPrice;
    public String costPrice;
    public String curAmt;
    public String ePrice;
    public String enAmt;
    public String hAvgPrice;
    public String lastLeft;
    public String lastPrice;
    public String mktCap;
    public String moneyName;
    public String profRate;
    public String profit;

    public PositionStock() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first because the Parcel constructor calls super(in) before reading
        // these fields; a new field must go at the same position in both methods.
        super.writeToParcel(dest, flags);
        dest.writeString(this.bAvgPrice);
        dest.writeString(this.costPrice);
        dest.writeString(this.curAmt);
        dest.writeString(this.ePrice);
        dest.writeString(this.enAmt);
        dest.writeString(this.hAvgPrice);
        dest.writeString(this.lastLeft);
        dest.writeString(this.lastPrice);
        dest.writeString(this.mktCap);
        dest.writeString(this.moneyName);
        dest.writeString(this.profRate);
        dest.writeString(this.profit);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; any mismatch shifts every later value into
     * the wrong field.
     */
    protected PositionStock(Parcel in) {
        super(in);
        this.bAvgPrice = in.readString();
        this.costPrice = in.readString();
        this.curAmt = in.readString();
        this.ePrice = in.readString();
        this.enAmt = in.readString();
        this.hAvgPrice = in.readString();
        this.lastLeft = in.readString();
        this.lastPrice = in.readString();
        this.mktCap = in.readString();
        this.moneyName = in.readString();
        this.profRate = in.readString();
        this.profit = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild PositionStock objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<PositionStock> CREATOR = new Parcelable.Creator<PositionStock>() {
        @Override
        public PositionStock createFromParcel(Parcel source) {
            return new PositionStock(source);
        }

        @Override
        public PositionStock[] newArray(int size) {
            return new PositionStock[size];
        }
    };
}
