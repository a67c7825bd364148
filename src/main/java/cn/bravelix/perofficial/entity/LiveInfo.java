/*
 * Holds one live-stream record as a plain serializable bean with fourteen private fields. Each
 * field is read and written only through its own getter and setter pair, with no validation,
 * defaults or logic tying the fields together. Setters store the value they are given unchanged,
 * so a null string or any int passes straight through. Callers fill the object one field at a
 * time, in any order.
 */
package cn.bravelix.perofficial.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field makes previously serialized instances fail to deserialize with
 * InvalidClassException.
 */
public class LiveInfo  implements Serializable{

    private String circle_id;
    private String live_title;
    private String live_url;
    private String image;
    private String background_image;
    /**
     * This is a primitive int, so an instance that was never set reads as 0, which cannot be told
     * apart from an explicit status of 0.
     */
    private int live_status;
    private String p_uid;
    /**
     * Kept as a raw string; nothing here parses it or checks its format.
     */
    private String next_time;
    private String video_id;
    private String video_title;
    private String column_id;
    private String column_type;
    private String column_name;

    public String getColumn_id(){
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


    public String getColumn_type() {
        return column_type;
    }

    public void setColumn_type(String column_type) {
        this.column_type = column_type;
    }


    public int getCurrent_item() {
        return current_item;
    }

    public void setCurrent_item(int current_item) {
        this.current_item = current_item;
    }

    /**
     * Declared after its accessors, which Java allows because a field's scope covers the whole
     * class body. Like live_status, it reads 0 until set.
     */
    private int current_item;
}
