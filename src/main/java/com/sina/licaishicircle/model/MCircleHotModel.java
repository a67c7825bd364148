/*
 * Holds the list of circles that came back, and nothing else. The getter and setter pass the same
 * List object in and out with no copy, so a change made through one is seen by every holder of the
 * model.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * The circles a search (or the hot-search list) returns.
 */
public class MCircleHotModel extends MBaseModel implements Serializable {

    /**
     * Null until parsing or setData fills it, so callers check for null before they loop over it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One circle: is_join is 1 when the user has joined it.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String title;
        /**
         * An int, so a missing value reads as 0, the same as not joined.
         */
        private int is_join;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }
    }
}
