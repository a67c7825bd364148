/*
 * Wraps a single MRandomUserNameUserInfoModel under user_info, read and replaced through its
 * getter and setter, and null until the setter runs.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class MRandomUserNameModel implements Serializable{

    private MRandomUserNameUserInfoModel user_info;

    public MRandomUserNameUserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(MRandomUserNameUserInfoModel user_info) {
        this.user_info = user_info;
    }
}
