/*
 * Serializable questionnaire question: its number and title as text, and its list of answer
 * choices.
 */
package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

/**
 * One question of the risk questionnaire with its answers.
 */
public class RiskAssessModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String qno;
    private String qtitle;
    /**
     * qitem stays null until set, so code that iterates over it needs a null check.
     */
    private List<RiskAssessQuesModel> qitem;

    public String getQno() {
        return qno;
    }

    public void setQno(String qno) {
        this.qno = qno;
    }

    public String getQtitle() {
        return qtitle;
    }

    public void setQtitle(String qtitle) {
        this.qtitle = qtitle;
    }

    public List<RiskAssessQuesModel> getQitem() {
        return qitem;
    }

    public void setQitem(List<RiskAssessQuesModel> qitem) {
        this.qitem = qitem;
    }
}
