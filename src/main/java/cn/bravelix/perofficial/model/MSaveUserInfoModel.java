/*
 * Holds one WbUserModel under user_info; the getter returns the stored reference as is, and it is
 * null until the setter runs.
 */
package cn.bravelix.perofficial.model;

import com.sina.licaishilibrary.model.WbUserModel;

import java.io.Serializable;

public class MSaveUserInfoModel implements Serializable {

    private WbUserModel user_info;

    public WbUserModel getUser_info() {
        return user_info;
    }

    public void setUser_info(WbUserModel user_info) {
        this.user_info = user_info;
    }

}
