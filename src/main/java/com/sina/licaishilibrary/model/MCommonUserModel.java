package com.sina.licaishilibrary.model;

import java.io.Serializable;

/**
 * The signed-in user as the library modules see it: id, name, avatar and the two auth marks
 * (zs, zg). A fresh instance stands for no user.
 */
public class MCommonUserModel implements Serializable {
    private String uid;
    private String name;
    private String image;
    private String zs;
    private String zg;

    public MCommonUserModel() {
    }

    public MCommonUserModel(String uid, String name, String image, String zs, String zg) {
        this.uid = uid;
        this.name = name;
        this.image = image;
        this.zs = zs;
        this.zg = zg;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getZs() {
        return zs;
    }

    public String getZg() {
        return zg;
    }
}
