/*
 * Holds one stock record and its planner as private fields behind getter and setter pairs, which
 * store values unchanged. c_time and showTime are both kept as text, and no conversion between
 * them happens here. planner is a PlannerInfoModel from another package, so serializing a record
 * also serializes that object.
 */
package com.sina.licaishi_library.model;

import com.sina.licaishilibrary.model.PlannerInfoModel;

import java.io.Serializable;

/**
 * A planner's stock record (淘股记录) as a feed item; statu keeps the row's fold state.
 */
public class TaoguRecordDetail implements Serializable {

    private String id;
    private String content;
    private String c_time;
    private String showTime;
    /**
     * An int flag; a reply without it leaves 0.
     */
    private int is_vip_service;
    private PlannerInfoModel planner;
    /**
     * Defaults to 0 for each new or deserialized record without it, so every row starts in the
     * same fold state until setStatu is called.
     */
    private int statu;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getIs_vip_service() {
        return is_vip_service;
    }

    public void setIs_vip_service(int is_vip_service) {
        this.is_vip_service = is_vip_service;
    }

    public PlannerInfoModel getPlanner() {
        return planner;
    }

    public void setPlanner(PlannerInfoModel planner) {
        this.planner = planner;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }
}
