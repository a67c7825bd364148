/*
 * Holds one recommended planner entry as public fields with accessors. The top-level p_uid, name
 * and image sit beside a nested PlannerInfo, which is set separately and adds a photo, a short
 * summary and tags. type and is_live are kept as text, so callers compare them with strings such
 * as "1" rather than numbers. id and PlannerInfo.p_uid have getters but no setters; both are
 * public fields, so they can still be assigned directly.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * A planner recommended on the attention page (a course when type is "1", a column when "2");
 * is_live "1" while the planner is live.
 */
public class NewsAttPlannerModel implements Serializable {

    public String id;
    public String p_uid;
    public String name;
    public String image;
    public String is_live;
    public String type;
    public String title;
    public String summary;
    /**
     * Stays null until it is assigned or filled from the reply, so callers must check it before
     * reading its fields.
     */
    public PlannerInfo planner_info;

    public String getId() {
        return id;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public PlannerInfo getPlanner_info() {
        return planner_info;
    }

    public void setPlanner_info(PlannerInfo planner_info) {
        this.planner_info = planner_info;
    }

    /**
     * Serializable itself, which Java serialization needs for the outer entry to serialize with
     * this field set; without it, writing the entry would throw NotSerializableException.
     */
    public static class PlannerInfo implements Serializable {

        public String p_uid;
        public String name;
        public String image;
        public String image_photo;
        public String short_summary;
        /**
         * The accessors return and store this list reference as it is, so changes made through
         * either side are shared.
         */
        public List<String> tags;

        public String getP_uid() {
            return p_uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage_photo() {
            return image_photo;
        }

        public void setImage_photo(String image_photo) {
            this.image_photo = image_photo;
        }

        public String getShort_summary() {
            return short_summary;
        }

        public void setShort_summary(String short_summary) {
            this.short_summary = short_summary;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
