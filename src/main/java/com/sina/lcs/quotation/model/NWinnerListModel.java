package com.sina.lcs.quotation.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The dragon-tiger list of one trading day (tdate): the brokerages that bought most (buy) and sold
 * most (sell).
 */
public class NWinnerListModel {

    public String tdate;
    public List<NBrokerTradeModel> buy = new ArrayList<>();
    public List<NBrokerTradeModel> sell = new ArrayList<>();

    /** One brokerage's trading of the day; type is "buy" or "sell". */
    public static class NBrokerTradeModel {
        public String company_code;
        public String company_name;
        public String type;
        public int stock_num;
        public String buy_price;
        public String buy_unit;
        public String sell_price;
        public String sell_unit;
        public String all_buy;
        public String all_sell;

        public String getCompany_code() {
            return company_code;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getType() {
            return type;
        }

        public int getStock_num() {
            return stock_num;
        }

        public String getAll_buy() {
            return all_buy;
        }

        public String getAll_sell() {
            return all_sell;
        }
    }
}
