package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class WbUserLevelModel implements Serializable {

    /** The level badge image shown beside the user's name in circles. */
    private String circle_image;
    /** The level number; picks a bundled badge when there is no image. */
    private int num;

    public String getCircle_image() {
        return circle_image;
    }

    public void setCircle_image(String circle_image) {
        this.circle_image = circle_image;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
