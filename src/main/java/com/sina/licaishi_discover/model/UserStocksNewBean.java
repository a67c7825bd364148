/*
 * Holds a list of DataBean news rows, which can be set either through the one-argument constructor
 * or through setData.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of market news (指数资讯), wrapped from the server's list.
 */
public class UserStocksNewBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The no-argument constructor leaves data null; the other stores the given list as is, and
     * that list may itself be null.
     */
    public UserStocksNewBean() {
    }

    public UserStocksNewBean(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One news row made of a title, an update time and a link, all Strings.
     */
    public static class DataBean implements Serializable {

        private String title;
        private String updateTime;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
