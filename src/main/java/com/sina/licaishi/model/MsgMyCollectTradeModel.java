package com.sina.licaishi.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the daily reports of the contestants the user watches
 * (CommenApi.getMyCollectTradeDetail): how many pages there are and the page's reports (the
 * contestant, the day's and the total profit rate, the position weight, how many stocks were
 * bought and sold).
 */
public class MsgMyCollectTradeModel implements Serializable {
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
        public String today_profit_rate;
        public String all_profit_rate;
        public String weight;
        public String buy;
        public String sell;
    }
}
