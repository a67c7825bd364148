package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * One row of the discover feeds: its kind in type ("view", "ask", "ad", "plan", "transaction"),
 * the row's own model in data (parsed by the kind), and the time that pages the feed.
 */
public class MDiscoverItemModel implements Serializable {
    public String type;
    public Object data;
    public String pub_time;
    public String source;
    public Object other_info;
}
