package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class BannerDataModel implements Serializable {

    private String img;
    private String route;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
