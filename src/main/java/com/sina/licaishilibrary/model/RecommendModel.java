package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class RecommendModel implements Serializable {

    public String planner_tab;
    public String url;
    public String showTime;
    public String u_time;
    public String praisenums;
    public String is_praise;
    public String is_attention;
    public String type;
    public String unique_value;
    public String planner_name;
    public String p_uid;
    public int video_duration;
    public String content;
    public String c_time;
    public String image;
    public String video_id;
    public String id;
}
