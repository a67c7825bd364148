/*
 * Adds string quote fields, a suspend flag and an untyped extra object to Stock.
 */
package lthj.exchangestock.trade.entity;

public class MarketStock extends Stock {
    public String rise;
    public String flag;
    public String marketState;
    public String yes;
    public String price;
    public String diff;
    public boolean suspend;
    public Object extra;

    public MarketStock() {
    }

    public MarketStock(String stockCode, String stockType, String stockName) {
        // Passes the name first to the parent, so the argument order here differs from the
        // parent's.
        super(stockName, stockCode, stockType);
    }

    /**
     * Also hands stkAcnt to the parent constructor.
     */
    public MarketStock(String stockCode, String stockType, String stockName, String stkAcnt) {
        super(stockName, stockCode, stockType, stkAcnt);
    }
}
