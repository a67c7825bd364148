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

    public static class AdBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
