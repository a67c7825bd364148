package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class PlannerInfoModel implements Serializable {

    private String circle_id;

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }
}
