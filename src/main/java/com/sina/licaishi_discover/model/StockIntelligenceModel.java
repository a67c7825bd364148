/*
 * Describes one stock intelligence item: a tag with guidance text, the stock's symbol, name and
 * change percent, plus a tag type and a symbol type. The two types are stored as strings but read
 * as ints. The constants give codes 1 to 3 for each type to compare against getTag_type and
 * getSymbol_type. The object is Parcelable, and its only constructor reads seven strings from a
 * Parcel in the order writeToParcel writes them.
 */
package com.sina.licaishi_discover.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StockIntelligenceModel implements Parcelable {
    //信号
    public static final int TAG_TYPE_SIGNAL = 1;
    //最新表现
    public static final int TAG_TYPE_LATELY_PERFORMANCE = 2;
    //赢家动态
    public static final int TAG_TYPE_WINNERS_DYNAMIC = 3;

    //自选股
    public static final int SYMBOL_TYPE_COLLECTED = 1;
    //最近浏览
    public static final int SYMBOL_TYPE_LATELY_BROWSE = 2;
    //热门股票
    public static final int SYMBOL_TYPE_HOT_STOCK = 3;

    private String tag;//String
    private String optional_guidance;//String
    private String symbol;//String
    private String symbol_name;//String
    private String changepercent;//String
    private String tag_type;//String
    private String symbol_type;//String


    /**
     * The order must match writeToParcel field for field. tag_type and symbol_type are kept as raw
     * strings here, so a bad value fails only later, when a getter parses it.
     */
    protected StockIntelligenceModel(Parcel in) {
        tag = in.readString();
        optional_guidance = in.readString();
        symbol = in.readString();
        symbol_name = in.readString();
        changepercent = in.readString();
        tag_type = in.readString();
        symbol_type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(optional_guidance);
        dest.writeString(symbol);
        dest.writeString(symbol_name);
        dest.writeString(changepercent);
        dest.writeString(tag_type);
        dest.writeString(symbol_type);
    }

    public static final Creator<StockIntelligenceModel> CREATOR = new Creator<StockIntelligenceModel>() {
        @Override
        public StockIntelligenceModel createFromParcel(Parcel in) {
            return new StockIntelligenceModel(in);
        }

        @Override
        public StockIntelligenceModel[] newArray(int size) {
            return new StockIntelligenceModel[size];
        }
    };

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getOptional_guidance() {
        return optional_guidance;
    }

    public void setOptional_guidance(String optional_guidance) {
        this.optional_guidance = optional_guidance;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol_name() {
        return symbol_name;
    }

    public void setSymbol_name(String symbol_name) {
        this.symbol_name = symbol_name;
    }

    public String getChangepercent() {
        return changepercent;
    }

    public void setChangepercent(String changepercent) {
        this.changepercent = changepercent;
    }

    /**
     * Integer.parseInt turns "2" into 2, which equals TAG_TYPE_LATELY_PERFORMANCE. A null or
     * non-numeric tag_type, such as "abc", throws NumberFormatException, so callers facing
     * incomplete data must guard the call.
     */
    public int getTag_type() {
        return Integer.parseInt(tag_type);
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    /**
     * Parses the same way: "3" returns 3, SYMBOL_TYPE_HOT_STOCK, while null throws
     * NumberFormatException.
     */
    public int getSymbol_type() {
        return Integer.parseInt(symbol_type);
    }

    public void setSymbol_type(String symbol_type) {
        this.symbol_type = symbol_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
