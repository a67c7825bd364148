/*
 * Holds only the writer's name, used as user_info by the evaluation item models.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class EvaluateUserInfoModel implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
