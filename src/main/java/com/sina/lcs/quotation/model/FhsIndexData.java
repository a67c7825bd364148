package com.sina.lcs.quotation.model;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.sina.lcs.lcs_quote_service.fd.Stock;

import java.io.Serializable;

/**
 * One index shown at the top of the Hong Kong / US quote list, with its latest quote.
 */
public class FhsIndexData implements Serializable {
    public double low;
    public double open;
    public double high;
    public double price;
    public String market;
    public String code;
    public double preClose;
    public String name;
    public double upDropPercent;
    public double upDrop;
    public double volume;
    public String exchange;
    /** The quote service's market and instrument of this index, set when it is subscribed. */
    public String marketOfInstrument;
    public String instrument;

    /** Market prefix followed by code, e.g. "hk" and "HSI" give "hkHSI". */
    public String getMarketCode() {
        return this.market + this.code;
    }

    /** This index as a quote-service stock (market, code as symbol, name, exchange). */
    public Stock toStock() {
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = code;
        stock.name = name;
        stock.exchange = exchange;
        return stock;
    }

    public HKIndex toHkIndex() {
        HKIndex index = new HKIndex();
        index.code = code;
        index.name = name;
        index.price = price;
        index.preClose = preClose;
        index.upDrop = upDrop;
        index.upDropPercent = upDropPercent;
        index.open = open;
        index.high = high;
        index.low = low;
        index.volume = (long) volume;
        return index;
    }

    public USIndex toUsIndex() {
        USIndex index = new USIndex();
        index.code = code;
        index.name = name;
        index.price = price;
        index.preClose = preClose;
        index.upDrop = upDrop;
        index.upDropPercent = upDropPercent;
        index.open = open;
        index.high = high;
        index.low = low;
        index.volume = (long) volume;
        return index;
    }
}
