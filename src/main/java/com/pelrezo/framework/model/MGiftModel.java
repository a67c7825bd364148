package com.pelrezo.framework.model;

import java.io.Serializable;

/**
 * A gift that can be sent in a live room: its price, how many the user holds (num, backpack
 * only), the fan level it needs (demand_num) and its images.
 */
public class MGiftModel implements Serializable, Cloneable {
    public String id;
    public String title;
    public String price;
    public String num;
    public String demand_num;
    public String image;
    public String image_gif;
    /** The pictures a reward message shows on the left (others' gift) and on the right (one's own). */
    public String image_left;
    public String image_right;
    public String category;
    public String relation_id;
    /** "1" when the gift plays its animation in the live room. */
    public String is_show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDemand_num() {
        return demand_num;
    }

    public String getImage() {
        return image;
    }

    public String getImage_left() {
        return image_left;
    }

    public String getImage_right() {
        return image_right;
    }

    public String getImage_gif() {
        return image_gif;
    }

    public String getCategory() {
        return category;
    }

    public String getIs_show() {
        return is_show;
    }

    public String getRelation_id() {
        return relation_id;
    }

    @Override
    public MGiftModel clone() {
        try {
            return (MGiftModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
