/*
 * Pairs a Buy bean with a Sell bean. Each holds four long counts: MaxOrd, BigOrd, MidOrd and
 * MinOrd.
 */
package com.jalroto.javabean.entity;

public class TradeFunds {

    public BuyBean Buy;
    public SellBean Sell;

    public static class BuyBean {

        public long MaxOrd;
        public long BigOrd;
        public long MidOrd;
        public long MinOrd;

    }

    /**
     * Has the same fields as BuyBean but is a separate type, so the two are not interchangeable.
     */
    public static class SellBean {

        public long MaxOrd;
        public long BigOrd;
        public long MidOrd;
        public long MinOrd;

    }
}
