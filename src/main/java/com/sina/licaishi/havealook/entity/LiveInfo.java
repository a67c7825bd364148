/*
 * Carries one live-stream entry as a plain serializable bean. It holds the host id, the section
 * title, the jump link, images, the status and the next time, plus an attached video and column.
 * Each field is read and written through its own getter and setter, with no checks, defaults or
 * conversion.
 */
package com.sina.licaishi.havealook.entity;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can be written with Java serialization. Every field is a
 * String or an int, so any new field must also be a serializable type.
 */
public class LiveInfo implements Serializable {


    private String p_uid;		//老师id
    private String live_title;  //直播小节标题
    private String live_url; 	//跳转链接
    private String image; 		//图片
    /**
     * Stored as an int, so an entry whose status was never set reads as 0. No status codes are
     * defined in this class.
     */
    private int live_status;	//直播状态

     /**
      * Kept as raw text; nothing here parses or formats it.
      */
     private String next_time;  //发布时间

     private String video_id;  //视频id
     private String video_title; //视频标题

     private String column_id;  //专栏id
     private String column_name;  //专栏名称


     /**
      * Held as text like the other ids, with no comment or check attached.
      */
     private String circle_id;
     private String background_image;  //直播背景图



    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }


    public String getNext_time() {
        return next_time;
    }

    public void setNext_time(String next_time) {
        this.next_time = next_time;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }


    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }


    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }


    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }



}
