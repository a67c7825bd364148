/*
 * Holds one video row with every field as a String, including the numeric-looking duration and
 * play count, behind plain getters and setters with no checks.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * A video in a channel's list: author, title, cover, duration (seconds) and play count.
 */
public class PromotionVideoListModel implements Serializable {

    private String video_id;
    private String title;
    private String cover_img;
    /**
     * The duration is in seconds but stored as text, so showing it as minutes and seconds needs
     * parsing first; for example "125" parses to 125 seconds, shown as 2 minutes 5 seconds.
     */
    private String duration;
    /**
     * hit is the play count as text and is null until set.
     */
    private String hit;
    /**
     * The author fields are repeated in each row rather than pointing to a shared author object.
     */
    private String author_id;
    private String author_name;
    private String author_img;
    private String publish_time;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_img() {
        return author_img;
    }

    public void setAuthor_img(String author_img) {
        this.author_img = author_img;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }
}
