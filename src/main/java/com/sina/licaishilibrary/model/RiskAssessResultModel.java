/*
 * Holds a risk assessment result as an int type, a classification and a description. type reads 0
 * until set, and both Strings start as null.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class RiskAssessResultModel implements Serializable {

    private int type;
    private String classification;
    private String desc;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
