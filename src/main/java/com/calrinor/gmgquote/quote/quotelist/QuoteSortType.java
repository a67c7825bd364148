/*
 * Three list sort orders, each holding a short string key that getName returns.
 */
package com.calrinor.gmgquote.quote.quotelist;

public enum QuoteSortType {

    Normal("default"), HighDown("h2l"), DownHigh("l2h");
    private String name;

    QuoteSortType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
