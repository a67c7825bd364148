/*
 * Stores two grade pairs as private ints behind plain getters and setters: a value and a status
 * for plans, and another for packages. Nothing links the pairs, and every field is 0 until set.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * 点评信息
 */
public class MGradeInfoModel extends MBaseModel implements Serializable {


    private int grade_plan;
    private int grade_plan_status;


    public int getGrade_plan() {
        return grade_plan;
    }

    public void setGrade_plan(int grade_plan) {
        this.grade_plan = grade_plan;
    }

    public int getGrade_plan_status() {
        return grade_plan_status;
    }

    public void setGrade_plan_status(int grade_plan_status) {
        this.grade_plan_status = grade_plan_status;


    }


    /**
     * The package pair mirrors the plan pair above and is set independently of it.
     */
    private int grade_pkg;
    private int grade_pkg_status;


    public int getGrade_pkg() {
        return grade_pkg;
    }

    public void setGrade_pkg(int grade_pkg) {
        this.grade_pkg = grade_pkg;
    }

    public int getGrade_pkg_status() {
        return grade_pkg_status;
    }

    public void setGrade_pkg_status(int grade_pkg_status) {
        this.grade_pkg_status = grade_pkg_status;
    }

}
