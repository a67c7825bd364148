package com.sina.lcs.lcs_quote_service.astock;

import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;

/**
 * Receives the A-share quote socket's answers: each quote with the command it came back under, or
 * the error of a failed request.
 */
public interface AQuoteListener {

    void onProcess(Command command, AQuote quote);

    void onFailure(Throwable e);
}
