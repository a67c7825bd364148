/*
 * Receives quote socket messages; QuotationSocketListener splits each into topics.
 */
package com.nortevio.ngt.quotation.socket;

public interface QuotationMessageListener {
    void onReceiveMessage(QuotationMessage message);
}
