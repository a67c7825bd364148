/*
 * Pairs a page of subject rows with an overall count; total is a separate int that defaults to 0
 * and is never derived from list, so the two may differ and a list shorter than total is expected
 * rather than an error.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of all subjects (主题) and the total count, for paging.
 */
public class MainSubjectsModel implements Serializable {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One subject card; every field, the member count personNum included, is a String, so any
     * numeric use needs parsing first.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String title;
        private String imageUrl;
        private String personNum;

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

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPersonNum() {
            return personNum;
        }

        public void setPersonNum(String personNum) {
            this.personNum = personNum;
        }
    }
}
