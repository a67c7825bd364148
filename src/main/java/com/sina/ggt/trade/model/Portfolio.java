package com.sina.ggt.trade.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade account's portfolio as the portfolio request returns it: the exchange rates (USD to
 * HKD, USD and HKD to CNY), cash and buying power in HKD and USD, the margin figures and risk
 * thresholds, and the positions held. Market value and total assets are worked out on the
 * screen from the live prices and set back here.
 */
public class Portfolio {

    private String rate;
    private String usd_cny_rate;
    private String hkd_cny_rate;
    private String avail_pp;
    private String avail_pp_usd;
    private String total_avail_cash;
    private String total_avail_cash_usd;
    private String used_pp;
    private String used_pp_usd;
    private String used_margin_value;
    private String used_margin_value_usd;
    private String safe_threshold;
    private String first_threshold;
    private String second_threshold;
    private String third_threshold;
    private String total_mkt_value;
    private String total_mkt_value_usd;
    private String total_asset_cash;
    private String total_asset_cash_usd;
    private List<Product> products;

    public String getRate() {
        return rate;
    }

    public String getUsd_cny_rate() {
        return usd_cny_rate;
    }

    public String getHkd_cny_rate() {
        return hkd_cny_rate;
    }

    public String getAvail_pp() {
        return avail_pp;
    }

    public String getAvail_pp_usd() {
        return avail_pp_usd;
    }

    public String getTotal_avail_cash() {
        return total_avail_cash;
    }

    public String getTotal_avail_cash_usd() {
        return total_avail_cash_usd;
    }

    public String getUsed_pp() {
        return used_pp;
    }

    public String getUsed_pp_usd() {
        return used_pp_usd;
    }

    public String getUsed_margin_value() {
        return used_margin_value;
    }

    public String getUsed_margin_value_usd() {
        return used_margin_value_usd;
    }

    public String getSafe_threshold() {
        return safe_threshold;
    }

    public String getFirst_threshold() {
        return first_threshold;
    }

    public String getSecond_threshold() {
        return second_threshold;
    }

    public String getThird_threshold() {
        return third_threshold;
    }

    public String getTotal_mkt_value() {
        return total_mkt_value;
    }

    public String getTotal_mkt_value_usd() {
        return total_mkt_value_usd;
    }

    public String getTotal_asset_cash() {
        return total_asset_cash;
    }

    public String getTotal_asset_cash_usd() {
        return total_asset_cash_usd;
    }

    public void setTotal_mkt_value(String total_mkt_value) {
        this.total_mkt_value = total_mkt_value;
    }

    public void setTotal_mkt_value_usd(String total_mkt_value_usd) {
        this.total_mkt_value_usd = total_mkt_value_usd;
    }

    public void setTotal_asset_cash(String total_asset_cash) {
        this.total_asset_cash = total_asset_cash;
    }

    public void setTotal_asset_cash_usd(String total_asset_cash_usd) {
        this.total_asset_cash_usd = total_asset_cash_usd;
    }

    /** The positions; none when the answer lists none. */
    public List<Product> getProducts() {
        return products == null ? new ArrayList<Product>() : products;
    }
}
