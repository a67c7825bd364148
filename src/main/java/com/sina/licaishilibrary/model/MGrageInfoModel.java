package com.sina.licaishilibrary.model;

import java.io.Serializable;

/**
 * A planner's review grades: the plan grade and the package grade ("0" to "5" stars), each with
 * its status ("0": shown as given).
 */
public class MGrageInfoModel implements Serializable {

    private String grade_plan;
    private String grade_plan_status;
    private String grade_pkg;
    private String grade_pkg_status;

    public String getGrade_plan() {
        return grade_plan;
    }

    public String getGrade_plan_status() {
        return grade_plan_status;
    }

    public String getGrade_pkg() {
        return grade_pkg;
    }

    public String getGrade_pkg_status() {
        return grade_pkg_status;
    }
}
