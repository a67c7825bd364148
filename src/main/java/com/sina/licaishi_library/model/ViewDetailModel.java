package com.sina.licaishi_library.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization requires PlannerInfo and HotTopicModel to be serializable whenever those
 * fields are set.
 */
public class ViewDetailModel implements Serializable {

    public int id;
    public String title;
    public String p_uid;
    public String p_time;
    private String showTime;
    public String summary;
    public String image;
    public String content;
    public String media_url;
    public int praise_num;
    public int is_praise;
    public int is_video;
    public com.sina.licaishilibrary.model.PlannerInfoModel planner_info;
    public NewsAttItemPlanner planner;
    /** 2 audio, 3 video, other values plain text */
    public int view_media_type;
    public String cover_images;
    public List<CommentsModel> comments;
    public List<SymbolsModel> symbols;
    public String c_time;
    /** 1 when the piece carries the 投顾 tag */
    public int is_td;
    /** the title with the searched keyword marked */
    public String highlight;
    public List<HotTopicModel> topic;
    public String dataType;
    public List<String> tag;
    /** The planner's tab card shown with the view; read with planner_info for the avatar. */
    public PlannerTabBean planner_tab;
    /** Set for a view that carries a video; with media_url it marks the card as a video. */
    public String video_id;
    private int is_vip;

    public com.sina.licaishilibrary.model.PlannerInfoModel getPlanner_info() {
        return planner_info;
    }

    public int getIs_vip() {
        return is_vip;
    }
    // the reader's unlock state of a locked viewpoint ("1" unlocked)
    public String is_user_lock;

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /**
     * Falls back to p_time when showTime is null or empty.
     */
    public String getShowTime() {
        if (TextUtils.isEmpty(this.showTime)){
            return p_time;
        }else {
            return showTime;
        }
    }
}
