package com.sina.licaishi_tips_lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * One silk bag (a planner's paid strategy) as getSilkInfo answers it: title, cover image, what it
 * is about and for whom, its service period, price, how many bought it (and the latest buyers'
 * ids), whether the user has bought it, and the planner who writes it.
 */
public class SilkInfoModle implements Serializable {
    public String id;
    public String title;
    public String image;
    public String summary;
    public String target_user;
    public String start_time;
    public String end_time;
    public double subscription_price;
    public int buy_num;
    public List<String> buy_list;
    public int is_buy;
    public Planner planner;

    /** The planner of a silk bag. */
    public static class Planner implements Serializable {
        public String p_uid;
        public String name;
        public String image;
    }
}
