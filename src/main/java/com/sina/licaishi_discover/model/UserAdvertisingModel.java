package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * The user's profile extras (cached as JSON by the mine page); user_modify_header is the avatar
 * change under review.
 */
public class UserAdvertisingModel implements Serializable {

    private UserModifyHeaderBean user_modify_header;

    public UserModifyHeaderBean getUser_modify_header() {
        return user_modify_header;
    }

    public void setUser_modify_header(UserModifyHeaderBean user_modify_header) {
        this.user_modify_header = user_modify_header;
    }
}
