package com.sina.lcs.interfaces;

/**
 * Told the colour of the stock's price move (rise, fall or flat, a colour int) whenever a new
 * quote arrives, so that a part of the quote page can follow it.
 */
public interface QuotationColorChangeListener {
    void onChange(int color);
}
