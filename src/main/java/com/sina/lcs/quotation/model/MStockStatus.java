package com.sina.lcs.quotation.model;

import java.io.Serializable;

/**
 * Trading state of a stock in the optional list ("L" normal, "S" suspended, "UN" not listed yet,
 * "DE" delisted), its display text, and the closing prices a week, a month and a year ago.
 */
public class MStockStatus implements Serializable {
    public String status;
    public String status_text;
    public float w_close;
    public float m_close;
    public float y_close;

    public float getW_close() {
        return w_close;
    }

    public float getM_close() {
        return m_close;
    }

    public float getY_close() {
        return y_close;
    }
}
