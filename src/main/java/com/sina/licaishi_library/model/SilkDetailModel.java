package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * A silk-bag (锦囊) service as a feed item: its subscription window and price; sys_time is the
 * server time the window is compared with.
 */
public class SilkDetailModel implements Serializable {

    public String id;
    public String title;
    public String image;
    public String summary;
    public String subscription_price;
    public String start_time;
    public String end_time;
    public String sys_time;
}
