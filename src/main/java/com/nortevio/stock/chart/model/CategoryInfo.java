package com.nortevio.stock.chart.model;

import com.sina.lcs.lcs_quote_service.fd.Stock;

/**
 * The instrument a chart shows. id is the market prefix plus the code (e.g. "sh600000");
 * type 0 is an A share, 1 a Hong Kong and 2 a US stock.
 */
public class CategoryInfo implements java.io.Serializable {
    public String id;
    public String name;
    public String nickname;
    public float preClose;
    public int type;
    public int ei;
    public LineType lineType;
    /** Tradable shares, for the turnover of Hong Kong and US stocks. */
    public double shareOut;
    public String exchange;
    /** Set by the Hong Kong/US/connect quote pages. */
    public boolean isHkUsHsgt;
    private String code;

    /** id from a market ("hk", "HKINDEX", "us"...) and a code, which getCode then gives back. */
    public void setMarketCode(String market, String code) {
        this.id = (market == null ? "" : market.toLowerCase()) + code;
        this.code = code;
    }

    /**
     * The code without its market prefix: "sh600000" gives "600000".
     */
    public String getCode() {
        if (code != null) return code;
        return id == null ? null : id.substring(getMarket().length());
    }

    /**
     * The leading letters of the id, lower case: "sh600000" gives "sh".
     */
    public String getMarket() {
        if (id == null) {
            return "";
        }
        if (code != null) return id.substring(0, id.length() - code.length());
        int i = 0;
        while (i < id.length() && Character.isLetter(id.charAt(i))) {
            i++;
        }
        return id.substring(0, i).toLowerCase();
    }

    /** Decimals of prices: three in Hong Kong, two elsewhere. */
    public int getDecimalDigits() {
        return type == 1 ? 3 : 2;
    }

    /** Minutes of one trading day (points of a day's minute line, both ends counted). */
    public int getDaySize() {
        switch (type) {
            case 1:
                return 331;
            case 2:
                return 391;
            default:
                return 241;
        }
    }

    /** Volumes of A shares are in lots (手), the others in shares (股). */
    public String getVolumnUnit() {
        return type == 0 ? "手" : "股";
    }

    /** The instrument as the quote service's stock (market and code). */
    public Stock getStock() {
        Stock stock = new Stock();
        stock.market = getMarket();
        stock.symbol = getCode();
        return stock;
    }

    public CategoryInfo copy() {
        CategoryInfo info = new CategoryInfo();
        info.id = id;
        info.name = name;
        info.nickname = nickname;
        info.preClose = preClose;
        info.type = type;
        info.ei = ei;
        info.lineType = lineType;
        info.shareOut = shareOut;
        info.exchange = exchange;
        info.isHkUsHsgt = isHkUsHsgt;
        info.code = code;
        return info;
    }
}
