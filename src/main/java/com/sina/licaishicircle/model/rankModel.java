package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * One entry of a circle's ranking: the avatar shown in the ranking row.
 */
public class rankModel extends MBaseModel implements Serializable {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
