/*
 * A flat Serializable bean in which every field is public and also has a getter and setter with no
 * logic, so writing a field directly or through its setter has the same effect. Java serialization
 * of the whole object fails at runtime if any non-null nested value (topics, symbols, planner,
 * planner_tab, video_info) is of a type that is not Serializable. ImgurlBean wraps one image url.
 */
package com.sina.licaishi_library.model;

import com.sina.licaishilibrary.model.PlannerInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * A planner's dynamic (动态) in the feeds: text (html, highlight for search hits), images, audio
 * (radio_url, radio_length in seconds), or a video (video_id, video_duration in seconds, video_info);
 * praisenums is the praise count as text, is_praise 1 when the user praised it. showTime falls back
 * to c_time in the views.
 */
public class DynamicDetailModel implements Serializable {

    public String id;
    public String p_uid;
    public String title;
    public String content;
    public String html;
    public String highlight;
    public String type;
    /** The feed's data kind ("dynamic2New" for a white-listed item). */
    public String dataType;
    /** The planner's name as the item carries it. */
    public String name;
    public String source;
    /**
     * Times are kept as strings with no parsing or format checks.
     */
    public String c_time;
    public String u_time;
    public String showTime;
    /**
     * Null when not set; each entry carries one image url.
     */
    public List<ImgurlBean> imgurl;
    public String radio_url;
    /**
     * Text, unlike the int video_duration, so it must be converted before any arithmetic.
     */
    public String radio_length;
    public String video_id;
    /**
     * Defaults to 0 when not set.
     */
    public int video_duration;
    public VideoInfo video_info;
    /**
     * Defaults to false.
     */
    public boolean video_obscuration;
    public String unique_value;
    /**
     * Text: changing the count means parsing it and writing back a string.
     */
    public String praisenums;
    /**
     * An int that defaults to 0 when not set.
     */
    public int is_praise;
    /**
     * is_attention, is_td, is_top and is_vip are int flags that default to 0 when not set.
     */
    public int is_attention;
    public int is_td;
    public int is_top;
    /**
     * Set separately; nothing here derives it from is_top.
     */
    public String is_top_text;
    public int is_vip;
    /**
     * May be null; the getter returns the array itself, not a copy.
     */
    public String[] tag;
    public HotTopicModel topics;
    /**
     * May be null; the getter hands out the list itself.
     */
    public List<SymbolsModel> symbols;
    public PlannerInfoModel planner;
    public PlannerTabBean planner_tab;

    /**
     * Each accessor below only reads or writes its public field.
     */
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public List<ImgurlBean> getImgurl() {
        return imgurl;
    }

    public void setImgurl(List<ImgurlBean> imgurl) {
        this.imgurl = imgurl;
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

    public VideoInfo getVideo_info() {
        return video_info;
    }

    public void setVideo_info(VideoInfo video_info) {
        this.video_info = video_info;
    }

    public boolean isVideo_obscuration() {
        return video_obscuration;
    }

    public void setVideo_obscuration(boolean video_obscuration) {
        this.video_obscuration = video_obscuration;
    }

    public String getUnique_value() {
        return unique_value;
    }

    public void setUnique_value(String unique_value) {
        this.unique_value = unique_value;
    }

    public String getPraisenums() {
        return praisenums;
    }

    public void setPraisenums(String praisenums) {
        this.praisenums = praisenums;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public int getIs_td() {
        return is_td;
    }

    public void setIs_td(int is_td) {
        this.is_td = is_td;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public String getIs_top_text() {
        return is_top_text;
    }

    public void setIs_top_text(String is_top_text) {
        this.is_top_text = is_top_text;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String[] getTag() {
        return tag;
    }

    public void setTag(String[] tag) {
        this.tag = tag;
    }

    public HotTopicModel getTopics() {
        return topics;
    }

    public void setTopics(HotTopicModel topics) {
        this.topics = topics;
    }

    public List<SymbolsModel> getSymbols() {
        return symbols;
    }

    public void setSymbols(List<SymbolsModel> symbols) {
        this.symbols = symbols;
    }

    public PlannerInfoModel getPlanner() {
        return planner;
    }

    public void setPlanner(PlannerInfoModel planner) {
        this.planner = planner;
    }

    public PlannerTabBean getPlanner_tab() {
        return planner_tab;
    }

    public void setPlanner_tab(PlannerTabBean planner_tab) {
        this.planner_tab = planner_tab;
    }

    /**
     * Serializable so that the imgurl list can be serialized along with its owner.
     */
    public static class ImgurlBean implements Serializable {

        public String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
