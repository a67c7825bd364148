package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * A video's play address, size and length; a height above the width means a portrait video.
 */
public class VideoInfo implements Serializable {

    public int width;
    public int height;
    /** length in seconds, as text */
    public String duration;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
