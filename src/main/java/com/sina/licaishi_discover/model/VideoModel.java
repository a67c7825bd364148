/*
 * Models a page of video feed items as three nested Serializable levels with public fields and no
 * accessors: the page holds a lastIds string and a list of VideoBean, each wrapping one
 * VideoBeanDetail. Every nested level must stay Serializable, because serializing a VideoModel
 * whose data list is non-null also writes each element and its detail.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

public class VideoModel implements Serializable {

    /**
     * lastIds: {"videos":{"lastID":"视频id","channel":"频道标签"}}
     */
    public String lastIds;

    public List<VideoBean> data;

    public static class VideoBean implements Serializable {
        /**
         * type:推流类型  9视频流
         */
        public String type;

        public int from;

        /**
         * 数据源
         */
        public VideoBeanDetail data;

        public static class VideoBeanDetail implements Serializable {
            public int video_duration;
            public String video_img;
            /**
             * The only field given a starting value, so video_id begins as a non-null String while
             * the other String fields begin as null.
             */
            public String video_id = "";
            public String video_title;
            public String c_time;

            public String lcs_name;
            public String lcs_img;
            public String p_uid;
            public String unique_value;
            //点赞数
            public int praisenums;
            //是否点赞
            public int is_praise;
            //关注状态 1 关注；0 未关注
            public int is_attention;
            //付费状态 1已收费；0未收费
            public int is_vip;

            public int is_open_vip;
            public String id;//数据id
            public String service_id;//服务id
        }
    }


}
