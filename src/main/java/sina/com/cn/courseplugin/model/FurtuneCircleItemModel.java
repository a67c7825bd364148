/*
 * Holds a list of circle entries, each a Serializable record of public string and boolean fields
 * plus a list of tag strings.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;
import java.util.List;

public class FurtuneCircleItemModel implements Serializable {

    /**
     * Nothing here initializes it, so it may be null.
     */
    public List<FurtuneCircleItemInfo> circle_list;

    public static class FurtuneCircleItemInfo implements Serializable {
        public String c_time;
        public String id;
        public String name;
        public String p_uid;
        public String planner_name;
        public String show_sale_num;
        public String surface_image;
        public String surface_summary;
        public boolean is_relation_cource;
        public boolean is_relation_dynamic;
        public List<String> tags;

    }
}
