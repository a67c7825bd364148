/*
 * Serializable answer choice: the title text shown and the value text that goes with it.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * One answer of a risk questionnaire question.
 */
public class RiskAssessQuesModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both strings stay null until set, and nothing checks that either one is present.
     */
    private String itemtitle;
    private String itemvalue;

    public String getItemtitle() {
        return itemtitle;
    }

    public void setItemtitle(String itemtitle) {
        this.itemtitle = itemtitle;
    }

    public String getItemvalue() {
        return itemvalue;
    }

    public void setItemvalue(String itemvalue) {
        this.itemvalue = itemvalue;
    }
}
