package com.sina.licaishilibrary.model;

import java.io.Serializable;

/**
 * One evaluation as the detail page shows it: who wrote it, its grade ("1" good, "2" medium, "3"
 * bad), its text and when it was written.
 */
public class EvaluateItemDetailDataModel implements Serializable {

    private EvaluateUserInfoModel user_info;
    private String grade_type;
    private String content;
    private String c_time;

    public EvaluateUserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(EvaluateUserInfoModel user_info) {
        this.user_info = user_info;
    }

    public String getGrade_type() {
        return grade_type;
    }

    public void setGrade_type(String grade_type) {
        this.grade_type = grade_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }
}
