/*
 * Holds one course of a course list as text fields with getters and setters, plus a nested
 * PlannerInfo that carries only the planner's name. Price, dates and update time stay as received
 * text; nothing here parses, formats or checks them.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;

/**
 * A course in a course list: its title, picture, price, type, when it runs and was last updated, and its planner.
 */
public class CourseViewModel implements Serializable {

    private String course_id;
    private String title;
    private String image;
    /**
     * type is text; no value of it is interpreted in this class.
     */
    private String type;
    /**
     * The price is text, so showing it needs no conversion, but any arithmetic needs parsing.
     */
    private String subscription_price;
    /**
     * start_date, end_date and last_utime are each kept in whatever form the data had.
     */
    private String start_date;
    private String end_date;
    private String last_utime;
    /**
     * May be null, so a caller reading the planner's name must check it first.
     */
    private PlannerInfo planner_info;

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

    public PlannerInfo getPlanner_info() {
        return planner_info;
    }

    public void setPlanner_info(PlannerInfo planner_info) {
        this.planner_info = planner_info;
    }

    /**
     * The planner giving the course.
     */
    public static class PlannerInfo implements Serializable {

        /**
         * The only planner detail kept.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
