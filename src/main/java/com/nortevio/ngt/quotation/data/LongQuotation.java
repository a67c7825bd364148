package com.nortevio.ngt.quotation.data;

/**
 * The full quote of one instrument, as the quote socket sends it for a stock page; lists that show
 * only the short quote (name, price, change) skip it.
 */
public class LongQuotation extends Quotation {
}
