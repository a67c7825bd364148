package com.sina.lcs.co_quote_service.service;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.viewmodels.VMDyna;

/**
 * One live quote of a subscribed stock, as {@link QuoteService} hands it to its listeners: the
 * stock's static data (exchange, instrument, name), its statistics of the day (previous close,
 * open) and its dyna (last price, high, low, volume...). A block the quote did not carry is null.
 */
public class QuoteWrap {

    public StaticData staticData;
    public Stock.Statistics statistics;
    public VMDyna dyna;

    /** The static data of a stock: its exchange (market), instrument code and name. */
    public static class StaticData {
        public String exchangeID;
        public String instrumentID;
        public String instrumentName;
    }

    /** Wraps the cached quote of market + instrument. */
    static QuoteWrap from(String market, String instrument, MCommonStockInfo info) {
        QuoteWrap wrap = new QuoteWrap();
        StaticData staticData = new StaticData();
        staticData.exchangeID = market;
        staticData.instrumentID = instrument;
        staticData.instrumentName = info.instrumentName;
        wrap.staticData = staticData;
        Stock.Statistics statistics = new Stock.Statistics();
        statistics.preClosePrice = info.preClosePrice;
        statistics.openPrice = info.openPrice;
        statistics.preSettlementPrice = info.preSettlementPrice;
        statistics.upperLimitPrice = info.limitUp;
        statistics.lowerLimitPrice = info.limitDown;
        statistics.tradingDay = info.tradingDay;
        wrap.statistics = statistics;
        wrap.dyna = info.dyna;
        return wrap;
    }

    public String getExchangeID() {
        return staticData == null ? null : staticData.exchangeID;
    }

    public String getInstrumentID() {
        return staticData == null ? null : staticData.instrumentID;
    }

    public String getInstrumentName() {
        return staticData == null ? null : staticData.instrumentName;
    }
}
