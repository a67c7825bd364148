/*
 * Describes one circle's detail page as public fields: planner and circle text, counts kept as
 * strings, an access flag, an optional discount, and lists of users, courses and dynamics. Each
 * dynamic carries a content record, which holds the image records. All types are Serializable. The
 * only behavior is isOffShelf, which reads the int status.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;
import java.util.List;

public class FurtuneCirlceDetailModel implements Serializable {

    public String title;
    public String planner_name;
    public String planner_avatar;
    public String cert_number;
    public String company_name;
    public String circle_name;
    public String surface_summary;
    public int status;
    public String p_uid;
    public String course_count;
    public String dynamic_count;
    public String show_sale_num;
    public String end_time;
    public boolean has_privilege;
    public DiscountInfo discount_info;
    public List<String> user_list;
    public List<QualityCourseInfo> course_list;
    public List<FurtuneCircleDynamicInfo> dynamic_list;

    /**
     * True only when status is 2. Status 1 gives false, and so does an unset status, which
     * defaults to 0.
     */
    public boolean isOffShelf() {
        return status == 2;
    }
    /**
     * This is a non-static inner class, so every DiscountInfo holds a reference to an enclosing
     * FurtuneCirlceDetailModel and cannot be created without one. Java serialization of a
     * DiscountInfo also writes that enclosing object.
     */
    public class DiscountInfo implements Serializable{
        public String origin_price;
        public String price;
        public String time_text;
    }

    public static class QualityCourseInfo implements Serializable {
        public String id;
        public String image;
        public String title;
        public String summary;
        public String c_time;
        public List<String> tags;

    }

    public static class FurtuneCircleDynamicInfo implements Serializable {
        public int attention;
        public int is_praise;
        public String id;
        public String p_uid;
        public String planner_name;
        public String planner_avatar;
        public String comment_num;
        public String praise_num;
        public String p_time;
        public String summary;
        public String title;
        public FurtuneCircleDynamicContentInfo content_info;

    }

    public static class FurtuneCircleDynamicContentInfo implements Serializable {

        public String strip_content;

        public String title;

        public List<ImageInfo> images;

    }

    /**
     * h and w are ints, so a size that was never set reads as 0.
     */
    public static class ImageInfo implements Serializable {
        public int h;
        public int w;
        public String url;
    }

    public static class PlannerInfo implements Serializable {
        public String p_name;
        public String p_uid;
        public String image;
        public String short_summary;
        public String zizhi;

    }


}
