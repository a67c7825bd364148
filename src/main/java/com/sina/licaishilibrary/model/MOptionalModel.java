/*
 * Serializable stock entry holding identity fields (id, symbol, name, title, type), the last quote
 * as strings plus two int types, a pick flag, and activity counts and times. equals and hashCode
 * rest on symbol alone, so collections treat entries with the same symbol as one whatever their
 * other fields. Some fields have getters only, so they can be set only without the public setters.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A stock in the user's optional (self-selected) list, as the server and the visitor store keep
 * it. Two entries are the same stock when their symbols match.
 */
public class MOptionalModel implements Serializable {
    /**
     * Not part of equality: entries with ids 1 and 2 but the same symbol are equal, and a HashSet
     * keeps only the first one added.
     */
    private int id;
    /**
     * Changing symbol while the object sits in a HashSet or HashMap changes its hash, so later
     * lookups miss it; set it before inserting.
     */
    private String symbol;
    private String name;
    private String title;
    /**
     * Has a getter but no setter, unlike type_text.
     */
    private String type;
    private String type_text;
    private int stockType;
    /** The last quote: price, change rate and amount, total rate, previous close, trading state. */
    private String cur_price;
    private String drift_rate;
    private String drift_date;
    private String all_rate;
    private String pre_cl_pri;
    private String state_code;
    private int state_type;
    /** Whether the stock is ticked in a pick list. */
    private boolean checkout;
    /** Questions and viewpoints about the stock, and when it last had news and was last read. */
    private int ask_count;
    private int view_count;
    private String last_sub_time;
    private String read_relation_time;

    /**
     * ask_count, view_count, last_sub_time, read_relation_time and checkout have getters only;
     * when unset, the counts read 0 and checkout reads false.
     */
    public int getAsk_count() {
        return ask_count;
    }

    public int getView_count() {
        return view_count;
    }

    public String getLast_sub_time() {
        return last_sub_time;
    }

    public String getRead_relation_time() {
        return read_relation_time;
    }

    public boolean isCheckout() {
        return checkout;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public String getCur_price() {
        return cur_price;
    }

    public String getDrift_rate() {
        return drift_rate;
    }

    public String getDrift_date() {
        return drift_date;
    }

    public String getAll_rate() {
        return all_rate;
    }

    public String getPre_cl_pri() {
        return pre_cl_pri;
    }

    public String getState_code() {
        return state_code;
    }

    public int getState_type() {
        return state_type;
    }

    public void setCur_price(String cur_price) {
        this.cur_price = cur_price;
    }

    public void setDrift_rate(String drift_rate) {
        this.drift_rate = drift_rate;
    }

    public void setDrift_date(String drift_date) {
        this.drift_date = drift_date;
    }

    public void setAll_rate(String all_rate) {
        this.all_rate = all_rate;
    }

    public void setPre_cl_pri(String pre_cl_pri) {
        this.pre_cl_pri = pre_cl_pri;
    }

    public void setState_code(String state_code) {
        this.state_code = state_code;
    }

    public void setState_type(int state_type) {
        this.state_type = state_type;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference short-cuts to true before any field is read.
        if (this == o) return true;
        // instanceof rejects null and other types but accepts subclasses, which are then compared
        // by symbol as well.
        if (!(o instanceof MOptionalModel)) return false;
        // Objects.equals treats two null symbols as equal, so two entries with no symbol count as
        // the same stock.
        return Objects.equals(symbol, ((MOptionalModel) o).symbol);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null symbol, which keeps it consistent with equals: equal
        // symbols always give equal hashes.
        return Objects.hashCode(symbol);
    }
}
