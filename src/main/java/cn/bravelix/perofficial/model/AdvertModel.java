/*
 * A plain holder: the outer model carries the list of adverts, and each AdBean holds one advert's
 * strings and numbers plus a Bitmap. Every getter and setter only reads or writes its field, with
 * no checks. A field that is never set stays null, or 0 for the ints.
 */
package cn.bravelix.perofficial.model;

import android.graphics.Bitmap;
import java.io.Serializable;
import java.util.List;

/**
 * The start-up adverts (app/startUpAds): the splash pictures or videos, each with the page it opens.
 */
public class AdvertModel implements Serializable {
    /**
     * The list is null until something sets it, so callers must check it before iterating.
     */
    private List<AdBean> ad;

    public List<AdBean> getAd() {
        return ad;
    }

    public void setAd(List<AdBean> ad) {
        this.ad = ad;
    }

    /**
     * One advert: its picture or video, when it shows, how long the splash waits and the page it opens.
     */
    public static class AdBean implements Serializable {
        /**
         * Field names keep their underscore forms, and the getters and setters follow them. Java
         * serialization matches fields by name, so renaming one changes the serialized form.
         */
        private String img;
        private String video_url;
        /**
         * is_video is an int, while is_show_timeout and isTransparentNavigationBar are strings.
         * The two kinds of flag therefore need different comparisons.
         */
        private int is_video;
        /**
         * The start and end times are kept as unparsed strings. This class does no date handling
         * and no range check between them.
         */
        private String start_time;
        private String end_time;
        private String is_show_timeout;
        /**
         * splash_timeout is a plain int that stays 0 when nothing sets it. This class does not
         * check its range.
         */
        private int splash_timeout;
        private String title;
        private String type;
        private String relation_id;
        private String url;
        private String path;
        private String course_type;
        private String isTransparentNavigationBar;
        private String button_color;
        /**
         * transient keeps the Bitmap out of Java serialization, which Bitmap does not support. An
         * AdBean read back from its serialized form therefore has a null bitmap, and the picture
         * has to be set again.
         */
        private transient Bitmap bitmap;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public int getIs_video() {
            return is_video;
        }

        public void setIs_video(int is_video) {
            this.is_video = is_video;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getIs_show_timeout() {
            return is_show_timeout;
        }

        public void setIs_show_timeout(String is_show_timeout) {
            this.is_show_timeout = is_show_timeout;
        }

        public int getSplash_timeout() {
            return splash_timeout;
        }

        public void setSplash_timeout(int splash_timeout) {
            this.splash_timeout = splash_timeout;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRelation_id() {
            return relation_id;
        }

        public void setRelation_id(String relation_id) {
            this.relation_id = relation_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getCourse_type() {
            return course_type;
        }

        public void setCourse_type(String course_type) {
            this.course_type = course_type;
        }

        public String getIsTransparentNavigationBar() {
            return isTransparentNavigationBar;
        }

        public void setIsTransparentNavigationBar(String isTransparentNavigationBar) {
            this.isTransparentNavigationBar = isTransparentNavigationBar;
        }

        public String getButton_color() {
            return button_color;
        }

        public void setButton_color(String button_color) {
            this.button_color = button_color;
        }

        /**
         * Returns null until setBitmap is called, and null again after the bean has been
         * deserialized.
         */
        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
