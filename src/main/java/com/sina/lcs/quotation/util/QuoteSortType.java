/*
 * Three sort orders; getName returns each one's request key: "default", "h2l" or "l2h".
 */
package com.sina.lcs.quotation.util;

public enum QuoteSortType{
    Normal("default"), HighDown("h2l"), DownHigh("l2h");
    private String name = "";
    QuoteSortType(String name){
        this.name = name;
    }
    public String getName() {
        return name;
    }
}
