/*
 * Holds one course entry as public fields: ids, titles, prices, platform links, status flags,
 * planner data and display times. It is Serializable, and ReCommendModel holds it in its
 * courseDetail field.
 */
package com.sina.licaishi_library.model;

import com.sina.licaishilibrary.model.PlannerInfoModel;

import java.io.Serializable;

/**
 * 课程详情模型（包含课程详情）
 */
public class CourseDetailModel implements Serializable{
    public int id;
    //订单关联关联 当type=321才存在
    public String relation_id;
    public String course_id;
    public String title;
    public String img;
    public String staff_uid;
    public String p_uid;
    public String course_title;
    public String course_p_time;
    /**
     * course_price is a double while price is a String; they are separate fields and nothing here
     * converts one into the other.
     */
    public double course_price;
    public String price;
    public String url;
    public String android;
    public String ios;
    public String type;//直播 1 点播 2 预约 3
    //免费课程0 否，1 是
    public int is_free;
    public String sequence;
    //禁用状态  1 启用  2 禁用
    public String status;
    //地区区号
    public String area_code;
    public String p_time;
    public String partner_id;
    public String p_name;
    public String p_image;
    public String course_type;
    public String summary;
    /**
     * planner_info uses the local PlannerInfo type, while planner_tab uses the library's
     * PlannerInfoModel.
     */
    public PlannerInfo planner_info;
    public String showTime;
    public String time;
    public PlannerInfoModel planner_tab;

}
