/*
 * Callback that receives each decoded quote with its header protocol code, plus a failure hook.
 */
package com.sina.lcs.asocket;

import com.sina.lcs.lcs_quote_service.astock.model.AQuote;

public interface MessageListener {
    void onProcess(int protoCode, AQuote data);
    void onFailure(Throwable throwable);
}
