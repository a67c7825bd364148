/*
 * Event object carrying one Quotation payload, stored as given.
 */
package com.sina.lcs.quotationui.events;

import com.nortevio.ngt.quotation.data.Quotation;

public class QuotationEvent {
    public Quotation quotation;

    public QuotationEvent(Quotation quotation) {
        this.quotation = quotation;
    }
}
