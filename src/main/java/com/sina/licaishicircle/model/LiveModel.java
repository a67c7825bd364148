/*
 * Plain getters and setters over one live's fields, carrying the same stream fields that
 * MCircleSoketLive pushes over the room socket. Every field is a String left null until parsing or
 * a setter fills it, so callers test them for null before use.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * A circle's video live: status "1" is live, "0" is not.
 */
public class LiveModel extends MBaseModel implements Serializable {
    private String identify;
    private String img_url;
    private String media_code;
    private String media_url;
    private String media_host;
    private String video_code;
    /**
     * Held as a String, so "1" and "0" must be compared with equals rather than as numbers.
     */
    private String status;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getMedia_code() {
        return media_code;
    }

    public void setMedia_code(String media_code) {
        this.media_code = media_code;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getMedia_host() {
        return media_host;
    }

    public void setMedia_host(String media_host) {
        this.media_host = media_host;
    }

    public String getVideo_code() {
        return video_code;
    }

    public void setVideo_code(String video_code) {
        this.video_code = video_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
