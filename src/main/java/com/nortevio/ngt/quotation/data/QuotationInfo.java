package com.nortevio.ngt.quotation.data;

/**
 * The trading state of one instrument as the quote socket pushes it under its id plus "_i":
 * market prefix and code, and its status (3: no minute line to show).
 */
public class QuotationInfo {
    public String market;
    public String code;
    public int status;

    /**
     * Market prefix followed by the code, e.g. "sh" and "600000" give "sh600000".
     */
    public String getMarketCode() {
        return market + code;
    }
}
