/*
 * Holds the result of a header image change: the image, two check flags and an audit status, each
 * behind a getter and a setter.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

public class UserModifyHeaderBean extends MBaseModel implements Serializable {


    private String image;
    private int check_user;
    private int check_user_centre;

    private int status;//头像审核状态

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCheck_user() {
        return check_user;
    }

    public void setCheck_user(int check_user) {
        this.check_user = check_user;
    }

    public int getCheck_user_centre() {
        return check_user_centre;
    }

    public void setCheck_user_centre(int check_user_centre) {
        this.check_user_centre = check_user_centre;
    }

    /**
     * This accessor pair is named for an audit status, but it reads and writes the field named
     * status.
     */
    public int getIs_audit_status() {
        return status;
    }

    public void setIs_audit_status(int status) {
        this.status = status;
    }
}
