/*
 * Holds a planner's profile, figures, tab data and a display time. Every field is a String except
 * the is_concerned int and planner_tab.
 */
package com.sina.licaishi_library.model;

import com.sina.licaishilibrary.model.PlannerInfoModel;

import java.io.Serializable;

/**
 * 理财师相关信息（包含理财师标签信息）
 */
public class PlannerDetailModel implements Serializable{

    public String p_uid;
    public String p_name;
    public String p_image;
    public String pln_max_ror;
    public String base_satisfaction;
    // 在理财师列表关注字段：1：已关注
    public int is_concerned;
    /**
     * The library's PlannerInfoModel; Java serialization of this object also requires that type to
     * be Serializable when this field is non-null.
     */
    public PlannerInfoModel planner_tab;
    public String showTime;


}
