/*
 * Serializable key and value text pair for one dividend method choice, set and read only through
 * its accessors.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * A dividend method offered when buying a fund.
 */
public class BonusTypeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields stay null until their setters are called.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
