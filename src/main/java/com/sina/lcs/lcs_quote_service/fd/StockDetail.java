package com.sina.lcs.lcs_quote_service.fd;

import java.io.Serializable;

/**
 * Company figures of a stock: earnings, dividends, shares out and listing date.
 */
public class StockDetail implements Serializable {
    public String ei;
    public String sharesOut;
    public String sharesOutTotalFloat;
    public String peexclxor;
    public String ttmepsxclx;
    public String ttmdivshr;
    public String divYield_curTTM;
    public Ipo ipo;

    /** A new issue's subscription state: status "1" while it is open, "2" when closed and not yet listed. */
    public static class Ipo implements Serializable {
        public String status;
    }
}
