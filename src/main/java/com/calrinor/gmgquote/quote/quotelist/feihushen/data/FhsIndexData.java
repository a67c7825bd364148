/*
 * Plain holder for one index quote that converts into other quote-model types: toStock copies only
 * the identifying fields (name, market, symbol, exchange), while toUsIndex and toHkIndex copy
 * identity, prices, changes, volume and date. No conversion copies preClose, marketIndexItem,
 * marketOfInstrument or instrument. All fields are public and mutable, so each conversion reflects
 * whatever values are set at the time of the call.
 */
package com.calrinor.gmgquote.quote.quotelist.feihushen.data;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.calrinor.gmgquote.quote.item.MarketIndexItem;

import org.joda.time.DateTime;

public class FhsIndexData {
    public DateTime date;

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

    public MarketIndexItem marketIndexItem;
    /** The quote service's market and instrument of this index, set when it is subscribed. */
    public String marketOfInstrument;
    public String instrument;

    /**
     * Joins market and code with no separator, for example market "sh" and code "000001" give
     * "sh000001"; a null field appears as "null" in the result.
     */
    public String getMarketCode() {
        return this.market + this.code;
    }

    /**
     * Only the identifying fields are copied, so the returned Stock has no price data.
     */
    public Stock toStock() {
        Stock stock = new Stock();
        stock.name = this.name;
        stock.market = this.market;
        stock.symbol = this.code;
        stock.exchange = this.exchange;
        return stock;
    }

    public USIndex toUsIndex() {
        USIndex index = new USIndex();
        index.code = this.code;
        index.name = this.name;

        index.price = this.price;
        index.upDrop = this.upDrop;
        index.upDropPercent = this.upDropPercent;

        index.open = this.open;
        index.high = this.high;
        index.low = this.low;
        // The cast drops any fractional part of volume; for example 1234.9 becomes 1234.
        index.volume = (long) this.volume;


        index.date = this.date;

        return index;
    }

    public HKIndex toHkIndex() {
        HKIndex index = new HKIndex();
        index.code = this.code;
        index.name = this.name;
        index.price = this.price;
        index.upDrop = this.upDrop;
        index.upDropPercent = this.upDropPercent;
        index.open = this.open;
        index.high = this.high;
        index.low = this.low;
        // Same narrowing as in toUsIndex: the fractional part of volume is discarded.
        index.volume = (long) this.volume;

        index.date = this.date;
        return index;
    }
}
