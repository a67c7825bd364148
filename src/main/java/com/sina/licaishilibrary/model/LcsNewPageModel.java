package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class LcsNewPageModel implements Serializable {

    private String planner;
    private String circle;
    private boolean plannerAttentionTrue;
    private String share_url;

    public String getPlanner() {
        return planner;
    }

    public void setPlanner(String planner) {
        this.planner = planner;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public boolean isPlannerAttentionTrue() {
        return plannerAttentionTrue;
    }

    public void setPlannerAttentionTrue(boolean plannerAttentionTrue) {
        this.plannerAttentionTrue = plannerAttentionTrue;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
