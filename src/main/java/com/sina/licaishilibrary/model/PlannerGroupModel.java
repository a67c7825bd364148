/*
 * Holds one list of MUserModel entries behind a getter and setter. The list stays null until it is
 * set.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

public class PlannerGroupModel implements Serializable {

    private List<MUserModel> relation_info;

    public List<MUserModel> getRelation_info() {
        return relation_info;
    }

    public void setRelation_info(List<MUserModel> relation_info) {
        this.relation_info = relation_info;
    }
}
