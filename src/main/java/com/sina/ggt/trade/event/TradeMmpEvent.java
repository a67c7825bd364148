/*
 * Holds a Stock and its Mmp data together; the constructor sets both public, mutable fields.
 */
package com.sina.ggt.trade.event;

import com.lorneza.data.Mmp;
import com.sina.lcs.lcs_quote_service.fd.Stock;

public class TradeMmpEvent {
    public Stock stock;
    public Mmp mmp;

    public TradeMmpEvent(Stock stock,Mmp mmp) {
        this.stock = stock;
        this.mmp = mmp;
    }
}
