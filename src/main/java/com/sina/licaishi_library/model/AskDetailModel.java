package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * A question answered by a planner, as a feed item; unlock 1 when the answer is open to the user.
 */
public class AskDetailModel implements Serializable {

    public String id;
    public String q_title;
    public String a_summary;
    public int unlock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQ_title() {
        return q_title;
    }

    public void setQ_title(String q_title) {
        this.q_title = q_title;
    }

    public String getA_summary() {
        return a_summary;
    }

    public void setA_summary(String a_summary) {
        this.a_summary = a_summary;
    }

    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }
}
