/*
 * Serializable holder for one list item's video path, title and cover. The constructor leaves the
 * cover null until setCover is called.
 */
package com.sina.lcs.playerlibrary.provider;

import java.io.Serializable;

/**
 * A video of a list: where it plays from, its title and cover.
 */
public class VideoData implements Serializable {

    private String path;
    private String title;
    private String cover;

    /**
     * Both values are stored as given, with no check for null or empty text.
     */
    public VideoData(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
