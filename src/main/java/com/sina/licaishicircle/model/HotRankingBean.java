package com.sina.licaishicircle.model;

import com.sina.licaishilibrary.model.PlannerInfoModel;

import java.io.Serializable;

/**
 * One entry of a popularity ranking (peopleHot): the live circle, its popularity and its planner,
 * under the keys the hot lives carry (HotLiveModel).
 */
public class HotRankingBean extends MBaseModel implements Serializable {
    public String circleId;
    public String circleTitle;
    public String people;
    public PlannerInfoModel planner_info;
}
