/*
 * Holds a list of MTalkModel items and a can_grade flag. The flag is kept as a String, so checks
 * on it compare text.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

public class VMTalkModel implements Serializable {

    private String can_grade;
    private List<MTalkModel> data;

    public String getCan_grade() {
        return can_grade;
    }

    public void setCan_grade(String can_grade) {
        this.can_grade = can_grade;
    }

    public List<MTalkModel> getData() {
        return data;
    }

    public void setData(List<MTalkModel> data) {
        this.data = data;
    }
}
