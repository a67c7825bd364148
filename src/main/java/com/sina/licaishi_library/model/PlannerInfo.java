/*
 * Holds a planner's id, uid, name, image and summary; CourseDetailModel embeds it as planner_info.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;

public class PlannerInfo implements Serializable {


    public String id;
    public String p_uid;
    public String name;
    public String image;
    public String summary;
}
