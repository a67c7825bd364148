/*
 * Holds one recommended item as public fields only. These cover planner and content ids, display
 * text, an image, time strings, praise and attention flags as ints, a video id and duration, and a
 * planner tab bean from another package.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class RecommendModel implements Serializable {

    public com.sina.licaishi_library.model.PlannerTabBean planner_tab;
    public String url;
    public String showTime;
    public String u_time;
    public String praisenums;
    public int is_praise;
    public int is_attention;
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
