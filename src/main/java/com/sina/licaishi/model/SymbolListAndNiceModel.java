package com.sina.licaishi.model;

import java.util.List;

/**
 * A planner's stock picks: the orders not yet filled (weituo), the stock groups with their stocks
 * (group) and the best past picks (nice). The price fields of the stocks are refreshed from the
 * live quotes after parsing.
 */
public class SymbolListAndNiceModel {

    public List<WeituoEntity> weituo;
    public List<GroupEntity> group;
    public List<NiceEntity> nice;

    /** An order to move a stock in or out that is not filled yet; weituo_status "1" in, "2" out. */
    public static class WeituoEntity {
        public String symbol;
        public String name;
        public String grp_name;
        public String weituo_status;
        public Double now_price;
        public Double zuo_price;
        public String updropPercent;
        public String status;
    }

    /** A stock group: its name and summary (info) and its stocks. */
    public static class GroupEntity {
        public InfoEntity info;
        public List<SymbolListEntity> symbol_list;

        public static class InfoEntity {
            public String name;
            public String summary;
        }

        /** A stock of a group, with the price it was taken in at and its gain since (cumulative). */
        public static class SymbolListEntity {
            public String symbol;
            public String name;
            public String summary;
            public String deal_price;
            public Double now_price;
            public Double zuo_price;
            public String updropPercent;
            public String status;
            public String cumulative;
        }
    }

    /** A best past pick: the stock, when it was taken in, its gain (rate) over trans_day days. */
    public static class NiceEntity {
        public String symbol;
        public String name;
        public String rate;
        public String buy_time;
        public String trans_day;
    }
}
