package com.sina.licaishi.model;

import com.sina.licaishilibrary.model.MUserModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a plan ranking: the ranked planners, the ranking's update time and the number of
 * pages.
 */
public class VMPlanRankListModel implements Serializable {

    private List<MUserModel> data;
    private String u_time;
    private int pages;

    public List<MUserModel> getData() {
        return data;
    }

    public String getU_time() {
        return u_time;
    }

    public int getPages() {
        return pages;
    }
}
