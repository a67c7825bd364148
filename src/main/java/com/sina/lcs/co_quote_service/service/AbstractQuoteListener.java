package com.sina.lcs.co_quote_service.service;

/**
 * Hears the live quotes of the stocks it is subscribed to through {@link QuoteService}. Quotes
 * come on the main thread.
 */
public abstract class AbstractQuoteListener {

    public abstract void onReceive(QuoteWrap quoteWrap);
}
