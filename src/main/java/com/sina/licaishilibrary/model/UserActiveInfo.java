/*
 * Holds an active flag and a notice text for a user, with no logic beyond getters and setters.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class UserActiveInfo implements Serializable {

    /**
     * Stays 0 until set, since it is a primitive int.
     */
    private int is_active;
    private String notice_string;


    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public String getNotice_string() {
        return notice_string;
    }

    public void setNotice_string(String notice_string) {
        this.notice_string = notice_string;
    }
}
