/*
 * Holds the course home page's lists as read-only data. Nothing here assigns a field, so each
 * getter returns the list as held, or null if it was never set. The banner-like kinds share
 * BannerBean's fields, with LiveBean adding only its state. Subscribed and recommended courses use
 * the separate CourseBean shape.
 */
package com.sina.licaishi.model;

import java.util.List;

/**
 * The course home page's data: its top banners, live courses, subscribed and recommended courses,
 * welfare cells and bottom banners.
 */
public class CourseBaseModel {

    /**
     * Top and bottom banners share the BottomBannerBean type; only the field tells them apart.
     */
    private List<BottomBannerBean> top_banner;
    private List<LiveBean> live;
    /**
     * subscribe and course hold the same CourseBean shape, so the list an entry sits in is what
     * marks it subscribed or recommended.
     */
    private List<CourseBean> subscribe;
    private List<WelfareBean> welfare;
    private List<CourseBean> course;
    private List<BottomBannerBean> bottom_banner;

    public List<BottomBannerBean> getTop_banner() {
        return top_banner;
    }

    public List<LiveBean> getLive() {
        return live;
    }

    public List<CourseBean> getSubscribe() {
        return subscribe;
    }

    public List<WelfareBean> getWelfare() {
        return welfare;
    }

    public List<CourseBean> getCourse() {
        return course;
    }

    public List<BottomBannerBean> getBottom_banner() {
        return bottom_banner;
    }

    /** A banner-like cell: its image and title, and where a tap on it goes. */
    public static class BannerBean {
        /**
         * Every field is text, ids and sequence included, so any sorting or arithmetic needs
         * parsing first.
         */
        private String id;
        private String title;
        private String summary;
        private String image;
        private String url;
        private String relation_id;
        private String jump_type;
        private String staff_uid;
        private String course_type;
        private String sequence;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getRelation_id() {
            return relation_id;
        }

        public String getJump_type() {
            return jump_type;
        }

        public String getStaff_uid() {
            return staff_uid;
        }

        public String getCourse_type() {
            return course_type;
        }

        public String getSequence() {
            return sequence;
        }
    }

    /**
     * Adds no members to BannerBean; its type alone marks welfare cells.
     */
    public static class WelfareBean extends BannerBean {
    }

    /**
     * Adds no members either; it is used for both the top and the bottom banner lists.
     */
    public static class BottomBannerBean extends BannerBean {
    }

    /** A live course; style is its state: "0" live now, "1" replay, "2" coming. */
    public static class LiveBean extends BannerBean {
        /**
         * Held as text: compare it with "0", "1" or "2", not with numbers.
         */
        private String style;

        public String getStyle() {
            return style;
        }
    }

    /** A course with its planner, price and last update. */
    public static class CourseBean {
        /**
         * Shares no parent with BannerBean and has neither url nor jump_type; its id field is
         * course_id rather than id.
         */
        private String course_id;
        private String type;
        private String title;
        private String image;
        /**
         * Price and last update time stay text as received; nothing here parses or formats them.
         */
        private String subscription_price;
        private String last_utime;
        private String planner_name;
        private String p_uid;

        public String getCourse_id() {
            return course_id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getSubscription_price() {
            return subscription_price;
        }

        public String getLast_utime() {
            return last_utime;
        }

        public String getPlanner_name() {
            return planner_name;
        }

        public String getP_uid() {
            return p_uid;
        }
    }
}
