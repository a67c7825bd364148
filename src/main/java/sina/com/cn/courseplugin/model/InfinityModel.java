/*
 * Holds one subscription course as parsed from a JSON response: the top-level fields describe the
 * course and the viewer's standing with it, and nested lists carry its lessons (program), related
 * courses and, in ChapterBean form, chapters with their lessons. Field names match the JSON keys,
 * so Gson maps them without annotations; only the chapter's lesson list needs an explicit key,
 * because "class" cannot be a Java field name. The catalog page reads program, is_buy and
 * course_id from it, and from each program entry its id, title, u_time, is_buy and
 * subscription_price.
 */
package sina.com.cn.courseplugin.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A course sold by subscription time (an "infinity" course): its details, its planner, its programme of lessons, related courses and, for a bought course, when the subscription ends.
 */
public class InfinityModel implements Serializable {

    /**
     * Sent as "course_id" to the player when a bought lesson is opened, together with that
     * lesson's own id.
     */
    private String course_id;
    private String title;
    private String summary;
    private String image;
    private String type;
    /**
     * 1 means the whole course is bought, and the catalog then treats every lesson as bought even
     * when the lesson's own is_buy is 0. For example, course 1 with lesson 0 shows "已购", and a tap
     * opens the player instead of the buy dialog.
     */
    private int is_buy;
    private int is_sub;
    private int is_comment;
    /**
     * Unlike is_buy, is_sub and is_comment, this flag arrives as a String, so it must be compared
     * by string equality, not as a number.
     */
    private String is_tj_planner;
    private String ali_video;
    private String video;
    /**
     * Both times are kept as the strings the server sends; nothing in this class parses or
     * compares them.
     */
    private String sub_end_date;
    private String sys_time;
    /**
     * Course-level price as text; the catalog rows show each lesson's own subscription_price
     * instead of this one.
     */
    private String subscription_price;
    private List<String> bz;
    /**
     * Left null when the response has no planner object, since Gson only sets fields whose keys
     * are present; check it before reading name or image.
     */
    private PlannerInfoBean planner_info;
    /**
     * Lessons in server order. The catalog draws one row per entry and shows its empty text when
     * this is null or empty, so both cases reach callers.
     */
    private List<CourseItem> program;
    /**
     * Null when the response has no such key, like every other reference field here.
     */
    private List<RelationCourse> relation_courses;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public int getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public String getIs_tj_planner() {
        return is_tj_planner;
    }

    public void setIs_tj_planner(String is_tj_planner) {
        this.is_tj_planner = is_tj_planner;
    }

    public String getAli_video() {
        return ali_video;
    }

    public void setAli_video(String ali_video) {
        this.ali_video = ali_video;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSub_end_date() {
        return sub_end_date;
    }

    public void setSub_end_date(String sub_end_date) {
        this.sub_end_date = sub_end_date;
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    public String getSubscription_price() {
        return subscription_price;
    }

    public void setSubscription_price(String subscription_price) {
        this.subscription_price = subscription_price;
    }

    public List<String> getBz() {
        return bz;
    }

    public void setBz(List<String> bz) {
        this.bz = bz;
    }

    public PlannerInfoBean getPlanner_info() {
        return planner_info;
    }

    public void setPlanner_info(PlannerInfoBean planner_info) {
        this.planner_info = planner_info;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this model.
     */
    public List<CourseItem> getProgram() {
        return program;
    }

    public void setProgram(List<CourseItem> program) {
        this.program = program;
    }

    public List<RelationCourse> getRelation_courses() {
        return relation_courses;
    }

    public void setRelation_courses(List<RelationCourse> relation_courses) {
        this.relation_courses = relation_courses;
    }

    /**
     * The planner who gives the course.
     */
    public static class PlannerInfoBean implements Serializable {

        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * One lesson of the programme; update 1 means it has been published, is_buy 1 that it is bought.
     */
    public static class CourseItem implements Serializable {

        /**
         * Passed as "classID" to the player and as the lesson id to the host's buy dialog.
         */
        private String id;
        private String course_id;
        private String title;
        /**
         * Shown as received in the catalog row's time column.
         */
        private String u_time;
        private int update;
        /**
         * Either this or the course-level is_buy being 1 makes the row count as bought: lesson 0
         * with course 0 shows the price and opens the buy dialog.
         */
        private int is_buy;
        /**
         * When the lesson is not bought, the row shows this text followed by the coin unit, so
         * "30" becomes "30盈元宝". The same text goes to the buy dialog as the price.
         */
        private String subscription_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getU_time() {
            return u_time;
        }

        public void setU_time(String u_time) {
            this.u_time = u_time;
        }

        public int getUpdate() {
            return update;
        }

        public void setUpdate(int update) {
            this.update = update;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public String getSubscription_price() {
            return subscription_price;
        }

        public void setSubscription_price(String subscription_price) {
            this.subscription_price = subscription_price;
        }
    }

    /**
     * A related course shown under this one.
     */
    public static class RelationCourse implements Serializable {

        private String id;
        private String title;
        private String image;
        private String type;
        private String subscription_price;
        /**
         * The dates are kept as the server's strings; no order between start_date and end_date is
         * checked here.
         */
        private String start_date;
        private String end_date;
        private String last_utime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSubscription_price() {
            return subscription_price;
        }

        public void setSubscription_price(String subscription_price) {
            this.subscription_price = subscription_price;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getLast_utime() {
            return last_utime;
        }

        public void setLast_utime(String last_utime) {
            this.last_utime = last_utime;
        }
    }

    /**
     * A chapter and its lessons.
     */
    public static class ChapterBean implements Serializable {

        private String title;
        /**
         * Gson reads the JSON key "class" into classX. The field can be renamed freely, but
         * without this annotation Gson would look for a key "classX" and leave the list null.
         */
        @SerializedName("class")
        private List<ClassBean> classX;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ClassBean> getClassX() {
            return classX;
        }

        public void setClassX(List<ClassBean> classX) {
            this.classX = classX;
        }

        /**
         * A lesson of the chapter; playnow "playnow" marks the lesson to play first.
         */
        public static class ClassBean implements Serializable {

            private String id;
            private String title;
            private String u_time;
            private int update;
            private int is_buy;
            private String subscription_price;
            private String playnow;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getU_time() {
                return u_time;
            }

            public void setU_time(String u_time) {
                this.u_time = u_time;
            }

            public int getUpdate() {
                return update;
            }

            public void setUpdate(int update) {
                this.update = update;
            }

            public int getIs_buy() {
                return is_buy;
            }

            public void setIs_buy(int is_buy) {
                this.is_buy = is_buy;
            }

            public String getSubscription_price() {
                return subscription_price;
            }

            public void setSubscription_price(String subscription_price) {
                this.subscription_price = subscription_price;
            }

            public String getPlaynow() {
                return playnow;
            }

            public void setPlaynow(String playnow) {
                this.playnow = playnow;
            }
        }
    }
}
