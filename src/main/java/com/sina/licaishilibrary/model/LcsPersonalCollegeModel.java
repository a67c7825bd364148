package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

/** The planner's college (fortune circle) card on the planner home page. */
public class LcsPersonalCollegeModel implements Serializable {

    public String id;
    public String name;
    public String surface_summary;
    /** Whether the college has courses / dynamics (shown as tags). */
    public boolean is_relation_cource;
    public boolean is_relation_dynamic;
    public String show_sale_num;
    /** Avatars of members who joined. */
    public List<String> user_list;
}
