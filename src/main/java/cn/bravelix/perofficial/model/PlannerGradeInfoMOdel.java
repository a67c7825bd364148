/*
 * Holds two grade and status pairs, one for plan and one for pkg, all as public Strings with
 * matching getters and setters.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID, the JVM derives one from the class shape, so adding or
 * changing members changes it.
 */
public class PlannerGradeInfoMOdel implements Serializable {
    /**
     * The fields are public, so they can be set without the setters; nothing here ties a grade to
     * its status or checks their values.
     */
    public String  grade_plan;
    public String  grade_plan_status;

    public String  grade_pkg;

    public String  grade_pkg_status;

    public String getGrade_plan() {
        return grade_plan;
    }

    public void setGrade_plan(String grade_plan) {
        this.grade_plan = grade_plan;
    }

    public String getGrade_plan_status() {
        return grade_plan_status;
    }

    public void setGrade_plan_status(String grade_plan_status) {
        this.grade_plan_status = grade_plan_status;
    }

    public String getGrade_pkg() {
        return grade_pkg;
    }

    public void setGrade_pkg(String grade_pkg) {
        this.grade_pkg = grade_pkg;
    }

    public String getGrade_pkg_status() {
        return grade_pkg_status;
    }

    public void setGrade_pkg_status(String grade_pkg_status) {
        this.grade_pkg_status = grade_pkg_status;
    }



}
