package com.sina.lcs.lcs_quote_service.fd;

import java.io.Serializable;

/**
 * Company figures of a stock: earnings, dividends, shares out and listing date.
 */
public class StockDetail implements Serializable {
    public String ei;
    public double sharesOut;
    public double sharesOutTotalFloat;
    public double peexclxor;
    public double ttmepsxclx;
    public double ttmdivshr;
    public double divYield_curTTM;
    public String ipo;
}
