package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * A headline of the market block: a news item, or a subject when route says so; foot holds its labels.
 */
public class LcsMarketDetailModel implements Serializable {

    public String id;
    public String type;
    public String title;
    public String name;
    public String image;
    public Route route;
    public List<FootBean> foot;

    public static class Route implements Serializable {

        public String type;
        public String relation_id;
        public String url;
    }

    public static class FootBean implements Serializable {

        public String name;
        public int is_red;
    }
}
