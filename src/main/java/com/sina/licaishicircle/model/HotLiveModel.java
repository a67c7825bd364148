/*
 * A public-field record of one live item: timestamps, an int status, an image, counts, ids,
 * titles, begin and end times, and a PlannerInfoModel.
 */
package com.sina.licaishicircle.model;

import com.sina.licaishilibrary.model.PlannerInfoModel;

import java.io.Serializable;

public class HotLiveModel extends MBaseModel implements Serializable {
    public String c_time;
    public String u_time;
    public int status;
    public String image;
    /**
     * Both user_num and people are strings, so they must be parsed before any numeric use.
     */
    public String user_num;
    public String circleId;
    public String title;
    public String tatio;
    public String identify;
    public String real_name;
    public String id;
    public String people;
    public PlannerInfoModel planner_info;
    public String end_time;
    public String begin_time;
    /**
     * Sits alongside title and circleTitle; nothing here chooses among the three.
     */
    public String circleTitle;
    public String liveTitle;
}
