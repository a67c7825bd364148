/*
 * A serializable pair of a banner's img string and a TalkTopRouteModel route, with plain
 * accessors; both stay null until set.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class BannerDataModel implements Serializable {

    private String img;
    private TalkTopRouteModel route;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public TalkTopRouteModel getRoute() {
        return route;
    }

    public void setRoute(TalkTopRouteModel route) {
        this.route = route;
    }
}
