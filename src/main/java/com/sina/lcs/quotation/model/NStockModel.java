/*
 * Holds one ranked stock as parsed from the server. Every figure, rank and last_rank included,
 * stays a string, so sorting or comparing needs parsing first. Being Serializable, it can be
 * written through Java serialization, which its field types (strings, a string array, an int)
 * allow. Only is_option has a setter, the one value the client can change after parsing.
 */
package com.sina.lcs.quotation.model;

import java.io.Serializable;

/**
 * One stock of the quote ranks (rank lists, strong stocks): its code, name and the rank figures
 * as the server sends them, as text.
 */
public class NStockModel implements Serializable {

    private String symbol;
    private String code;
    private String name;
    private String stock_name;
    private String price;
    private String chg;
    private String swing;
    private String rate;
    private String[] tags;
    private String rank;
    private String last_rank;
    private String five_chg;
    private String five_turnover_rate;
    /**
     * Stays 0 unless the parsed data or setIs_option sets it.
     */
    private int is_option;

    public String getSymbol() {
        return symbol;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getStock_name() {
        return stock_name;
    }

    public String getPrice() {
        return price;
    }

    public String getChg() {
        return chg;
    }

    public String getSwing() {
        return swing;
    }

    public String getRate() {
        return rate;
    }

    /**
     * Returns the array itself, not a copy, so writing into it changes this model.
     */
    public String[] getTags() {
        return tags;
    }

    public String getRank() {
        return rank;
    }

    public String getLast_rank() {
        return last_rank;
    }

    public String getFive_chg() {
        return five_chg;
    }

    public String getFive_turnover_rate() {
        return five_turnover_rate;
    }

    public int getIs_option() {
        return is_option;
    }

    public void setIs_option(int is_option) {
        this.is_option = is_option;
    }
}
