package com.sina.licaishi.model;

import com.sina.licaishilibrary.model.MUserModel;

import java.io.Serializable;
import java.util.List;

/**
 * One coupon's detail (UserApi.getCouponDetail): its kind, value and validity, and the planners,
 * teams or groups it may be spent on. source tells which of planner_info, team_info and
 * group_info applies.
 */
public class VMCouponDetailModel implements Serializable {
    private String coupon_id;
    private String type;
    private String coupon_type;
    public String coupon_title;
    private String price;
    private String discount;
    public String experience_time;
    private String source;
    private String source_id;
    private String validity_date;
    private RelationGroup planner_info;
    private RelationGroup team_info;
    private RelationGroup group_info;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getType() {
        return type;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getSource() {
        return source;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getValidity_date() {
        return validity_date;
    }

    public RelationGroup getPlanner_info() {
        return planner_info;
    }

    public RelationGroup getTeam_info() {
        return team_info;
    }

    public RelationGroup getGroup_info() {
        return group_info;
    }

    /** The planners a coupon is bound to. */
    public static class RelationGroup implements Serializable {
        private List<MUserModel> relation_info;

        public List<MUserModel> getRelation_info() {
            return relation_info;
        }
    }
}
