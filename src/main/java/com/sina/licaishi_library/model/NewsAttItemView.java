/*
 * Holds one view-type feed item. Its public fields each also have a getter and setter, and both
 * routes share the same state. Media data comes in two parallel groups, media_* and media2_*, each
 * holding url, image and data strings; only the second group also has a type. Counts such as
 * praise_num and view_num are strings, while video_duration and view_media_type are ints. The
 * symbol list and the planner are kept by reference.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

public class NewsAttItemView implements Serializable {

    public String id;
    public String p_uid;
    public String pkg_id;
    public String title;
    public String image;
    public String summary;
    public String praise_num;
    public String view_num;
    public String type;
    /**
     * First media group: url, image and data, with no type field of its own.
     */
    public String media_url;
    public String media_image;
    public String media_data;
    /**
     * Second media group; unlike the first, it carries its own type string.
     */
    public String media2_type;
    public String media2_url;
    public String media2_image;
    public String media2_data;
    /**
     * A String, so any arithmetic needs parsing first.
     */
    public String subscription_price;
    public String video_id;
    /**
     * Int field that defaults to 0 when the source gives no duration.
     */
    public int video_duration;
    public String cover_images;
    public String c_time;
    public String dataType;
    public String unique_value;
    /**
     * An int here, whereas NewDetailModel and NowReadDataBean hold view_media_type as a String, so
     * comparisons across these models need conversion.
     */
    public int view_media_type;
    /**
     * Not initialized, so it stays null until assigned.
     */
    public List<String> symbol;
    public NewsAttItemPlanner planner;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getPkg_id() {
        return pkg_id;
    }

    public void setPkg_id(String pkg_id) {
        this.pkg_id = pkg_id;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getMedia_image() {
        return media_image;
    }

    public void setMedia_image(String media_image) {
        this.media_image = media_image;
    }

    public String getMedia_data() {
        return media_data;
    }

    public void setMedia_data(String media_data) {
        this.media_data = media_data;
    }

    public String getMedia2_type() {
        return media2_type;
    }

    public void setMedia2_type(String media2_type) {
        this.media2_type = media2_type;
    }

    public String getMedia2_url() {
        return media2_url;
    }

    public void setMedia2_url(String media2_url) {
        this.media2_url = media2_url;
    }

    public String getMedia2_image() {
        return media2_image;
    }

    public void setMedia2_image(String media2_image) {
        this.media2_image = media2_image;
    }

    public String getMedia2_data() {
        return media2_data;
    }

    public void setMedia2_data(String media2_data) {
        this.media2_data = media2_data;
    }

    public String getSubscription_price() {
        return subscription_price;
    }

    public void setSubscription_price(String subscription_price) {
        this.subscription_price = subscription_price;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public int getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    public String getCover_images() {
        return cover_images;
    }

    public void setCover_images(String cover_images) {
        this.cover_images = cover_images;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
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
     * Returns 0 when the value was never set, the int default.
     */
    public int getView_media_type() {
        return view_media_type;
    }

    /**
     * Accepts any int without checking it against known media types.
     */
    public void setView_media_type(int view_media_type) {
        this.view_media_type = view_media_type;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<String> getSymbol() {
        return symbol;
    }

    public void setSymbol(List<String> symbol) {
        this.symbol = symbol;
    }

    /**
     * Returns the shared planner instance, or null if none was set.
     */
    public NewsAttItemPlanner getPlanner() {
        return planner;
    }

    public void setPlanner(NewsAttItemPlanner planner) {
        this.planner = planner;
    }
}
