/*
 * Holds a video page in two parts, a top list wrapped in EverybodyLookBean and a list of titled
 * groups in GroupVideoBean, each ending in per-video beans. Almost every member has a getter only,
 * so nothing in the class writes those values. The single setter, VideoListBean.setGroupName, lets
 * a reader copy a group's title onto each of its videos so that a video keeps its group title when
 * taken out of its group.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * The video page of the home news: the "everybody is watching" videos at the top and the videos
 * in groups below, each group with its title.
 */
public class NewsVideoModel implements Serializable {

    /**
     * Both top-level fields have no setters and are null unless filled from outside the class's
     * own methods.
     */
    private EverybodyLookBean everybody_look;
    private List<GroupVideoBean> group_video;

    public EverybodyLookBean getEverybody_look() {
        return everybody_look;
    }

    public List<GroupVideoBean> getGroup_video() {
        return group_video;
    }

    /**
     * Only wraps the top video list; getData returns the list itself, possibly null.
     */
    public static class EverybodyLookBean implements Serializable {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /** A video with its planner; is_td 1 marks a video of a top planner. */
        public static class DataBean implements Serializable {
            private String video_id;
            private String p_uid;
            private String title;
            private String video_image;
            private String unique_value;
            /**
             * An int flag defaulting to 0, so an unset value reads as not a top planner's video.
             */
            private int is_td;

            public String getVideo_id() {
                return video_id;
            }

            public String getP_uid() {
                return p_uid;
            }

            public String getTitle() {
                return title;
            }

            public String getVideo_image() {
                return video_image;
            }

            public String getUnique_value() {
                return unique_value;
            }

            public int getIs_td() {
                return is_td;
            }
        }
    }

    public static class GroupVideoBean implements Serializable {
        private String title;
        private List<VideoListBean> video_list;

        public String getTitle() {
            return title;
        }

        public List<VideoListBean> getVideo_list() {
            return video_list;
        }

        /** A video of the group; groupName is the group's title, set when the page is read. */
        public static class VideoListBean implements Serializable {
            private String id;
            private String title;
            private String video_image;
            /**
             * Duration is a String, so formatting or arithmetic on it needs parsing first.
             */
            private String video_duration;
            private String unique_value;
            private int is_td;
            /**
             * The only field with a setter; the bean never reads it from its group, so it stays
             * null until setGroupName is called.
             */
            private String groupName;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getVideo_image() {
                return video_image;
            }

            public String getVideo_duration() {
                return video_duration;
            }

            public String getUnique_value() {
                return unique_value;
            }

            public int getIs_td() {
                return is_td;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }
        }
    }
}
