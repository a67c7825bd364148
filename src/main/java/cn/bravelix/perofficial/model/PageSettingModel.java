/*
 * Holds four int switches or counts, one per feature (circle, ask, view comment, plan), each with
 * a plain getter and setter.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class PageSettingModel implements Serializable {
    /**
     * All four fields read 0 until set, so an unset value cannot be told apart from an explicit 0.
     */
    private int circle; //圈子
    private int ask;  //提问
    private int viewComment;
    private int plan;  //方案

    public int getCircle() {
        return circle;
    }

    public void setCircle(int circle) {
        this.circle = circle;
    }

    public int getAsk() {
        return ask;
    }

    public void setAsk(int ask) {
        this.ask = ask;
    }

    public int getViewComment() {
        return viewComment;
    }

    public void setViewComment(int viewComment) {
        this.viewComment = viewComment;
    }

    public int getPlan() {
        return plan;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }
}
