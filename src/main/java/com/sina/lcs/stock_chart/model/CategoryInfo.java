package com.sina.lcs.stock_chart.model;

import android.text.TextUtils;

import com.sina.lcs.lcs_quote_service.fd.Stock;

/**
 * The instrument a chart or index block shows: id is market followed by code ("sh000001"),
 * instrument the code, marketOfInstrument the market ("sh", "sz", "hk", "us", "HKINDEX",
 * "USINDEX"); type 0 is a Shanghai or Shenzhen instrument, 1 Hong Kong, 2 US. Stored as JSON in
 * the my-stocks index settings.
 */
public class CategoryInfo {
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

    public static CategoryInfo buildCategoryByStock(Stock stock) {
        CategoryInfo info = new CategoryInfo();
        if (stock == null) return info;
        info.name = stock.name;
        info.preClose = (float) stock.getPreClosePrice();
        info.setMarketCode(stock.market, stock.symbol);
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

    private static int typeOf(String market) {
        if (TextUtils.isEmpty(market)) return TYPE_HS;
        String m = market.toLowerCase();
        if (m.startsWith("hk")) return TYPE_HK;
        if (m.startsWith("us")) return TYPE_US;
        return TYPE_HS;
    }
}
