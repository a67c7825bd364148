/*
 * Holds one dynamic-feed item. Its public fields each also have a getter and setter, and both
 * routes read and write the same state. Flags and counts such as is_top, is_recommend, praisenums
 * and clicknums are strings, while video_duration is an int. The planner object and the tag,
 * buryingPoint and symbol lists are stored and returned by reference, so a change made through a
 * returned list shows up in this object.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

public class NewsAttItemDynamic implements Serializable {

    public String is_recommend;
    /**
     * Not initialized, so it stays null until assigned; callers must null-check before iterating.
     */
    public List<String> tag;
    public String is_top;
    public String unique_value;
    public String return_status;
    public String id;
    public String cover_images;
    public String radio_url;
    public String dataType;
    /**
     * Like tag, it has no empty-list default and is null until set.
     */
    public List<String> buryingPoint;
    public String video_id;
    /**
     * An int, unlike radio_length, which is a String, so the two durations need different parsing
     * and formatting.
     */
    public int video_duration;
    public String imgurl;
    public String c_time;
    public String summary;
    public String u_time;
    public String clicknums;
    public String content;
    public String radio_length;
    public String p_uid;
    public String praisenums;
    public String is_vip_service;
    /**
     * The nested planner object; it is null unless assigned.
     */
    public NewsAttItemPlanner planner;
    public List<String> symbol;

    /**
     * Returns the list itself, not a copy.
     */
    public List<String> getSymbol() {
        return symbol;
    }

    /**
     * Keeps the caller's list; later changes made by the caller show through this object.
     */
    public void setSymbol(List<String> symbol) {
        this.symbol = symbol;
    }

    public NewsAttItemPlanner getPlanner() {
        return planner;
    }

    public void setPlanner(NewsAttItemPlanner planner) {
        this.planner = planner;
    }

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

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getCover_images() {
        return cover_images;
    }

    public void setCover_images(String cover_images) {
        this.cover_images = cover_images;
    }

    public String getRadio_url() {
        return radio_url;
    }

    public void setRadio_url(String radio_url) {
        this.radio_url = radio_url;
    }

    public String getRadio_length() {
        return radio_length;
    }

    public void setRadio_length(String radio_length) {
        this.radio_length = radio_length;
    }

    public String getClicknums() {
        return clicknums;
    }

    public void setClicknums(String clicknums) {
        this.clicknums = clicknums;
    }

    public String getPraisenums() {
        return praisenums;
    }

    public void setPraisenums(String praisenums) {
        this.praisenums = praisenums;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    /**
     * Returns 0 when no duration was ever assigned, the int default.
     */
    public int getVideo_duration() {
        return video_duration;
    }

    /**
     * Accepts any int; no range check is made here.
     */
    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    public String getIs_vip_service() {
        return is_vip_service;
    }

    public void setIs_vip_service(String is_vip_service) {
        this.is_vip_service = is_vip_service;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getReturn_status() {
        return return_status;
    }

    public void setReturn_status(String return_status) {
        this.return_status = return_status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getUnique_value() {
        return unique_value;
    }

    public void setUnique_value(String unique_value) {
        this.unique_value = unique_value;
    }

    /**
     * Returns the stored list reference, which may be null.
     */
    public List<String> getTag() {
        return tag;
    }

    /**
     * Stores the reference as given, including null.
     */
    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public List<String> getBuryingPoint() {
        return buryingPoint;
    }

    /**
     * Stores the reference as given; there is no copy and no null check.
     */
    public void setBuryingPoint(List<String> buryingPoint) {
        this.buryingPoint = buryingPoint;
    }
}
