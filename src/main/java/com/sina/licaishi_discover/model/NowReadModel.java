/*
 * Groups read items by time: nowRead is a list of groups, each with a time string and a list of
 * NowReadDataBean entries. An entry's own time is an int, not the group's string.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

public class NowReadModel implements Serializable {

    public List<NowReadBean> nowRead;

    public static class NowReadBean implements Serializable {

        public String time;
        public List<NowReadDataBean> data;
    }

    public static class NowReadDataBean implements Serializable {

        public String id;
        public String type;
        public String title;
        public String url;
        public int time;
        public String view_id;
        public String view_media_type;

        public String p_time;
        public String relation_id;
        public String image;
    }
}
