package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * The user_info of a random user name answer: the proposed name.
 */
public class MRandomUserNameUserInfoModel implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
