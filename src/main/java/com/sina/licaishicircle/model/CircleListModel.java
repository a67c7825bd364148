/*
 * One page of circles read by Gson from the keys data, num, page, total and pages. The values are
 * exposed as read-only fields with clearer names.
 */
package com.sina.licaishicircle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CircleListModel implements Serializable {
    /**
     * Stays null when the data key is absent, and getCircleList returns it unchanged, so callers
     * must check for null.
     */
    @SerializedName("data")
    private List<CircleModel> circleList;
    /**
     * The four int counters read 0 when their keys are missing. That makes a missing page
     * indistinguishable from page 0.
     */
    @SerializedName("num")
    private int curCount;
    @SerializedName("page")
    private int curPage;
    @SerializedName("total")
    private int totalCount;
    @SerializedName("pages")
    private int totalPage;

    public List<CircleModel> getCircleList() {
        return circleList;
    }

    public int getCurPage() {
        return curPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurCount() {
        return curCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
