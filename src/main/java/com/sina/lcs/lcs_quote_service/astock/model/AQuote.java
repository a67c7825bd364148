package com.sina.lcs.lcs_quote_service.astock.model;

import com.prisalio.gbs.quote.model.Quote;

/**
 * A quote snapshot as the A-share quote socket sends it; the same fields as {@link Quote}.
 */
public class AQuote extends Quote {
}
