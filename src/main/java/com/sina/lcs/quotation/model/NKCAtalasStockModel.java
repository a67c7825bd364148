package com.sina.lcs.quotation.model;

/**
 * The STAR market (科创板) atlas as the server sends it: the listing progress of the companies and
 * the market rankings (rise, fall, turnover rate, swing), each a page of stocks.
 */
public class NKCAtalasStockModel {

    private NKCAtalasProgressStockModel progress;
    private MarketBean market;

    public NKCAtalasProgressStockModel getProgress() {
        return progress;
    }

    public MarketBean getMarket() {
        return market;
    }

    /** The four rankings of the STAR market quote page. */
    public static class MarketBean {
        private NPageStockModel rise;
        private NPageStockModel fall;
        private NPageStockModel turnover_rate;
        private NPageStockModel swing;

        public NPageStockModel getRise() {
            return rise;
        }

        public NPageStockModel getFall() {
            return fall;
        }

        public NPageStockModel getTurnover_rate() {
            return turnover_rate;
        }

        public NPageStockModel getSwing() {
            return swing;
        }
    }
}
