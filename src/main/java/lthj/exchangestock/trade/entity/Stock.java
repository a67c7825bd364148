/*
 * Describes a security by name, code, type and variety strings plus three ints, and defines
 * identity by stock code and type alone. It carries all seven fields through an Android Parcel.
 */
package lthj.exchangestock.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Stock
        implements Parcelable {
    public int code;
    public String stockCode;
    public String stockName;
    public String stockType;
    public String stockVariety;
    public int type;
    public int variety;

    public Stock() {
    }

    public Stock(String stockName, String stockCode, String stockType) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.stockType = stockType;
    }

    public Stock(String stockName, String stockCode, String stockType, String stockVariety) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.stockType = stockType;
        this.stockVariety = stockVariety;
    }

    /**
     * Sets only the int fields and leaves every string null.
     */
    public Stock(int code, int type) {
        this.code = code;
        this.type = type;
    }

    /**
     * Only stockCode and stockType are compared, each null-safe with null matching null; name,
     * variety and the ints are ignored. So Stock("x", "A1", "T") equals Stock("y", "A1", "T"), and
     * two stocks built by the int constructor compare equal whatever their ints.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (!(obj instanceof Stock))) {
            return false;
        }
        Stock stock = (Stock) obj;
        return ((this.stockCode != null ? !this.stockCode.equals(stock.stockCode) : stock.stockCode != null)
                ? false
                : this.stockType != null ? this.stockType.equals(stock.stockType) : (stock.stockType != null) ? false
                        : true);
    }

    /**
     * Mixes the same two fields as equals, with null counting as 0, so equal stocks share a hash;
     * when both are null the hash is 0*31+0 = 0.
     */
    public int hashCode() {
        return (this.stockCode != null ? this.stockCode.hashCode() : 0) * 31
                + (this.stockType != null ? this.stockType.hashCode() : 0);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes four strings and then three ints; the Parcel constructor must read them in this same
     * order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stockName);
        dest.writeString(this.stockCode);
        dest.writeString(this.stockType);
        dest.writeString(this.stockVariety);
        dest.writeInt(this.code);
        dest.writeInt(this.type);
        dest.writeInt(this.variety);
    }

    protected Stock(Parcel in) {
        this.stockName = in.readString();
        this.stockCode = in.readString();
        this.stockType = in.readString();
        this.stockVariety = in.readString();
        this.code = in.readInt();
        this.type = in.readInt();
        this.variety = in.readInt();
    }

    public static final Parcelable.Creator<Stock> CREATOR = new Parcelable.Creator<Stock>() {
        public Stock createFromParcel(Parcel source) {
            return new Stock(source);
        }

        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };
}
