/*
 * Carries one record of stock, planner and video data as plain strings, with a getter and setter
 * per field and no logic between them. It is Serializable so records can sit in the
 * big_coffee_stocks list of CourseChannelTalkModel.
 */
package sina.com.cn.courseplugin.channnel.model;

import java.io.Serializable;

public class CourseChannelTalkCoffeeModel implements Serializable {
    /**
     * Both a full and a short stock code are kept side by side; nothing here derives one from the
     * other, so whoever fills the record must set each.
     */
    private String stock_code;
    private String short_stock_code;
    private String stock_name;
    private String relation_planner;
    /**
     * The short and full video ids are likewise independent, with no link enforced between them.
     */
    private String short_video_id;
    private String video_id;
    /**
     * Times are stored as strings and never parsed here, so their format is whatever the setter
     * received; a caller comparing them must parse them itself.
     */
    private String video_start_time;

    private String planner_id;
    private String live_start_time;
    private String send_time;
    /**
     * is_top is a string, not a boolean, so any test on it must compare text, and an unset value
     * reads back as null.
     */
    private String is_top;

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getShort_stock_code() {
        return short_stock_code;
    }

    public void setShort_stock_code(String short_stock_code) {
        this.short_stock_code = short_stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getRelation_planner() {
        return relation_planner;
    }

    public void setRelation_planner(String relation_planner) {
        this.relation_planner = relation_planner;
    }

    public String getShort_video_id() {
        return short_video_id;
    }

    public void setShort_video_id(String short_video_id) {
        this.short_video_id = short_video_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_start_time() {
        return video_start_time;
    }

    public void setVideo_start_time(String video_start_time) {
        this.video_start_time = video_start_time;
    }

    public String getPlanner_id() {
        return planner_id;
    }

    public void setPlanner_id(String planner_id) {
        this.planner_id = planner_id;
    }

    public String getLive_start_time() {
        return live_start_time;
    }

    public void setLive_start_time(String live_start_time) {
        this.live_start_time = live_start_time;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }
}
