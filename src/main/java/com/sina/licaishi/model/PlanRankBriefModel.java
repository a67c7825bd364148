package com.sina.licaishi.model;

import com.sina.licaishilibrary.model.MUserModel;

import java.io.Serializable;
import java.util.List;

/**
 * One plan ranking in the rankings overview: its type (1-8, as PlanTopChartDetailActivity takes
 * it) and its first planners.
 */
public class PlanRankBriefModel implements Serializable {

    private int type;
    private List<MUserModel> data;

    public int getType() {
        return type;
    }

    public List<MUserModel> getData() {
        return data;
    }
}
