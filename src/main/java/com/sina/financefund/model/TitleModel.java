package com.sina.financefund.model;

/**
 * A non-fund row of the fund search list: type 1 is the header, type 2 the empty-result row.
 */
public class TitleModel {

    public int type;

    public TitleModel(int type) {
        this.type = type;
    }
}
