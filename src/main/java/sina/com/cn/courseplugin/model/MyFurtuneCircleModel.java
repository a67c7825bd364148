/*
 * One entry in a list of circles, held as public fields with no behavior. is_changed is an int
 * while the other flags are booleans, so it defaults to 0, not false.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;

public class MyFurtuneCircleModel implements Serializable {

    public String id;
    public String p_uid;
    public String planner_name;
    public String name;
    public String surface_summary;
    public String show_sale_num;
    public String e_time;
    public int is_changed;
    public boolean is_expired;
    public boolean is_relation_cource;
    public boolean is_relation_dynamic;
    public String surface_image;
}
