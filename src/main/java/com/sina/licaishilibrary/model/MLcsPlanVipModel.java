/*
 * Serializable record of one service subscription: owner id and name, a title, end time, url,
 * service id, and a list of VipServiceData sections, each with a type, title and operate time. The
 * list starts as an empty ArrayList, so a fresh object can be iterated without a null check, and
 * setData replaces it wholesale.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One VIP service of the user's "my VIP" list: the planner, the service title, its end time, the
 * buy page url and the service sections (data) with their latest update.
 */
public class MLcsPlanVipModel implements Serializable {

    private String p_uid;
    private String planner_name;
    private String vip_title;
    private String end_time;
    private String url;
    private String service_id;
    /**
     * Stays non-null only until setData is given null, because the setter stores whatever list it
     * receives.
     */
    private List<VipServiceData> data = new ArrayList<>();

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getPlanner_name() {
        return planner_name;
    }

    public void setPlanner_name(String planner_name) {
        this.planner_name = planner_name;
    }

    public String getVip_title() {
        return vip_title;
    }

    public void setVip_title(String vip_title) {
        this.vip_title = vip_title;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    /**
     * Returns the live list, so adding to it changes this object.
     */
    public List<VipServiceData> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes made by the
     * caller show here.
     */
    public void setData(List<VipServiceData> data) {
        this.data = data;
    }

    /** A section of the service: sp_type "1" view, "2" wash, "3" jiepan. */
    public static class VipServiceData implements Serializable {
        /**
         * sp_type is a string, so any match against its values is a text comparison; like the
         * fields after it, it is null until set.
         */
        private String sp_type;
        private String title;
        private String operate_time;

        public String getSp_type() {
            return sp_type;
        }

        public void setSp_type(String sp_type) {
            this.sp_type = sp_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOperate_time() {
            return operate_time;
        }

        public void setOperate_time(String operate_time) {
            this.operate_time = operate_time;
        }
    }
}
