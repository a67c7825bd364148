/*
 * One item of an evaluation page, as listed by EvaluatePageDataModel. It holds the writer's
 * EvaluateUserInfoModel, the content text and gradeCmn_id, all plain fields with accessors and no
 * checks.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class EvaluateDetailItemModel implements Serializable {

    private EvaluateUserInfoModel user_info;
    private String content;
    /**
     * Kept as a string like content, and null until set.
     */
    private String gradeCmn_id;

    public EvaluateUserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(EvaluateUserInfoModel user_info) {
        this.user_info = user_info;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGradeCmn_id() {
        return gradeCmn_id;
    }

    public void setGradeCmn_id(String gradeCmn_id) {
        this.gradeCmn_id = gradeCmn_id;
    }
}
