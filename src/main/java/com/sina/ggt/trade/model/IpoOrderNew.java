/*
 * Holds one IPO application record as twenty string fields with getters and setters, covering
 * status flags, timestamps, quantities and amounts. It has no Parcelable or Serializable support
 * and no logic. Values go in and come out exactly as set, and nothing parses, compares or derives
 * one field from another.
 */
package com.sina.ggt.trade.model;

/**
 * No constructor is declared, so the compiler's public no-argument one leaves all twenty fields
 * null until their setters run.
 */
public class IpoOrderNew {

    /**
     * Three separate status strings (ipo_status, process_status, status) are kept side by side; no
     * method here combines them or checks them against each other.
     */
    private String ipo_status;
    private String process_status;
    /**
     * Times and dates such as created_time, close_time, apply_date and frozen_date stay as
     * unparsed text, so any ordering or formatting is up to the caller.
     */
    private String created_time;
    private String ipo_id;
    private String name;
    private String symbol;
    private String exchange_code;
    /**
     * apply_qty and actual_qty are independent strings; actual_qty is not derived from apply_qty
     * or checked against it.
     */
    private String apply_qty;
    private String actual_qty;
    private String price;
    /**
     * The amounts apply_amt, loan_amt, refund_amt and interest are stored as given; this class
     * does no arithmetic between them or with price and the quantities.
     */
    private String apply_amt;
    private String loan_amt;
    private String listing_date;
    private String allot_date;
    private String status;
    private String refund_amt;
    private String close_time;
    private String apply_date;
    private String interest;
    private String frozen_date;


    /**
     * Accessors appear in a different order from the fields, with the ipo_status, process_status
     * and created_time pairs at the end.
     */
    public String getIpo_id() {
        return ipo_id;
    }

    public void setIpo_id(String ipo_id) {
        this.ipo_id = ipo_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public String getApply_qty() {
        return apply_qty;
    }

    public void setApply_qty(String apply_qty) {
        this.apply_qty = apply_qty;
    }

    public String getActual_qty() {
        return actual_qty;
    }

    public void setActual_qty(String actual_qty) {
        this.actual_qty = actual_qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getApply_amt() {
        return apply_amt;
    }

    public void setApply_amt(String apply_amt) {
        this.apply_amt = apply_amt;
    }

    public String getLoan_amt() {
        return loan_amt;
    }

    public void setLoan_amt(String loan_amt) {
        this.loan_amt = loan_amt;
    }

    public String getListing_date() {
        return listing_date;
    }

    public void setListing_date(String listing_date) {
        this.listing_date = listing_date;
    }

    public String getAllot_date() {
        return allot_date;
    }

    public void setAllot_date(String allot_date) {
        this.allot_date = allot_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefund_amt() {
        return refund_amt;
    }

    public void setRefund_amt(String refund_amt) {
        this.refund_amt = refund_amt;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getApply_date() {
        return apply_date;
    }

    public void setApply_date(String apply_date) {
        this.apply_date = apply_date;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getFrozen_date() {
        return frozen_date;
    }

    public void setFrozen_date(String frozen_date) {
        this.frozen_date = frozen_date;
    }

    public String getIpo_status() {
        return ipo_status;
    }

    public void setIpo_status(String ipo_status) {
        this.ipo_status = ipo_status;
    }

    public String getProcess_status() {
        return process_status;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }
}
