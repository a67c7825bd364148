package com.sina.licaishi_discover.model;

import com.pelrezo.framework.model.MStockHqModel;

import java.io.Serializable;
import java.util.List;

/**
 * The user's profile extras (cached as JSON by the mine page); user_modify_header is the avatar
 * change under review; data the entries of an advertising position (e.g. the hot search words),
 * each with its title.
 */
public class UserAdvertisingModel implements Serializable {

    private UserModifyHeaderBean user_modify_header;
    private List<AdBean> data;
    /** The recommended stocks of the position (the self-choice news page's empty state). */
    public List<MStockHqModel> hot_stock;

    public UserModifyHeaderBean getUser_modify_header() {
        return user_modify_header;
    }

    public void setUser_modify_header(UserModifyHeaderBean user_modify_header) {
        this.user_modify_header = user_modify_header;
    }

    public List<AdBean> getData() {
        return data;
    }

    /** The banners of the position (the older mine page's ad list) and its switches. */
    private List<AdBean> ad;
    private ConfigBean config;

    public List<AdBean> getAd() {
        return ad;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public static class AdBean implements Serializable {
        private String title;
        private String image;
        private String url;
        private String type;
        private String course_type;
        private String relation_id;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getCourse_type() {
            return course_type;
        }

        public String getRelation_id() {
            return relation_id;
        }
    }

    /** The welfare entry's switch (1 shown, 0 hidden) and its page. */
    public static class ConfigBean implements Serializable {
        private int fuli_switch;
        private String fuli_url;

        public int getFuli_switch() {
            return fuli_switch;
        }

        public String getFuli_url() {
            return fuli_url;
        }
    }
}
