/*
 * Serializable answer to a dividend method change; it carries only tip text.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * Answer of a dividend method change.
 */
public class FundBonusModifyResultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
