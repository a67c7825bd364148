package com.sina.licaishi.model;

import com.sina.licaishilibrary.model.MViewModel;

import java.io.Serializable;

/**
 * What a viewpoint page knows of its viewpoint and of the video it plays: the ids and texts passed to
 * the page, the head the web page reports (title, clicks, time, planner, package) and the video's id,
 * cover, type and address; viewModel is the viewpoint itself where one was given.
 */
public class VMPointVideoPageModel implements Serializable {

    private String v_id;
    private String title;
    private String c_id;
    private String summary;
    private String viewpoint_title;
    private String viewpoint_click;
    private String viewpoint_time;
    private String p_image;
    private String p_name;
    private String p_company;
    private String pkg_id;
    private String video_id;
    private String image;
    private String type;
    private String url;
    private MViewModel viewModel;

    public MViewModel getViewModel() {
        return viewModel;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setViewpoint_title(String viewpoint_title) {
        this.viewpoint_title = viewpoint_title;
    }

    public void setViewpoint_click(String viewpoint_click) {
        this.viewpoint_click = viewpoint_click;
    }

    public void setViewpoint_time(String viewpoint_time) {
        this.viewpoint_time = viewpoint_time;
    }

    public void setP_image(String p_image) {
        this.p_image = p_image;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public void setP_company(String p_company) {
        this.p_company = p_company;
    }

    public void setPkg_id(String pkg_id) {
        this.pkg_id = pkg_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
