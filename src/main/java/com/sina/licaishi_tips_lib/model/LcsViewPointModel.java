package com.sina.licaishi_tips_lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a planner's silk bags and view-point packages, with the server time that the rows'
 * selling status is judged against.
 */
public class LcsViewPointModel implements Serializable {

    private List<DataBean> data;
    private String sys_time;

    public List<DataBean> getData() {
        return data;
    }

    public String getSys_time() {
        return sys_time;
    }

    /**
     * A row: a silk bag (subscribe_type 1, the fields of a tip) or a view-point package (any other
     * type; its cover, title and summary).
     */
    public static class DataBean extends LcsTipsModel.DataBean {

        private int subscribe_type;

        public int getSubscribe_type() {
            return subscribe_type;
        }
    }
}
