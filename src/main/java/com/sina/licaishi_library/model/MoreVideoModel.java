/*
 * Holds one page of the video feed: lastIds for the following request and a list of VideoBean
 * items. Each VideoBean wraps one VideoBeanDetail together with its type and from values.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

public class MoreVideoModel implements Serializable {

    public String lastIds;
    public List<VideoBean> data;

    public static class VideoBean implements Serializable {

        public String type;//数据类型：recommend-推荐位；video-视频
        public int from;
        public VideoBeanDetail data;

        /**
         * Per-video data; counts and flags such as praisenums, is_praise and is_vip are ints and
         * default to 0 when unset.
         */
        public static class VideoBeanDetail implements Serializable {

            public String id;
            public String p_uid;
            /**
             * Initialized here, so an instance with no assigned video id still holds a non-null
             * string.
             */
            public String video_id = "";
            public String video_img;
            public int praisenums;
            public String service_id;
            public String c_time;
            public String video_title;
            public String lcs_name;
            public String lcs_img;
            public int video_duration;
            public int is_praise;
            public int is_vip;
            public int is_open_vip;
            public int is_attention;
        }
    }
}
