/*
 * Combines a video, its planner info and a unique_value string into one Serializable list item,
 * with an extra VideoInfo slot. Java serialization of an item succeeds only if every non-null
 * field it holds is itself serializable.
 */
package com.sina.licaishi_discover.model;

import com.sina.licaishi_library.model.VideoInfo;

import java.io.Serializable;

public class NVideoPageModel implements Serializable {

    private NVideoModel video;
    private NVideoPlannerModel planner_info;
    private String unique_value;
    /**
     * videoInfo is set only through setVideoInfo; nothing here derives it from video.
     */
    private VideoInfo videoInfo;
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }


    public NVideoModel getVideo() {
        return video;
    }

    public void setVideo(NVideoModel video) {
        this.video = video;
    }

    public NVideoPlannerModel getPlanner_info() {
        return planner_info;
    }

    public void setPlanner_info(NVideoPlannerModel planner_info) {
        this.planner_info = planner_info;
    }

    public String getUnique_value() {
        return unique_value;
    }

    public void setUnique_value(String unique_value) {
        this.unique_value = unique_value;
    }


}
