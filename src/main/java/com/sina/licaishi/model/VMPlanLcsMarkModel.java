package com.sina.licaishi.model;

import com.sina.licaishilibrary.model.MUserModel;

import java.io.Serializable;
import java.util.List;

import cn.bravelix.perofficial.model.PlanLcsMarkModel;

/**
 * A planner's past plans: the planner, the plan record and the ended plans.
 */
public class VMPlanLcsMarkModel implements Serializable {

    private MUserModel planner_info;
    private LCSMarkModel pln_info;
    private List<PlanLcsMarkModel> pln_list;

    public MUserModel getPlanner_info() {
        return planner_info;
    }

    public LCSMarkModel getPln_info() {
        return pln_info;
    }

    public List<PlanLcsMarkModel> getPln_list() {
        return pln_list;
    }
}
