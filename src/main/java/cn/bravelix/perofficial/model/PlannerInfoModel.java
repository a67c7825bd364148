/*
 * Holds a list of MUserModel under relation_info, which the field comment calls the user list.
 */
package cn.bravelix.perofficial.model;

import com.sina.licaishilibrary.model.MUserModel;

import java.io.Serializable;
import java.util.List;

public class PlannerInfoModel implements Serializable {
    /**
     * The fixed serialVersionUID keeps the stream id unchanged when fields are added or removed.
     */
    private static final long serialVersionUID = 967885400345234123L;

    private List<MUserModel> relation_info; // 用户列表

    public List<MUserModel> getRelation_info() {
        return relation_info;
    }

    public void setRelation_info(List<MUserModel> relation_info) {
        this.relation_info = relation_info;
    }
}
