package com.sina.licaishi.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the trades of the contestants the user bought (CommenApi.getmySubTrade): how many
 * pages there are and the page's trades (who traded which stock, buy or sell, at what price and
 * amount, the position weight before and after).
 */
public class MsgMySubtradeModel implements Serializable {
    private int pageTotal;
    private ArrayList<DataBean> data;

    public int getPageTotal() {
        return pageTotal;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String trade_id;
        public String p_uid;
        public String name;
        public String image;
        public int is_v;
        public String c_time;
        public String symbol;
        public String symbol_name;
        public String category;
        public String deal_price;
        public String deal_amount;
        public String wgt_before;
        public String wgt_after;
    }
}
