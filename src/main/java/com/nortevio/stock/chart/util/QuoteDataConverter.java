/*
 * Turns quote-socket objects into chart QuoteData points. fromQuotation takes a stock quotation's
 * latest price and previous close. fromUSIndex and fromHKIndex pass their index fields to one
 * shared builder, which narrows the doubles to floats. Fields a method does not set are left as a
 * new QuoteData has them.
 */
package com.nortevio.stock.chart.util;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.stock.chart.model.QuoteData;

/**
 * Quotes and index pushes of the ngt quote socket as chart points.
 */
public class QuoteDataConverter {

    /** The latest price (the previous close before the first trade) at the quote's time. */
    public static QuoteData fromQuotation(Quotation quotation) {
        QuoteData quoteData = new QuoteData();
        quoteData.tradeDate = quotation.getDateTime();
        // Any nonzero now is taken, even a negative one; only exactly 0 falls back to close.
        quoteData.close = quotation.now != 0 ? quotation.now : quotation.close;
        quoteData.preClose = quotation.close;
        return quoteData;
    }

    public static QuoteData fromUSIndex(USIndex index) {
        return fromIndex(index.price, index.preClose, index.open, index.high, index.low, index.volume, index.date);
    }

    public static QuoteData fromHKIndex(HKIndex index) {
        return fromIndex(index.price, index.preClose, index.open, index.high, index.low, index.volume, index.date);
    }

    private static QuoteData fromIndex(double price, double preClose, double open, double high, double low,
                                       long volume, org.joda.time.DateTime date) {
        QuoteData quoteData = new QuoteData();
        quoteData.tradeDate = date;
        // A float keeps about seven significant digits, so large index levels may lose their last
        // decimals.
        quoteData.close = (float) price;
        quoteData.preClose = (float) preClose;
        quoteData.open = (float) open;
        quoteData.high = (float) high;
        quoteData.low = (float) low;
        quoteData.volume = volume;
        return quoteData;
    }
}
