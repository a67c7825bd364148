package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * The head of a stock's block in the feed: name, last price (prevtrade) and change percent, as text.
 */
public class SymbolsV2Model implements Serializable {

    public String symbol;
    public String name;
    public String prevtrade;
    public String changepercent;
}
