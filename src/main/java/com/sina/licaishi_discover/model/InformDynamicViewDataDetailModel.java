/*
 * Carries only the video id, kept as a String rather than a number, and null until set.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * The video of a dynamic detail.
 */
public class InformDynamicViewDataDetailModel implements Serializable {

    private String video_id;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
