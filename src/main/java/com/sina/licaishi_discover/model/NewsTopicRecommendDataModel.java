/*
 * Holds one recommended entry that may stand for a topic, an author or a channel tab, told apart
 * only by data_type; the class itself does not enforce which fields go with which kind.
 */
package com.sina.licaishi_discover.model;

import com.sina.licaishilibrary.model.TalkTopModel;

import java.io.Serializable;

/**
 * A recommended topic or author (data_type "tab" for a channel tab): is_fans 1 when followed,
 * is_hot/is_new for its badges; route opens it.
 */
public class NewsTopicRecommendDataModel implements Serializable {

    private int id;
    private String title;
    /**
     * Two image fields, image and img, are kept side by side and neither is derived from the
     * other, so a reader must pick the one the data fills.
     */
    private String image;
    private String img;
    private int fans;
    private int is_fans;
    /**
     * is_hot and is_new are int flags defaulting to 0, so an unset badge reads as off.
     */
    private int is_hot;
    private int is_new;
    /**
     * author_id is a String while id is an int, so the two cannot be compared directly.
     */
    private String author_id;
    private String data_type;
    /**
     * route holds a TalkTopModel from the shared library; it is stored as given and may be null.
     */
    private TalkTopModel route;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getIs_fans() {
        return is_fans;
    }

    public void setIs_fans(int is_fans) {
        this.is_fans = is_fans;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public TalkTopModel getRoute() {
        return route;
    }

    public void setRoute(TalkTopModel route) {
        this.route = route;
    }
}
