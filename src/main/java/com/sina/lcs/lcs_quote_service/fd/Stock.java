package com.sina.lcs.lcs_quote_service.fd;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * One instrument of the quote service: its code (symbol), name, market ("sh", "sz", "hk", "us",
 * or "SGE" for gold deferred contracts) and exchange ("SHSE", "SZSE", "HKEX", "US", ...), with its
 * latest quote (dynaQuotation), the day's fixed figures (statistics) and company figures
 * (stockDetail). status is the trading state of the instrument (4 or 13 after hours, 12 before
 * the open, for US stocks).
 */
public class Stock implements Parcelable, Serializable {
    public String name;
    public String enName;
    public String symbol;
    public String market;
    public String exchange;
    public String ei;
    public int status;
    /** Margin level (水位线) and the risk-control figures of the icon, when the stock has one. */
    public String level;
    public Icon icon;
    public DynaQuotation dynaQuotation;
    public Statistics statistics;
    public StockDetail stockDetail;
    /** The instrument's fixed data: exchange, trading units, price digits, time zone. */
    public Static astatic;

    public Stock() {
    }

    /**
     * A stock from a market-prefixed code and a name: "sh600000" gives market "sh" and keeps the
     * whole code as the symbol, which the quote page splits into market and instrument; a code
     * without one of the prefixes sh, sz, hk, us gets no market.
     */
    public static Stock buildStock(String marketCode, String name) {
        Stock stock = new Stock();
        stock.name = name;
        String code = marketCode == null ? "" : marketCode;
        String prefix = code.length() > 2 ? code.substring(0, 2).toLowerCase() : "";
        if (prefix.equals("sh") || prefix.equals("sz") || prefix.equals("hk") || prefix.equals("us")) {
            stock.market = prefix;
        }
        stock.symbol = code;
        return stock;
    }

    public String getName() {
        return name;
    }

    public void setStockDetail(StockDetail stockDetail) {
        this.stockDetail = stockDetail;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getMarket() {
        return market;
    }

    public String getExchange() {
        return exchange;
    }

    /** market followed by symbol, e.g. "sh600000". */
    /** Market and code, "sh600000"; a symbol that already starts with its market is that. */
    public String getMarketCode() {
        String m = market == null ? "" : market;
        String s = symbol == null ? "" : symbol;
        return !m.isEmpty() && s.regionMatches(true, 0, m, 0, m.length()) ? s : m + s;
    }

    public String getCode() {
        return symbol;
    }

    public String getReqParamMarket() {
        return market == null ? "" : market.toLowerCase();
    }

    public String getReqParamInstrument() {
        return symbol;
    }

    public boolean isShMarket() {
        return "sh".equalsIgnoreCase(market);
    }

    public boolean isSzMarket() {
        return "sz".equalsIgnoreCase(market);
    }

    public boolean isShExchange() {
        return "SHSE".equalsIgnoreCase(exchange) || isShMarket();
    }

    public boolean isSzExchange() {
        return "SZSE".equalsIgnoreCase(exchange) || isSzMarket();
    }

    /** Shanghai or Shenzhen. */
    public boolean isHsExchange() {
        return isShExchange() || isSzExchange();
    }

    public boolean isHkExchange() {
        return (exchange != null && exchange.toUpperCase().startsWith("HK"))
                || "hk".equalsIgnoreCase(market);
    }

    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange) || "NASDAQ".equalsIgnoreCase(exchange)
                || "NYSE".equalsIgnoreCase(exchange) || "AMEX".equalsIgnoreCase(exchange)
                || "us".equalsIgnoreCase(market);
    }

    public boolean isUs() {
        return isUsExchange();
    }

    /** Whether a market name is the Shanghai Gold Exchange's (gold deferred contracts). */
    public static boolean isTD(String market) {
        return "SGE".equalsIgnoreCase(market) || "TD".equalsIgnoreCase(market);
    }

    /** Gold deferred contracts of the Shanghai Gold Exchange. */
    public boolean isTD() {
        return "SGE".equalsIgnoreCase(market) || "SGE".equalsIgnoreCase(exchange) || "TD".equalsIgnoreCase(exchange);
    }

    public double getPreClosePrice() {
        return statistics == null ? 0 : statistics.preClosePrice;
    }

    /** Price digits from the fixed data; 2 while it has not come. */
    public int getDecimalDigits() {
        return astatic == null ? 2 : astatic.decimalBitNum;
    }

    /** Shares per lot from the fixed data; 0 while it has not come. */
    public int getTradingUnit() {
        return astatic == null ? 0 : astatic.tradingUnit;
    }

    /** The same market checks for a bare market code (callers that hold no Stock). */
    public static boolean isHsExchange(String market) {
        return "sh".equalsIgnoreCase(market) || "sz".equalsIgnoreCase(market);
    }

    public static boolean isHkExchange(String market) {
        return "hk".equalsIgnoreCase(market);
    }

    public static boolean isUsExchange(String market) {
        return "us".equalsIgnoreCase(market);
    }

    public Stock copy() {
        Stock stock = new Stock();
        stock.name = name;
        stock.enName = enName;
        stock.symbol = symbol;
        stock.market = market;
        stock.exchange = exchange;
        stock.ei = ei;
        stock.status = status;
        stock.level = level;
        stock.icon = icon;
        stock.astatic = astatic;
        stock.dynaQuotation = dynaQuotation == null ? null : dynaQuotation.copy();
        stock.statistics = statistics == null ? null : statistics.copy();
        stock.stockDetail = stockDetail;
        return stock;
    }

    /**
     * Takes over another copy's quote (dyna, statistics, status, detail, and its name when it has
     * one), in place, so lists that hold this object show the new values.
     */
    public void copy(Stock other) {
        if (other == null || other == this) {
            return;
        }
        if (!TextUtils.isEmpty(other.name)) {
            name = other.name;
        }
        status = other.status;
        if (other.dynaQuotation != null) {
            dynaQuotation = other.dynaQuotation;
        }
        if (other.statistics != null) {
            statistics = other.statistics;
        }
        if (other.stockDetail != null) {
            stockDetail = other.stockDetail;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Stock)) return false;
        return TextUtils.equals(getMarketCode().toLowerCase(), ((Stock) o).getMarketCode().toLowerCase());
    }

    @Override
    public int hashCode() {
        return getMarketCode().toLowerCase().hashCode();
    }

    /** A stock's margin marks: its level and the share of its value that may be lent on. */
    public static class Icon implements Serializable {
        public String level;
        public String loanPercent;
    }

    /** The instrument's fixed data. */
    public static class Static implements Serializable {
        public String name;
        public String exchange;
        public String exchangeName;
        public int tradingUnit;
        public double minTradingUnit;
        public double maxTradingUnit;
        public int decimalBitNum;
        public int timezone;

        public void copy(Static o) {
            name = o.name; exchange = o.exchange; exchangeName = o.exchangeName;
            tradingUnit = o.tradingUnit; minTradingUnit = o.minTradingUnit;
            maxTradingUnit = o.maxTradingUnit; decimalBitNum = o.decimalBitNum; timezone = o.timezone;
        }
    }

    /** The figures fixed for the trading day. */
    public static class Statistics implements Serializable {
        public long tradingDay;
        public long preTradingDay;
        public double preClosePrice;
        public double openPrice;
        public double closePrice;
        public double upperLimitPrice;
        public double lowerLimitPrice;
        public double settlementPrice;
        public double preSettlementPrice;
        public double prePrice;
        public double preOpenInterest;
        public double preDelta;
        public double exDividendsValue;
        public String exDividendsDate;
        public String splitDate;
        public double splitFrom;
        public double splitTo;
        public int splitDirection;

        public double getPreClosePrice() {
            return preClosePrice;
        }

        public double getOpenPrice() {
            return openPrice;
        }

        public long getTradingDay() {
            return tradingDay;
        }

        public long getPreTradingDay() {
            return preTradingDay;
        }

        public double getPreSettlementPrice() {
            return preSettlementPrice;
        }

        public boolean isEmpty() {
            return preClosePrice == 0 && openPrice == 0 && tradingDay == 0;
        }

        public Statistics copy() {
            Statistics s = new Statistics();
            s.tradingDay = tradingDay;
            s.preTradingDay = preTradingDay;
            s.preClosePrice = preClosePrice;
            s.openPrice = openPrice;
            s.closePrice = closePrice;
            s.upperLimitPrice = upperLimitPrice;
            s.lowerLimitPrice = lowerLimitPrice;
            s.settlementPrice = settlementPrice;
            s.preSettlementPrice = preSettlementPrice;
            s.prePrice = prePrice;
            s.preOpenInterest = preOpenInterest;
            s.preDelta = preDelta;
            s.exDividendsValue = exDividendsValue;
            s.exDividendsDate = exDividendsDate;
            s.splitDate = splitDate;
            s.splitFrom = splitFrom;
            s.splitTo = splitTo;
            s.splitDirection = splitDirection;
            return s;
        }

        /** Takes over another's figures in place. */
        public void copy(Statistics o) {
            tradingDay = o.tradingDay; preTradingDay = o.preTradingDay; preClosePrice = o.preClosePrice;
            openPrice = o.openPrice; closePrice = o.closePrice; upperLimitPrice = o.upperLimitPrice;
            lowerLimitPrice = o.lowerLimitPrice; settlementPrice = o.settlementPrice;
            preSettlementPrice = o.preSettlementPrice; prePrice = o.prePrice;
            preOpenInterest = o.preOpenInterest; preDelta = o.preDelta;
            exDividendsValue = o.exDividendsValue; exDividendsDate = o.exDividendsDate;
            splitDate = o.splitDate; splitFrom = o.splitFrom; splitTo = o.splitTo;
            splitDirection = o.splitDirection;
        }
    }

    protected Stock(Parcel in) {
        name = in.readString();
        symbol = in.readString();
        market = in.readString();
        exchange = in.readString();
        ei = in.readString();
        status = in.readInt();
        dynaQuotation = (DynaQuotation) in.readSerializable();
        statistics = (Statistics) in.readSerializable();
        stockDetail = (StockDetail) in.readSerializable();
        enName = in.readString();
        level = in.readString();
        icon = (Icon) in.readSerializable();
        astatic = (Static) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(symbol);
        dest.writeString(market);
        dest.writeString(exchange);
        dest.writeString(ei);
        dest.writeInt(status);
        dest.writeSerializable(dynaQuotation);
        dest.writeSerializable(statistics);
        dest.writeSerializable(stockDetail);
        dest.writeString(enName);
        dest.writeString(level);
        dest.writeSerializable(icon);
        dest.writeSerializable(astatic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Stock> CREATOR = new Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel in) {
            return new Stock(in);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };
}
