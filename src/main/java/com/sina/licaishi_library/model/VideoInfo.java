package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * A video's play address and size; a height above the width means a portrait video.
 */
public class VideoInfo implements Serializable {

    public int width;
    public int height;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
