package com.sina.lcs.stock_chart.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sina.lcs.lcs_quote_service.fd.Stock;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The instrument a chart or index block shows: id is market followed by code ("sh000001"),
 * instrument the code, marketOfInstrument the market ("sh", "sz", "hk", "us", "HKINDEX",
 * "USINDEX"); type 0 is a Shanghai or Shenzhen instrument, 1 Hong Kong, 2 US. Stored as JSON in
 * the my-stocks index settings, and passed in fragment arguments. volumnUnit is the unit of its
 * traded volume: hands for Shanghai/Shenzhen, shares for Hong Kong and US.
 */
public class CategoryInfo implements Parcelable {
    public static final int TYPE_HS = 0;
    public static final int TYPE_HK = 1;
    public static final int TYPE_US = 2;

    public String id;
    public String code;
    public String name;
    public int type;
    public float preClose;
    public double shareOut;
    public String instrument;
    public String marketOfInstrument;
    public String volumnUnit = UNIT_HAND;
    /**
     * Trading sessions as minutes from midnight, "start-end;start-end" (what
     * TimerAxis.buildFromBondCategory reads); the market's regular sessions when null.
     */
    public String bondCategory;
    /** The instrument's id at the quote server, set by the page once it knows it. */
    public int ei;

    private static final String UNIT_HAND = "手";
    private static final String UNIT_SHARE = "股";

    public CategoryInfo() {
    }

    protected CategoryInfo(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        type = in.readInt();
        preClose = in.readFloat();
        shareOut = in.readDouble();
        instrument = in.readString();
        marketOfInstrument = in.readString();
        volumnUnit = in.readString();
        bondCategory = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeFloat(preClose);
        dest.writeDouble(shareOut);
        dest.writeString(instrument);
        dest.writeString(marketOfInstrument);
        dest.writeString(volumnUnit);
        dest.writeString(bondCategory);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

    /** INDEX for an index code, else INDIVIDUAL. */
    public com.nortevio.stock.chart.model.QuotationType getQuotationType() {
        return com.sina.lcs.stock_chart.util.QuoteUtil.getQuotationType(id);
    }

    public static CategoryInfo buildCategoryByStock(Stock stock) {
        CategoryInfo info = new CategoryInfo();
        if (stock == null) return info;
        info.name = stock.name;
        info.preClose = (float) stock.getPreClosePrice();
        String market = stock.market == null ? "" : stock.market;
        info.setMarketCode(stock.market, stock.getMarketCode().substring(market.length()));
        return info;
    }

    /**
     * Sets market and code together, and the id and type that follow from them.
     */
    public void setMarketCode(String market, String code) {
        this.marketOfInstrument = market;
        this.instrument = code;
        this.code = code;
        this.id = (market == null ? "" : market.toLowerCase()) + (code == null ? "" : code);
        this.type = typeOf(market);
        this.volumnUnit = type == TYPE_HS ? UNIT_HAND : UNIT_SHARE;
    }

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
        this.code = instrument;
        this.id = (marketOfInstrument == null ? "" : marketOfInstrument.toLowerCase()) + (instrument == null ? "" : instrument);
    }

    public String getMarketOfInstrument() {
        return marketOfInstrument;
    }

    public void setMarketOfInstrument(String marketOfInstrument) {
        this.marketOfInstrument = marketOfInstrument;
        this.type = typeOf(marketOfInstrument);
        this.volumnUnit = type == TYPE_HS ? UNIT_HAND : UNIT_SHARE;
        this.id = (marketOfInstrument == null ? "" : marketOfInstrument.toLowerCase()) + (instrument == null ? "" : instrument);
    }

    public int getType() {
        return type;
    }

    /**
     * The stock this category stands for, without quote data.
     */
    public Stock getStock() {
        Stock stock = new Stock();
        stock.name = name;
        stock.symbol = instrument;
        stock.market = marketOfInstrument;
        return stock;
    }

    public String getVolumnUnit() {
        return volumnUnit;
    }

    /** Decimals of prices: three in Hong Kong, two elsewhere. */
    public int getDecimalDigits() {
        return type == TYPE_HK ? 3 : 2;
    }

    /** Hong Kong or US (including their indexes). */
    public boolean isHkUsHsgt() {
        return type == TYPE_HK || type == TYPE_US;
    }

    public boolean isUsHsgt() {
        return type == TYPE_US;
    }

    /**
     * The trading sessions of the instrument in this device's time zone: the given ones, else the
     * regular sessions of its market (Shanghai/Shenzhen 9:30-11:30 and 13:00-15:00, Hong Kong
     * 9:30-12:00 and 13:00-16:00 Beijing time, US 9:30-16:00 New York time).
     */
    public String getBondCategory() {
        if (!TextUtils.isEmpty(bondCategory)) {
            return bondCategory;
        }
        switch (type) {
            case TYPE_HK:
                return sessions("Asia/Shanghai", 570, 720, 780, 960);
            case TYPE_US:
                return sessions("America/New_York", 570, 960);
            default:
                return sessions("Asia/Shanghai", 570, 690, 780, 900);
        }
    }

    /** The sessions the intraday minutes are counted in: those of getBondCategory. */
    public String getTimePeriods() {
        return getBondCategory();
    }

    /** The chart periods of the instrument, in tab order: the intraday lines, then the K lines. */
    public LineType[] getPeriods() {
        return LineType.values();
    }

    /**
     * Sessions given as start/end minutes of the exchange's day, written in minutes of the
     * device's day; a session that runs over midnight there is split at it, e.g. New York
     * 9:30-16:00 in Beijing summer time gives "1290-1440;0-240".
     */
    static String sessions(String exchangeZone, int... startEnd) {
        DateTimeZone zone = DateTimeZone.forID(exchangeZone);
        DateTime day = new DateTime(zone).withTimeAtStartOfDay();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < startEnd.length; i += 2) {
            DateTime start = day.plusMinutes(startEnd[i]).withZone(DateTimeZone.getDefault());
            int from = start.getMinuteOfDay();
            int to = from + startEnd[i + 1] - startEnd[i];
            if (sb.length() > 0) sb.append(';');
            if (to > 24 * 60) {
                sb.append(from).append("-1440;0-").append(to - 24 * 60);
            } else {
                sb.append(from).append('-').append(to);
            }
        }
        return sb.toString();
    }

    private static int typeOf(String market) {
        if (TextUtils.isEmpty(market)) return TYPE_HS;
        String m = market.toLowerCase();
        if (m.startsWith("hk")) return TYPE_HK;
        if (m.startsWith("us")) return TYPE_US;
        return TYPE_HS;
    }
}
