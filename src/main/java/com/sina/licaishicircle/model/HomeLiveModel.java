package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * A video live of the circle home, with the planner who gives it; is_attention is 1 when the
 * user follows the planner.
 */
public class HomeLiveModel extends MBaseModel implements Serializable {

    private MPlannerInfoModel planner_info;
    private int is_attention;

    public MPlannerInfoModel getPlanner_info() {
        return planner_info;
    }

    public void setPlanner_info(MPlannerInfoModel planner_info) {
        this.planner_info = planner_info;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }
}
