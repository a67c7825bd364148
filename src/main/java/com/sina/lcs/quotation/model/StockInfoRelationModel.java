package com.sina.lcs.quotation.model;

import java.util.List;

/**
 * The content related to one stock that the quote detail page shows in its bottom sheet: the
 * stock's hot rank ("0" or empty when unranked) and the related items, first one shown.
 */
public class StockInfoRelationModel {

    public String rank;
    public List<Content_info> content_info;

    /**
     * One related item. type picks how it opens: 1 a link (url), 2 and 3 a dynamic (c_id),
     * 4 to 7 live rooms, videos and the like (c_id, circle_id).
     */
    public static class Content_info {
        public int type;
        public String title;
        public String c_id;
        public String url;
        public String circle_id;
    }
}
